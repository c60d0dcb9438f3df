package com.velvalin.eam.lib_sensor

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.velvalin.eam.lib_sensor.utils.ByteUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True for no frame or an empty one. */
@OptIn(ExperimentalContracts::class)
internal fun ByteArray?.isNullOrEmpty(): Boolean {
    contract {
        returns(false) implies (this@isNullOrEmpty != null)
    }
    return this == null || this.isEmpty()
}

/**
 * The core of the RH516 client: the connection, the state shared by the pieces around it
 * (BleMgrScanRunnable, ConnectRunnable, the StartSampleTemp tasks, BleMgrSampleVibCallback, ...)
 * and the operations BleClient hands on. A frame to or from the 516 is 0xA0, the command, the
 * data length in 2 bytes, the data and a checksum byte.
 */
internal object BleMgr {

    private const val TAG = "BleMgr"
    private const val SERVICE_UUID = "11111111-1111-1111-1111-100000000000"
    private const val WRITE_UUID = "11111111-1111-1111-1111-100000000001"
    const val NOTIFY_UUID = "11111111-1111-1111-1111-100000000002"

    /** Wave bytes in one 0x04 packet: the 247 bytes a 250-byte MTU lets through, less 7 of frame. */
    private const val WAVE_BAG_SIZE = 240

    /** Time the 516 takes to send one wave packet. */
    private const val WAVE_BAG_TIME = 20L

    val mainHandler = Handler(Looper.getMainLooper())

    /** Runs the operations one after another. */
    val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Runs each doRetry wait on a thread of its own, so that waits run side by side. */
    private val retryExecutor: ExecutorService = Executors.newCachedThreadPool()

    /** The 516 the operations talk to. */
    @Volatile
    var curBleDevice: BleDevice? = null

    /** The devices of the current scan. */
    val bleDevices = mutableListOf<BleDevice>()

    val allConnectDevices: List<BleDevice>
        get() = BleManager.getInstance().allConnectedDevice

    @Volatile
    var scanning = false

    /** The wave packets of the current vibration sample by index, null until received. */
    var waveData: Array<ByteArray?> = arrayOfNulls(0)

    /** One bit per wave packet received, sent back with each 0x14 command. */
    var response = ByteArray(0)

    val isTempProcessing = AtomicBoolean(false)

    @Volatile
    var sampleTempCallback: BleInterfaces.SampleTempCallback? = null

    private var mainVersionSensor = 0
    private var tempVersionSensor = 0

    fun isConnected(): Boolean = isConnected(curBleDevice)

    fun isConnected(bleDevice: BleDevice?): Boolean = BleManager.getInstance().isConnected(bleDevice)

    /** Every frame the 516 notifies goes to onReceived, replacing the receiver before. */
    fun notify(onReceived: (data: ByteArray?) -> Unit) {
        BleManager.getInstance().notify(curBleDevice, SERVICE_UUID, NOTIFY_UUID, NotifyCallback(onReceived))
    }

    fun write(data: ByteArray?) {
        BleManager.getInstance().write(curBleDevice, SERVICE_UUID, WRITE_UUID, data, WriteCallbackWrapper(null))
    }

    /** Runs DoTimeoutRunnable on the calling thread. */
    fun doTimeout(
        delayBefore: Long,
        action: (() -> Unit)?,
        delayAfter: Long,
        retryCount: Int = 2,
        retryTimeout: Int = 500,
        isReceived: AtomicBoolean,
        isTimeout: AtomicBoolean,
        toDoWhenTimeout: (() -> Unit)?
    ) {
        DoTimeoutRunnable(isReceived, isTimeout, delayBefore, action, delayAfter, retryTimeout, retryCount, toDoWhenTimeout).run()
    }

    /** Starts DoRetryAction on a thread of its own and returns at once. */
    fun doRetry(
        delayBefore: Long,
        action: () -> Unit,
        delayAfter: Long,
        retryCount: Int,
        intervalMillis: Long,
        isReceived: AtomicBoolean,
        isTimeout: AtomicBoolean,
        timeoutAction: () -> Unit
    ) {
        retryExecutor.execute(
            FunctionRunnable(DoRetryAction(delayBefore, action, delayAfter, intervalMillis, retryCount, isReceived, isTimeout, timeoutAction))
        )
    }

    fun doSleep(millis: Long) {
        Thread.sleep(millis)
    }

    /** Logs a value under a tag; bytes as hex. */
    fun dTag(tag: String, msg: Any?) {
        val text = if (msg is ByteArray) msg.joinToString(" ") { "%02X".format(it) } else msg.toString()
        Log.d(TAG, "$tag: $text")
    }

    /** Frames data as command cmd: 0xA0, cmd, the data length (2 bytes), the data, the checksum (low byte of the sum of the bytes before it). */
    fun addHeadCmdLengthAndCs(data: ByteArray?, cmd: Byte): ByteArray {
        val length = data?.size ?: 0
        val frame = ByteArray(length + 5)
        frame[0] = 0xA0.toByte()
        frame[1] = cmd
        frame[2] = length.toByte()
        frame[3] = (length shr 8).toByte()
        data?.copyInto(frame, 4)
        var sum = 0
        for (i in 0 until frame.size - 1) {
            sum += frame[i]
        }
        frame[frame.size - 1] = sum.toByte()
        return frame
    }

