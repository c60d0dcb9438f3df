/*
 * Feeds scan results into BleMgr.bleDevices and posts start, match and finish runnables to the
 * main thread. Those runnables pass the list to the caller through scanRunnable.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice

internal class BleMgrScanCallback(val scanRunnable: BleMgrScanRunnable) : BleScanCallback() {

    override fun onScanFinished(scanResultList: MutableList<BleDevice>) {
        BleMgr.scanning = false
        BleMgr.mainHandler.post(BleMgrScanFinishedRunnable(this))
    }

    override fun onScanStarted(success: Boolean) {
        // 扫描启动成功时标记为扫描中
        if (success) {
            BleMgr.scanning = true
        }
        // The reset runs even when starting failed, so the list then holds only the connected
        // devices.
        BleMgr.bleDevices.clear()
        BleMgr.bleDevices.addAll(BleMgr.allConnectDevices)
        BleMgr.mainHandler.post(BleMgrScanStartedRunnable(this))
    }

    override fun onScanning(result: BleDevice?) {
        result ?: return
        val name = result.name ?: return
        // The name prefix is matched ignoring case.
        if (name.startsWith("RH516_", true)) {
            BleMgr.bleDevices.add(result)
            BleMgr.mainHandler.post(BleMgrScanningRunnable(this))
        }
    }

}
