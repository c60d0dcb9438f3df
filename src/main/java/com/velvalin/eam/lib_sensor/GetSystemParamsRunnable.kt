/*
 * Reads the sensor's system parameters. A notify handler is registered first, then a request with
 * command code 0x0C and a null payload is sent through doTimeout. The handler decodes the fields
 * from fixed offsets and stores two packed version numbers through setMainVersionSensor and
 * setTempVersionSensor. It then passes all values to the callback. The isReceived and isTimeout
 * flags are shared with the timeout path, so a reply that arrives after the timeout is dropped.
 */
package com.velvalin.eam.lib_sensor

import com.velvalin.eam.lib_sensor.BleMgr.addHeadCmdLengthAndCs
import com.velvalin.eam.lib_sensor.BleMgr.dTag
import com.velvalin.eam.lib_sensor.BleMgr.doSleep
import com.velvalin.eam.lib_sensor.BleMgr.doTimeout
import com.velvalin.eam.lib_sensor.BleMgr.notify
import com.velvalin.eam.lib_sensor.BleMgr.setMainVersionSensor
import com.velvalin.eam.lib_sensor.BleMgr.setTempVersionSensor
import com.velvalin.eam.lib_sensor.BleMgr.write
import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

class GetSystemParamsRunnable(private val isReceived: AtomicBoolean,
                              private val isTimeout: AtomicBoolean,
                              private val callback: BleInterfaces.GetSystemParamsCallback): Runnable {

    override fun run() {

        doSleep(200)

        notify { data ->
            dTag("notify_get_system_params", data)

            // Set before any check, so a null or malformed notification also counts as the reply.
            isReceived.set(true)

            if (isTimeout.get()) {
                return@notify
            }

            // At least 41 bytes are required, although the reads below stop at byte 29. Any
            // notification that is null, shorter, or has another header goes to onFail.
            if (data?.isNotEmpty() == true && data.size >= 41) {

                // Byte 1 must be 12, the same code as the 0x0C sent below.
                if (data[0] == 0xA0.toByte() && data[1].toInt() == 12) {

                    // The signed Int is widened to Long and masked so it reads as unsigned 32-bit:
                    // bytes that give -1 yield 4294967295.
                    val sn = ByteUtil.getIntFromByteArray(data, 4).toLong() and 0xffffffffL
                    val jiaSuDuXiShu = ByteUtil.getFloatFromByteArray(data, 8)
                    val ceWenFaSheLv = ByteUtil.getFloatFromByteArray(data, 12)
                    val daiJiShiChang = ByteUtil.getIntFromByteArray(data, 16).toLong() and 0xffffffffL
                    val yingJianBanBen = ByteUtil.getFloatFromByteArray(data, 20)
                    val mainVersionBytes = ByteUtil.getShortFromByteArray(data, 24).toUShort() //首先是版本号大版本
                    val mainVersionXiaoBytes = data[26].toUByte() //版本号小版本
                    // The version is packed as major * 100 + minor. Major 2 and minor 5 give 205,
                    // while the text form built below is "2.5".
                    setMainVersionSensor(mainVersionBytes.toInt() * 100 + mainVersionXiaoBytes.toInt()) //版本号
                    val mainVersion = "$mainVersionBytes.$mainVersionXiaoBytes"
                    // The second version uses the same layout: a 16-bit major at bytes 27 to 28
                    // and a minor byte at byte 29.
                    val subVersionBytes = ByteUtil.getShortFromByteArray(data, 27).toUShort() //首先是版本号大版本
                    val subVersionXiaoBytes = data[29].toUByte() //版本号小版本
                    setTempVersionSensor(subVersionBytes.toInt() * 100 + subVersionXiaoBytes.toInt())
                    val subVersion = "$subVersionBytes.$subVersionXiaoBytes"

                    val text = "SN: $sn\n" +
                            "加速度系数: $jiaSuDuXiShu\n" +
                            "测温发射率: $ceWenFaSheLv\n" +
                            "待机时长: $daiJiShiChang\n" +
                            "硬件版本号: $yingJianBanBen\n" +
                            "版本号: $mainVersion\n" +
                            "温度模块版本号: $subVersion"
                    dTag("获取系统参数为", text)

                    // The version parts go to the callback as separate Ints, not in the packed
                    // form stored above.
                    callback.onCallback(sn,
                        jiaSuDuXiShu,
                        ceWenFaSheLv,
                        daiJiShiChang,
                        yingJianBanBen,
                        mainVersionBytes.toInt(),
                        mainVersionXiaoBytes.toInt(),
                        subVersionBytes.toInt(),
                        subVersionXiaoBytes.toInt()
                    )

                    return@notify
                }
            }

            callback.onFail("获取系统参数失败")
        }

        doTimeout(200,{

            val datas = addHeadCmdLengthAndCs(null,
                0x0C.toByte())

            dTag("getSystemParams_send", datas)

            write(datas)
        }, 200, 2,500, isReceived, isTimeout, {
            callback.onFail("响应超时, 请检查与516的连接")
        })
    }
}
