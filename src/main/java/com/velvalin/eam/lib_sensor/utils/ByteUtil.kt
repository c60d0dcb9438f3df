package com.velvalin.eam.lib_sensor.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Conversions between the bytes of RH516 frames and numbers, all little-endian.
 */
object ByteUtil {

    fun getShortFromByteArray(bytes: ByteArray, index: Int): Short = wrap(bytes).getShort(index)

    fun getIntFromByteArray(bytes: ByteArray, index: Int): Int = wrap(bytes).getInt(index)

    fun getFloatFromByteArray(bytes: ByteArray, index: Int): Float = wrap(bytes).getFloat(index)

    fun bytesToFloat(bytes: ByteArray): Float = getFloatFromByteArray(bytes, 0)

    /** Every 4 bytes make one float; trailing bytes that make no whole float are dropped. */
    fun bytesToFloats(bytes: ByteArray): FloatArray = FloatArray(bytes.size / 4) { getFloatFromByteArray(bytes, it * 4) }

    fun floatToBytes(value: Float): ByteArray = allocate(4).putFloat(value).array()

    fun floatsToBytes(values: FloatArray): ByteArray {
        val buffer = allocate(values.size * 4)
        values.forEach { buffer.putFloat(it) }
        return buffer.array()
    }

    fun intToBytes(value: Int): ByteArray = allocate(4).putInt(value).array()

    /** Every 2 bytes make one short; a trailing odd byte is dropped. */
    fun bytesToShorts(bytes: ByteArray): ShortArray = ShortArray(bytes.size / 2) { getShortFromByteArray(bytes, it * 2) }

    private fun wrap(bytes: ByteArray): ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

    private fun allocate(size: Int): ByteBuffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
}
