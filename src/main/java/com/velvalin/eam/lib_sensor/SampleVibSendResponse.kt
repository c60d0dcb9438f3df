/*
 * Passes BleMgr.response and 20 to addHeadCmdLengthAndCs, then writes the result with
 * BleMgr.write.
 */
package com.velvalin.eam.lib_sensor

/**
 * 发送回复
 */
internal object SampleVibSendResponse : () -> Unit {

    override fun invoke() {
        BleMgr.write(BleMgr.addHeadCmdLengthAndCs(BleMgr.response, 20))
    }
}
