/*
 * Replaces FastBle's BleScanCallback (com.clj.fastble, not served by Maven Central): the start of a
 * scan, each device found once per scan, and the end with all devices found.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
