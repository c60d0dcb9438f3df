package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager

/**
 * Runs when a repeated 0x14 query got no reply, and ends the session.
 */
internal class BleMgrSampleVibChanged9(private val outer: BleMgrSampleVibCallback) : () -> Unit {
    override fun invoke() {
        BleMgr.mainHandler.post {
            outer.callback.onFail("重试所有未传输的波形数据包超时")
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }
}
