/*
 * Writes the same 0x14 command; by now, response marks the packets already stored.
 */
package com.velvalin.eam.lib_sensor

internal object BleMgrSampleVibGetResultOthers : () -> Unit {
    override fun invoke() {
        // 重新发送获取采集结果命令, 请求未收到的波形数据包
        BleMgr.write(BleMgr.addHeadCmdLengthAndCs(BleMgr.response, 0x14))
    }
}
