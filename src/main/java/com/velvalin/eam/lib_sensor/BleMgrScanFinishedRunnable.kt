package com.velvalin.eam.lib_sensor

internal class BleMgrScanFinishedRunnable(private val outer: BleMgrScanCallback) : Runnable {

    /**
     * Posted to the main thread. scanCallback may be null.
     */
    override fun run() {
        outer.outer.scanCallback?.onScanEnd()
    }

}
