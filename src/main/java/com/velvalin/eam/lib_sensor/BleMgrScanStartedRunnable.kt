package com.velvalin.eam.lib_sensor

internal class BleMgrScanStartedRunnable(private val outer: BleMgrScanCallback) : Runnable {

    /**
     * Reports the list seeded with the connected devices.
     */
    override fun run() {
        outer.outer.scanCallback?.onScanResult(BleMgr.bleDevices)
    }

}