    /** The 0x01 sample command: each parameter in turn, a byte, an int or a float by its type. */
    fun bytesSetSampleParams(
        time0: Byte,
        time1: Int,
        time2: Int,
        time3: Int,
        size: Int,
        cePoint: Int,
        faShuChi: Int,
        asg: Int,
        ceNear: Int,
        ceFar: Int,
        faShuLv: Int,
        faShuFangShi: Byte,
        faShuKuaiQuKuan: Int,
        faShuGate: Int,
        faShuYuZhi: Int,
        ceWenFaSheLv: Float
    ): ByteArray {
        val data = byteArrayOf(time0) + ByteUtil.intToBytes(time1) + ByteUtil.intToBytes(time2) +
                ByteUtil.intToBytes(time3) + ByteUtil.intToBytes(size) + ByteUtil.intToBytes(cePoint) +
                ByteUtil.intToBytes(faShuChi) + ByteUtil.intToBytes(asg) + ByteUtil.intToBytes(ceNear) +
                ByteUtil.intToBytes(ceFar) + ByteUtil.intToBytes(faShuLv) + byteArrayOf(faShuFangShi) +
                ByteUtil.intToBytes(faShuKuaiQuKuan) + ByteUtil.intToBytes(faShuGate) +
                ByteUtil.intToBytes(faShuYuZhi) + ByteUtil.floatToBytes(ceWenFaSheLv)
        return addHeadCmdLengthAndCs(data, 0x01)
    }

    /** Sets bit index (bit index % 8 of byte index / 8). */
    fun updateBit(bytes: ByteArray, index: Int) {
        bytes[index / 8] = (bytes[index / 8].toInt() or (1 shl (index % 8))).toByte()
    }

    fun setMainVersionSensor(version: Int) {
        mainVersionSensor = version
    }

    fun setTempVersionSensor(version: Int) {
        tempVersionSensor = version
    }

    fun scan(scanCallback: BleInterfaces.ScanCallback?) {
        singleExecutor.execute(BleMgrScanRunnable(scanCallback))
    }

    fun stopScan() {
        BleManager.getInstance().cancelScan()
    }

    fun connect(bleDevice: BleDevice?, connectStatusCallback: BleInterfaces.ConnectStatusCallback?) {
        singleExecutor.execute(ConnectRunnable(connectStatusCallback, bleDevice))
    }

    fun disconnectAll(disconnectCallback: BleInterfaces.DisconnectCallback?) {
        singleExecutor.execute(DisconnectAllRunnable(disconnectCallback))
    }

    /**
     * Sets the sample parameters for temperature; once the 516 takes them, each temperature it
     * sends is acknowledged (command 0x05) and the next one follows, until stopSampleTemp.
     */
    fun sampleTemp(ceWenFaSheLv: Float, callback: BleInterfaces.SampleTempCallback?) {
        sampleTempCallback = callback
        isTempProcessing.set(true)
        val isReceivedTemp = AtomicBoolean(false)
        val isTimeoutTemp = AtomicBoolean(false)
        val responseTemp = StartSampleTempResponseTask(isTimeoutTemp, isReceivedTemp, addHeadCmdLengthAndCs(byteArrayOf(0x01), 0x05))
        val notifyTemp = StartSampleTempNotifyTask(isReceivedTemp, isTimeoutTemp, responseTemp)
        singleExecutor.execute(StartSampleTempSetParamsTask(AtomicBoolean(false), AtomicBoolean(false), notifyTemp, responseTemp, ceWenFaSheLv))
    }

    /** Stops acknowledging temperatures, then sends the stop command (0x02). */
    fun stopSampleTemp(callback: BleInterfaces.ActionCallback) {
        isTempProcessing.set(false)
        singleExecutor.execute(StopSampleTempTask(callback))
    }

    /**
     * Samples caiJiChangDu K points (2 bytes each) at 2.56 × fenXiPinLv per second; the wave comes
     * in packets of WAVE_BAG_SIZE bytes.
     */
    fun sampleVib(caiJiChangDu: Int, fenXiPinLv: Int, callback: BleInterfaces.SampleVibCallback) {
        val dataLength = caiJiChangDu * 1024 * 2
        val bagCount = (dataLength + WAVE_BAG_SIZE - 1) / WAVE_BAG_SIZE
        waveData = arrayOfNulls(bagCount)
        response = ByteArray((bagCount + 7) / 8)
        val collectTime = (caiJiChangDu * 1024 / (2.56 * fenXiPinLv) * 1000).toLong()
        val notifyCallback = BleMgrSampleVibCallback(
            AtomicBoolean(false), AtomicBoolean(false), callback, collectTime,
            AtomicBoolean(false), AtomicBoolean(false), bagCount * WAVE_BAG_TIME,
            AtomicBoolean(false), AtomicBoolean(false), AtomicBoolean(false), AtomicBoolean(false),
            dataLength, caiJiChangDu, fenXiPinLv
        )
        singleExecutor.execute {
            BleManager.getInstance().notify(curBleDevice, SERVICE_UUID, NOTIFY_UUID, notifyCallback)
        }
    }
}
