package com.velvalin.eam.lib_sensor

internal class BleMgrScanningRunnable(private val outer: BleMgrScanCallback) : Runnable {

    /**
     * Passes the whole list each time, not only the new device.
     */
    override fun run() {
        outer.outer.scanCallback?.onScanResult(BleMgr.bleDevices)
    }

}
