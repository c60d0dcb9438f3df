package com.privilin.sdk;

/**
 * Told when the SDK's scan service (BleScanService) is connected to or disconnected from
 * PriviLinManager.
 */
public interface ScanServiceStateCallback {

    void onServiceConnected();

    void onServiceDisconnected();
}
