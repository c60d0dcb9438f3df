/*
 * Runs a two-stage upgrade handshake over BLE: it registers a notify handler, then writes the
 * prepare command through BleMgr.doRetry. A matching prepare reply moves the rest onto the single
 * executor, which calls notifyResult, sends every packet through upgradeData and then writes the
 * response command with its own retry. A bad reply or a timeout in either stage posts a failed
 * result to callback on the main handler and removes the notify subscription. Each stage has its
 * own received and timeout AtomicBoolean pair, which is shared with the caller and with doRetry.
 */
package com.velvalin.eam.lib_sensor

import com.clj.fastble.BleManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class UpgradeRunnable(
        private val isReceivedPrepare: AtomicBoolean,
        private val isTimeoutPrepare: AtomicBoolean,
        private val callback: BleInterfaces.UpgradeCallback,
        private val notifyResult:() -> Unit,
        private val mills: Ref.LongRef,
        private val totalBagCount: Int,
        private val transferInterval: Long,
        private val upgradeData:(bagIndex: Int) -> Unit,
        private val response: ByteArray,
        private val isReceivedResult: AtomicBoolean,
        private val isTimeoutResult: AtomicBoolean,
        private val dataPrepare: ByteArray,) : Runnable {
    override fun run() {
        // The notify handler is registered before the prepare command is written, so a fast reply
        // already has a handler waiting.
        BleMgr.notify({
            BleMgr.dTag("notify_prepare_upgrade", it)
            // Receipt is marked first, even for a late or bad reply, so the prepare retry loop
            // sees that an answer arrived.
            isReceivedPrepare.set(true)
            // Once the prepare stage has timed out, any late reply is dropped here, after receipt
            // has been marked.
            if (isTimeoutPrepare.get()) return@notify
            // Only a 6-byte reply with these three byte values counts as success; null or any
            // other content takes the failure branch.
            if (it != null && it.size == 6 && it[4] == 0x01.toByte() && it[0] == 0xA0.toByte() && it[1] == 0x07.toByte()) {
                //准备升级成功, 发送数据
                BleMgr.singleExecutor.submit(object : Runnable {
                    override fun run() {
                        //                延迟200毫秒
                        BleMgr.doSleep(200)
                        notifyResult()
                        BleMgr.doSleep(200)
                        // The start time of the packet transfer goes into the shared LongRef so
                        // the caller can read it.
                        mills.element = System.currentTimeMillis()
                        // For example, totalBagCount 10 with transferInterval 50 gives indices 0
                        // to 9 and at least 500 ms of pauses, each pause coming before its packet.
                        for (bagIndex in 0 until totalBagCount) {
                            BleMgr.doSleep(transferInterval) // 延迟
                            upgradeData(bagIndex)
                        }
                        // 发送升级指令
                        BleMgr.doRetry(
                                200,
                                {
                                    BleMgr.write(response)
                                },
                                0,
                                2,
                                intervalMillis = 1000,
                                isReceived = isReceivedResult,
                                isTimeout = isTimeoutResult,
                                timeoutAction = object : () -> Unit {
                                    override fun invoke() {
                                        //升级失败, 超时
                                        BleMgr.mainHandler.post(object : Runnable {
                                            override fun run() {
                                                callback.onUpgradeResult(false, "升级失败, 超时")
                                                // removeCallbacksAndMessages(null) clears every
                                                // pending post on the shared main handler, not just
                                                // this one.
                                                BleMgr.mainHandler.removeCallbacksAndMessages(null)
                                                BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                                            }
                                        })
                                    }

                                },
                        )
                    }
                })
            } else {
                //准备升级失败
                BleMgr.mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onUpgradeResult(false, "准备升级失败")
                        BleMgr.mainHandler.removeCallbacksAndMessages(null)
                        BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                    }
                })
            }

        })

        // 发送升级准备指令
        BleMgr.doRetry(
                200,
                {
                    BleMgr.write(dataPrepare)
                },
                0,
                2,
                intervalMillis = 5000,
                isReceived = isReceivedPrepare,
                isTimeout = isTimeoutPrepare,
                timeoutAction = object : () -> Unit{
                    override fun invoke() {
                        //准备升级失败
                        BleMgr.mainHandler.post(object : Runnable {
                            override fun run() {
                                callback.onUpgradeResult(false, "升级失败, 超时")
                                BleMgr.mainHandler.removeCallbacksAndMessages(null)
                                BleManager.getInstance().removeNotifyCallback(BleMgr.curBleDevice, BleMgr.NOTIFY_UUID)
                            }
                        })
                    }

                },
        )
    }


}
