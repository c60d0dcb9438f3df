package com.velvalin.eam.lib_sensor

/**
 * Stateless no-op; as an object, one shared instance serves every caller.
 */
internal object SampleVibChangedNoop : () -> Unit {

    /** 空实现 **/
    override fun invoke() {
        // do nothing
    }
}
