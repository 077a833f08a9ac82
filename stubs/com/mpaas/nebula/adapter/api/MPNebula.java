/*
 * Stand-in for the mPaaS Nebula mini-program container, a host platform that no registry here serves.
 * It keeps the offline packages it is handed, opens no mini-program, and logs each call with android.util.Log.
 */
package com.mpaas.nebula.adapter.api;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MPNebula {

    private static final String TAG = "MPNebula";

    private static final List<MPNebulaOfflineInfo> presets = new ArrayList<>();

    public static void startApp(String appId, Bundle params) {
        Log.i(TAG, "startApp " + appId + " " + params);
    }

    public static void loadOfflineNebula(String jsonFile, MPNebulaOfflineInfo info) {
        presets.add(info);
        Log.i(TAG, "loadOfflineNebula " + jsonFile + " " + info.offlinePackageName + " " + info.appId + " " + info.version);
    }

    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        boolean isSuccess = !presets.isEmpty();
        Log.i(TAG, "updateAllApp " + isSuccess);
        callback.onResult(isSuccess, false);
    }
}
