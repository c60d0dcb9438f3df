/*
 * Sets the device's system parameters. After a 200 ms pause it registers a notify handler, and
 * only then writes the 0x06 command through doTimeout, so the reply has a handler waiting. The
 * handler and the timeout action share isReceived and isTimeout. The handler sets isReceived first
 * and ignores replies once isTimeout is set, so the optional callback hears a single outcome per
 * reply.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

internal class BleMgrSetSystemParamsRunnable(
    private val isReceived: AtomicBoolean,
    private val isTimeout: AtomicBoolean,
    private val callback: BleInterfaces.ActionCallback?,
    private val sn: Int,
    private val jiaSuDuXiShu: Float,
    private val ceWenFaSheLv: Float,
    private val daiJiShiChang: Int,
    private val yingJianBanBenHao: Float
) : Runnable {

    override fun run() {
        BleMgr.doSleep(200)
        BleMgr.notify { data: ByteArray? ->
            BleMgr.dTag("notify_set_system_params", data)
            isReceived.set(true)
            if (isTimeout.get()) return@notify
            // Success needs exactly 6 bytes with 0xa0 at byte 0, 0x06 at byte 1 and 0x01 at byte
            // 4; any other notification, including null, reports failure.
            if (null != data && 6 == data.size && 0x01.toByte() == data[4] && 0xa0.toByte() == data[0] && 0x06.toByte() == data[1]) {
                callback?.onSuccess()
            } else {
                callback?.onFail("下达系统参数失败")
            }
        }
        BleMgr.doTimeout(
            200,
            {
                // The 36-byte payload holds five 4-byte fields at offsets 0, 4, 8, 12 and 16 in
                // constructor order; bytes 20 to 35 stay zero.
                val sourceByteArray = ByteArray(36)
                val bArrSn = ByteUtil.intToBytes(sn)
                val bArrJiaSuDuXiShu = ByteUtil.floatToBytes(jiaSuDuXiShu)
                val bArrCeWenFaSheLv = ByteUtil.floatToBytes(ceWenFaSheLv)
                val bArrDaiJiShiChang = ByteUtil.intToBytes(daiJiShiChang)
                val bArrYingJianBanBenHao = ByteUtil.floatToBytes(yingJianBanBenHao)
                System.arraycopy(bArrSn, 0, sourceByteArray, 0, 4)
                System.arraycopy(bArrJiaSuDuXiShu, 0, sourceByteArray, 4, 4)
                System.arraycopy(bArrCeWenFaSheLv, 0, sourceByteArray, 8, 4)
                System.arraycopy(bArrDaiJiShiChang, 0, sourceByteArray, 12, 4)
                System.arraycopy(bArrYingJianBanBenHao, 0, sourceByteArray, 16, 4)
                val cmdData = BleMgr.addHeadCmdLengthAndCs(sourceByteArray, 0x06)
                BleMgr.write(cmdData)
            }, 200, 2, 500, isReceived, isTimeout, {
                callback?.onFail("响应超时, 请检查与516的连接")
            }
        )
    }

}
