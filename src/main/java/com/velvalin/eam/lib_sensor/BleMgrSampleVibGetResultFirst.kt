/*
 * Writes the 0x14 command built from BleMgr.response as the first result request.
 */
package com.velvalin.eam.lib_sensor

internal object BleMgrSampleVibGetResultFirst : () -> Unit {
    override fun invoke() {
        // 发送获取采集结果命令
        BleMgr.write(BleMgr.addHeadCmdLengthAndCs(BleMgr.response, 0x14))
    }
}
