/*
 * Runs one vibration sampling exchange over BLE notifications. onNotifySuccess keeps writing the
 * sample command until a 0x01 reply arrives. That reply starts two timed waits. 0x04 packets then
 * fill BleMgr.waveData by index, and each 0x14 reply either assembles and delivers the waveform or
 * starts a resend of the result request. Each stage pairs a received flag with a timeout flag, and
 * a reply is dropped once its timeout flag is set. Each end path in this class posts to
 * BleMgr.mainHandler, reports through callback, clears that handler's queue and detaches the
 * notification callback.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.exception.BleException
import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @ClassName: BleMgrSampleVibCallback
 * @Description: 振动采集的回调
 */

// -- 调用顺序说明 --
// 01.onNotifySuccess 发送采集命令, 超时未收到采集回复时重试
// 02.收到采集回复后等待波形数据包
// 03.同时等待获取采集结果的回复
// 04.如果收到获取采集结果的回复并且所有包都收到了(waveData 中全都不为 null)则将采集结果反馈给调用方
// 05.如果还有包没收到, 50ms 后重试获取采集结果

internal class BleMgrSampleVibCallback(
    private val isReceivedSample: AtomicBoolean,
    private val isTimeoutSample: AtomicBoolean,
    val callback: BleInterfaces.SampleVibCallback,
    private val collectTime: Long,
    private val isReceivedWaveData: AtomicBoolean,
    private val isTimeoutWaveData: AtomicBoolean,
    private val transferTime: Long,
    private val isReceivedResultFirst: AtomicBoolean,
    private val isTimeoutResultFirst: AtomicBoolean,
    private val isReceivedResultOthers: AtomicBoolean,
    private val isTimeoutResultOthers: AtomicBoolean,
    private val dataLength: Int,
    private val caiJiChangDu: Int,
    private val fenXiPinLv: Int
) : BleNotifyCallback() {

    /**
     * Starts at 0 and is overwritten only by an accepted 0x01 reply.
     */
    private var ratio = 0f
    /**
     * Set from each accepted 0x14 reply; it bounds both the completeness check and the assembly
     * loop.
     */
    private var totalBagCount = 0

    override fun onCharacteristicChanged(data: ByteArray?) {
        // Frames shorter than 5 bytes are dropped, which keeps the reads of bytes 0, 1 and 4 in
        // bounds in every branch.
        if (null == data || data.size < 5) {
            return
        }
        if (0xa0.toByte() != data[0]) {
            return
        }
        // 处理采集回复、波形数据包和获取采集结果的回复
        when (data[1].toInt()) {
            0x01 -> {
                if (10 != data.size) {
                    // 振动采集命令的回复长度等于 10
                    return
                }
                // The flag is set before the timeout check, so even a late reply ends the retry
                // loop started in onNotifySuccess.
                isReceivedSample.set(true)
                if (isTimeoutSample.get()) {
                    // 超时的情况下不再处理回复
                    return
                }

                if (0x01.toByte() != data[4]) {
                    // 采集命令发送失败, 进入回到主线程 callback 流程
                    BleMgr.mainHandler.post {
                        callback.onFail("下达采集参数失败")
                        // 结束回调
                        BleMgr.mainHandler.removeCallbacksAndMessages(null)
                        BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
                    }
                    return
                }
                // Reads the float that starts at byte 5. It is kept in ratio so the later
                // 0x14 branch can pass it to onReceiveVibData.
                ratio = ByteUtil.getFloatFromByteArray(data, 5)

                // 回复接收成功, 启动接收蓝牙传过来的数据的倒计时, 到时时间后发送获取结果命令
                BleMgr.doRetry( 0, BleMgrSampleVibWaitWaveData, this.collectTime, 0, 5000, this.isReceivedWaveData, this.isTimeoutWaveData, BleMgrSampleVibWaveDataTimeout(this))
                // Both waits start together, but with different third arguments: collectTime for
                // the wave-data wait and collectTime + transferTime for the result request. For
                // example, 2000 and 5000 when transferTime is 3000.
                BleMgr.doRetry( 0, BleMgrSampleVibGetResultFirst, this.collectTime + this.transferTime, 0, 5000, this.isReceivedResultFirst, this.isTimeoutResultFirst, BleMgrSampleVibResultFirstTimeout(this))
            }

            0x04 -> {
                if (data.size < 8 || data.size > 247) {
                    // 波形数据包长度在 8 到 247 之间
                    return
                }
                isReceivedWaveData.set(true)
                if (isTimeoutWaveData.get()) {
                    // 超时的情况下不再处理回复
                    return
                }
                // A repeated index overwrites the chunk stored earlier in that slot.
                val index = ByteUtil.getShortFromByteArray(data, 4).toInt()
                if (index < 0 || index >= BleMgr.waveData.size) {
                    // 包序号超出波形数据缓存范围
                    return
                }
                // The stored chunk skips the first 6 bytes and the last byte, so a 247-byte packet
                // keeps 240 bytes and an 8-byte packet keeps 1.
                val sourceByteArray = data.copyOfRange(6, data.size - 1)
                BleMgr.waveData[index] = sourceByteArray
            }

            0x14 -> {
                if (data.size != 9) {
                    // 获取采集结果的回复长度等于 9
                    return
                }
                // The count is checked before isReceivedResultFirst is set, so a reply with an
                // out-of-range count does not count as received.
                val bagCount = ByteUtil.getIntFromByteArray(data, 4)
                if (bagCount < 0 || bagCount > BleMgr.waveData.size) {
                    // 总包数超出波形数据缓存范围
                    return
                }
                isReceivedResultFirst.set(true)
                if (isTimeoutResultFirst.get()) {
                    // 超时的情况下不再处理回复
                    return
                }
                isReceivedResultOthers.set(true)
                if (isTimeoutResultOthers.get()) {
                    // 超时的情况下不再处理回复
                    return
                }
                totalBagCount = bagCount
                // 检查是否是全的
                var isAllReceived = true
                // Each stored packet is recorded in BleMgr.response, the payload of the next 0x14
                // command, whether that is the acknowledgement below or a resend. With a count of
                // 0 the loop does not run and the data counts as complete.
                for (i in 0 until totalBagCount) {
                    if (null != BleMgr.waveData[i]) {
                        BleMgr.updateBit(BleMgr.response, i)
                    } else {
                        isAllReceived = false
                    }
                }
                // If any slot below totalBagCount is still null, the else branch starts a resend
                // loop with BleMgrSampleVibGetResultOthers, guarded by the Others flags that later
                // 0x14 replies set.
                if (isAllReceived) {
                    // 全部收到后拼接波形数据, 并向设备回复收到采集结果
                    val sourceByteArray = mutableListOf<Byte>()
                    for (i in 0 until totalBagCount) {
                        val chunk = BleMgr.waveData[i]!!
                        for (element in chunk) {
                            sourceByteArray.add(element)
                        }
                    }
                    // Chunks are joined in index order and then fitted to dataLength. With 720
                    // joined bytes, a dataLength of 700 drops the last 20, while a dataLength of
                    // 800 leaves the last 80 bytes zero.
                    val byteArray = ByteArray(dataLength)
                    for (i in 0 until minOf(dataLength, sourceByteArray.size)) {
                        byteArray[i] = sourceByteArray[i]
                    }
                    val result = ByteUtil.bytesToShorts(byteArray)
                    val cmdData = BleMgr.addHeadCmdLengthAndCs(BleMgr.response, 0x14)
                    // The acknowledgement is written on this thread after a 50 ms pause, before
                    // the result is posted to the main thread.
                    BleMgr.doSleep(50L)
                    BleMgr.write(cmdData)

                    BleMgr.mainHandler.post {
                        callback.onReceiveVibData(result, ratio)
                        // 结束回调
                        BleMgr.mainHandler.removeCallbacksAndMessages(null)
                        // The success path removes only the notify callback for NOTIFY_UUID,
                        // whereas the failure paths clear all characteristic callbacks of the
                        // device.
                        BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                    }
                } else {
                    // 还有包没收到, 需要重试
                    BleMgr.doRetry( 50, BleMgrSampleVibGetResultOthers, this.transferTime, 2, 5000, this.isReceivedResultOthers, this.isTimeoutResultOthers, BleMgrSampleVibResultOthersTimeout(this))
                }
            }

            else -> {
            }
        }
    }

    override fun onNotifyFailure(exception: BleException?) {
        BleMgr.mainHandler.post {
            val msg = exception?.description ?: "notify 失败"
            callback.onFail(msg)
            // 结束回调
            BleMgr.mainHandler.removeCallbacksAndMessages(null)
            BleManager.getInstance().clearCharacterCallback(BleMgr.curBleDevice)
        }
    }

    /**
     * Sends the sample command once notify is on. It is repeated until isReceivedSample is set,
     * and otherwise BleMgrSampleVibSampleTimeout reports a timeout.
     */
    override fun onNotifySuccess() {
        BleMgr.doRetry( 50, {
            // 发送采集命令
            val cmdData = BleMgr.bytesSetSampleParams(
                2,
                caiJiChangDu, 0, 0, fenXiPinLv,
                0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0, 0.0f
            )
            BleMgr.write(cmdData)
        }, 0, 2, 400, this.isReceivedSample, this.isTimeoutSample, BleMgrSampleVibSampleTimeout(this))
    }

}
