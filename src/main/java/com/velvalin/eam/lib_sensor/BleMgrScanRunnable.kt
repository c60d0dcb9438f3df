/*
 * Posts onScanStart to the main thread, blocks the running thread for 1000 ms, then starts a
 * FastBle scan with BleMgrScanCallback.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

internal class BleMgrScanRunnable(val scanCallback: BleInterfaces.ScanCallback?) : Runnable {

    override fun run() {
        BleMgr.mainHandler.post {
            scanCallback?.onScanStart()
        }
        BleMgr.doSleep(1000)
        BleManager.getInstance().scan(BleMgrScanCallback(this))
    }

}
