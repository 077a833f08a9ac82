/*
 * Static helpers that take the app's main activity from the activity stack and use it as the
 * default context for reading asset files and inflating layouts. They also bind images through
 * xUtils, prepending IMAGE_PREFIX to relative paths, and start mPaaS Nebula apps with optional
 * page and params extras. sendHandlerMessage posts a string result inside a Bundle under "result",
 * which is the key LCheckUpdate reads back.
 */
package priv.travel.bwth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import priv.travel.bwth.MainActivity;

public class AssistUtils {

	/**
	 * Scans the tracked activities in order and returns the first MainActivity; if there is none,
	 * it falls back to the first tracked activity, and with no tracked activity list.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public static Activity getMainActivity(){
		List<Activity> list = ActivityUtils.getActivityList();
		for(int i = 0, len = list.size(); i < len; i++){
			Activity activity = list.get(i);
			if(activity instanceof MainActivity){
				return activity;
			}
		}
		return list.get(0);
	}

	public static String getImagePath(String path){
		return ConstUtils.IMAGE_PREFIX + path;
	}

	public static String getAssetsConfigString(String filename){
		return getAssetsConfigString(getMainActivity(), filename);
	}

	public static String getAssetsConfigString(Context context, String filename){
		byte[] buffer = getAssetsConfigBytes(context, filename);
		// Missing, unreadable or empty assets give an empty string instead of null; the bytes are
		// decoded with the platform default charset.
		return ObjectUtils.isEmpty(buffer)?"":(new String(buffer));
	}

	public static byte[] getAssetsConfigBytes(Context context, String filename){
		if(StringUtils.isTrimEmpty(filename)){
			return null;
		}
		// A null context falls back to the main activity, so callers may pass null here.
		AssetManager assetManager = (ObjectUtils.isEmpty(context) ? getMainActivity() : context).getAssets();
		try {
			InputStream fis = assetManager.open(filename);
			if(fis!=null) {
				byte[] buffer = null;
				BufferedInputStream bis = null;
				try {
					bis = new BufferedInputStream(fis);
					// The buffer is sized from available() and filled by one read call, so its
					// length is whatever available() reported.
					buffer = new byte[bis.available()];
					bis.read(buffer);
				} catch (IOException e) {
					return null;
				} finally {
					// Closing the buffered stream also closes the asset stream under it; errors
					// while closing are ignored.
					try {
						if(bis!=null) bis.close();
					} catch (Exception iex) { }
				}
				return buffer;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void loadImageView(ImageView imageView, String url){
		if(ObjectUtils.isEmpty(imageView) || StringUtils.isTrimEmpty(url)){
			return;
		}
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
		// Any url that does not start with "http" (https included) counts as relative and gets
		// IMAGE_PREFIX prepended.
		if (!StringUtils.isTrimEmpty(url) && !url.startsWith("http")) {
			url = getImagePath(url);
		}
		x.image().bind(imageView, url, imageOptions);
	}

	public static void openMPaasById(String appId, String page, String params){
		// A blank appId returns without starting anything; blank page or params are left out of
		// the Bundle rather than stored empty.
		if(StringUtils.isTrimEmpty(appId)){
			return;
		}
		Bundle bundle = new Bundle();
		// 设置打开的页面
		if (!StringUtils.isTrimEmpty(page)) {
			bundle.putString("page", page);
		}
		// 设置页面参数
		if (!StringUtils.isTrimEmpty(params)) {
			bundle.putString("params", params);
		}
		// 是否显示标题栏
		bundle.putString("showTitleBar", "false");
		bundle.putString("", "false");
		bundle.putString("", "false");
		// 直接打开页面
		MPNebula.startApp(appId, bundle);
	}

	public static void sendHandlerMessage(Handler handler, int code, String result){
		if(ObjectUtils.isEmpty(handler)){
			return;
		}
		// obtainMessage() takes a pooled Message already targeted at this handler, so sendMessage
		// delivers it on the handler's own thread.
		Message msg = handler.obtainMessage();
		msg.what = code;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public static View getInflaterView(int layout){
		return getInflaterView(layout, null);
	}

	public static View getInflaterView(int layout, ViewGroup group){
		// Ids of zero or less give null; attachToRoot is false, so group only supplies layout
		// params and the view is returned unattached.
		if(layout <= 0){
			return null;
		}
		Activity activity = getMainActivity();
		return LayoutInflater.from(activity).inflate(layout,group,false);
	}
	
}
