/*
 * Posted by onScanFinished; it tells the caller's ScanCallback that scanning has ended.
 */
package com.velvalin.eam.lib_sensor

internal class BleMgrScanFinishedRunnable(private val bleScanCallback: BleMgrScanCallback) : Runnable {

    override fun run() {
        bleScanCallback.scanRunnable.scanCallback?.onScanEnd()
    }

}
