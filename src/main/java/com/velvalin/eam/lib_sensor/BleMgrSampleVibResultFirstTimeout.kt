/*
 * Timeout action for the first result request: on the main thread it reports failure, empties the
 * handler's queue and clears the device's characteristic callbacks.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

internal class BleMgrSampleVibResultFirstTimeout(private val notifyCallback: BleMgrSampleVibCallback) : () -> Unit {
    override fun invoke() {
        BleMgr.mainHandler.post {
            notifyCallback.callback.onFail("获取采集数据结果的回复超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
