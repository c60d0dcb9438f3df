/*
 * Posted at scan start to hand the caller the reset device list.
 */
package com.velvalin.eam.lib_sensor

internal class BleMgrScanStartedRunnable(private val bleScanCallback: BleMgrScanCallback) : Runnable {

    override fun run() {
        bleScanCallback.scanRunnable.scanCallback?.onScanResult(BleMgr.bleDevices)
    }

}
