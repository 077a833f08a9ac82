/*
 * Singleton that asks the backend for the latest app release and shows a non-cancelable update
 * dialog when that release is newer than the installed one. checkAppVersion sends the query
 * through RequestUtils, whose callback runs on an OkHttp thread, so the result is forwarded as
 * message 2001 to checkHandler. The handler parses the appUpdate object, compares versions with
 * LVersionEntity and builds the dialog on the main activity.
 */
package priv.travel.bwth.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

public class LCheckUpdate {
    
    private LVersionEntity currVersion = null;

    private static LCheckUpdate instance = null;

    private LCheckUpdate(){
        // The installed version name is captured once, when the singleton is first created.
        this.currVersion = new LVersionEntity(AppUtils.getAppVersionName());
    }

    /**
     * Lazy creation without synchronization; the first caller creates the instance and with it
     * checkHandler.
     */
    public static LCheckUpdate getInstance(){
        if(ObjectUtils.isEmpty(LCheckUpdate.instance)){
            LCheckUpdate.instance = new LCheckUpdate();
        }
        return LCheckUpdate.instance;
    }

    public void checkAppVersion(){
        JSONObject params = new JSONObject();
        params.put("client", "Android");
        params.put("version", AppUtils.getAppVersionName());
        params.put("clientSource", ConstUtils.APP_CHANNEL);
        RequestUtils.get("/query/common/getSelectSysAppUpdatelist", params, (resCode, result) -> {
            // Only successes (resCode 1) with a non-blank data payload are forwarded; failures are
            // dropped silently.
            if(resCode > 0 && !StringUtils.isTrimEmpty(result)){
                AssistUtils.sendHandlerMessage(checkHandler, 2001, result);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so
     * getInstance must first be called on the main thread for the dialog to be built there.
     */
    private Handler checkHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    Bundle bundle = msg.getData();
                    String result = bundle.getString("result");
                    if(StringUtils.isTrimEmpty(result)){
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("appUpdate");
                    LVersionEntity version = new LVersionEntity(jsonObject.getString("version"));
                    // Returns unless the server version is strictly newer: current 1.2.0 against
                    // server 1.2 gives 1 and nothing is shown, while current 1.2 against server
                    // 1.2.1 gives -1 and the dialog appears.
                    if(ObjectUtils.isEmpty(version) || LCheckUpdate.this.currVersion.compareTo(version) >= 0){
                        return;
                    }
                    // upgrade is compared with equals below, so a response without this field
                    // makes the handler throw; "1" selects the negative button's label.
                    String upgrade = jsonObject.getString("upgrade");
                    new AlertDialog.Builder(AssistUtils.getMainActivity()).setTitle("")
                            .setCancelable(false)
                            .setMessage(jsonObject.getString("content"))
                            .setPositiveButton("", (dialog, which) -> {
                                String downloadUrl = jsonObject.getString("downloadUrl");
                                // A blank downloadUrl falls back to a fixed default address, so
                                // the button always has a URI to open.
                                String url = StringUtils.isTrimEmpty(downloadUrl)
                                        ?"https://www.baidu.com":downloadUrl;
                                Uri webpage = Uri.parse(url);
                                Log.e("", url);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(webpage);
                                // The URL is handed to whichever app handles ACTION_VIEW for it.
                                ActivityUtils.startActivity(intent);
                            }).setNegativeButton(upgrade.equals("1")?"":"", null).create().show();
                    break;
            }
        }
    };
}
