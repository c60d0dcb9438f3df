/*
 * Function object whose invoke does nothing, for use as a no-op callback.
 */
package com.velvalin.eam.lib_sensor

internal object SampleVibChangedNoopSecond : () -> Unit {

    /** 空实现 **/
    override fun invoke() {
        // do nothing
    }
}
