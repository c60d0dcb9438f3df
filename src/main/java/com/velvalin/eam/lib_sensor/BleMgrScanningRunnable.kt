/*
 * Posted after each matching device to hand the caller the whole list.
 */
package com.velvalin.eam.lib_sensor

internal class BleMgrScanningRunnable(private val bleScanCallback: BleMgrScanCallback) : Runnable {

    override fun run() {
        bleScanCallback.scanRunnable.scanCallback?.onScanResult(BleMgr.bleDevices)
    }

}
