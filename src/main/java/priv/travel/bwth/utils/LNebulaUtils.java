/*
 * Wraps mPaaS Nebula calls: starting an online mini app with its title bar hidden, registering a
 * fixed list of offline packages on a background task, and updating all packages with a toast on
 * success.
 */
package priv.travel.bwth.utils;

import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import priv.travel.bwth.entitys.MiniInfo;

public class LNebulaUtils {
	
	public static void startOnlineMini(String appId){
		startOnlineMini(appId, null);
	}
	
	public static void startOnlineMini(String appId, Bundle bundle){
		// Callers may pass null; the title-bar flag is written into the caller's own Bundle and
		// overwrites any value already set.
		if(ObjectUtils.isEmpty(bundle)){
			bundle = new Bundle();
		}
		bundle.putString("showTitleBar", "false");       //是否显示标题栏
		MPNebula.startApp(appId, bundle);
	}

	public static void startOfflineMini(){
		// Registration runs on an xUtils background task instead of the calling thread.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				List<MiniInfo> miniInfos = new ArrayList<>();
				miniInfos.add(new MiniInfo("", "1.0.1.0"));
				miniInfos.add(new MiniInfo("", "1.0.2.0"));
				miniInfos.add(new MiniInfo("", "1.0.2.0"));
				miniInfos.add(new MiniInfo("", "1.0.1.0"));
				miniInfos.add(new MiniInfo("", "1.0.1.0"));

				for(int i = 0, len = miniInfos.size(); i < len; i++){
					MiniInfo miniInfo = miniInfos.get(i);
					MPNebula.loadOfflineNebula(miniInfo.getId() + "_h5_json.json",
							new MPNebulaOfflineInfo(miniInfo.getId() + "_" + miniInfo.getVersion() + "",
									miniInfo.getId(), miniInfo.getVersion()));
				}
			}
		});
	}

	public static void updateOfflineMini(){
		MPNebula.updateAllApp(new MpaasNebulaUpdateCallback(){
			@Override
			public void onResult(boolean isSuccess, boolean isAutoDowngrade) {
				super.onResult(isSuccess, isAutoDowngrade);
				// Only success is reported to the user; failure and the auto-downgrade flag are
				// ignored.
				if(isSuccess){
					ToastUtils.showShort("更新到最新资源!");
				}
			}
		});
	}
}
