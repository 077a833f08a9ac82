/*
 * Stand-in for the mPaaS Nebula container's update callback (see MPNebula): subclasses override onResult.
 */
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {

    public void onResult(boolean isSuccess, boolean isAutoDowngrade) {
    }
}
