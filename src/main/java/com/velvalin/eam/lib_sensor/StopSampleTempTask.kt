/*
 * Sends the stop command after BleMgr.notify has routed replies to a StopSampleTempStep, which
 * sets isReceived and ignores a reply once isTimeout is set; the timeout path posts
 * StopSampleTempFailTask to the main thread.
 */
package com.velvalin.eam.lib_sensor

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 停止采集温度: sends the stop command (0x02); StopSampleTempStep takes the reply.
 */
internal class StopSampleTempTask(
    val callback: BleInterfaces.ActionCallback,
) : Runnable {
    override fun run() {
        val isReceived = AtomicBoolean(false)
        val isTimeout = AtomicBoolean(false)
        val step = StopSampleTempStep(this, isReceived, isTimeout)
        BleMgr.notify(step)
        BleMgr.doTimeout(200, {
            BleMgr.write(BleMgr.addHeadCmdLengthAndCs(null, 0x02))
        }, 200, 2, 500, isReceived, isTimeout, {
            BleMgr.mainHandler.post(StopSampleTempFailTask(step))
        })
    }
}
