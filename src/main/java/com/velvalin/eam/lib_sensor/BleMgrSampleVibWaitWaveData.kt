/*
 * An empty action, so the wave-data wait through doRetry writes nothing.
 */
package com.velvalin.eam.lib_sensor

internal object BleMgrSampleVibWaitWaveData : () -> Unit {
    override fun invoke() {
        // 等待设备传输波形数据包
    }
}
