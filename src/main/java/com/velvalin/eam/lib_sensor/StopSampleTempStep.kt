package com.velvalin.eam.lib_sensor

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 停止采集的回复: a 6-byte frame A0 02 with status 0x01 at index 4 ends in
 * StopSampleTempSuccessTask, any other frame in StopSampleTempFailTask, on the main thread.
 */
internal class StopSampleTempStep(
    val task: StopSampleTempTask,
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
) : (ByteArray?) -> Unit {
    override fun invoke(data: ByteArray?) {
        BleMgr.dTag("notify_stop_sample_temp", data)
        isReceived.set(true)
        if (isTimeout.get()) return
        if (data != null && data.size == 6 && data[0] == 0xA0.toByte() && data[1] == 0x02.toByte() && data[4] == 0x01.toByte()) {
            BleMgr.mainHandler.post(StopSampleTempSuccessTask(this))
        } else {
            BleMgr.mainHandler.post(StopSampleTempFailTask(this))
        }
    }
}
