/*
 * Wraps a Kotlin function in a Runnable whose run() only calls it.
 */
package com.velvalin.eam.lib_sensor

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {

    override fun run() {
        function()
    }
}
