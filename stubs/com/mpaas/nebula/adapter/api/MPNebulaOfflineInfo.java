/*
 * Stand-in for the mPaaS Nebula container's description of a preset offline package (see MPNebula).
 */
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {

    final String offlinePackageName;
    final String appId;
    final String version;

    public MPNebulaOfflineInfo(String offlinePackageName, String appId, String version) {
        this.offlinePackageName = offlinePackageName;
        this.appId = appId;
        this.version = version;
    }
}
