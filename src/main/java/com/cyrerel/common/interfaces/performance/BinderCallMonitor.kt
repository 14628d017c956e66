/*
 * Monitoring starts with one of the companion type codes and stops without taking one.
 */
package com.cyrerel.common.interfaces.performance

interface BinderCallMonitor {
    fun startMonitoring(type: Int)

    fun stopMonitoring()

    companion object {
        // Type codes that startMonitoring accepts.
        const val TYPE_INFINITE = 1
        const val TYPE_CREATE = 10
        const val TYPE_RESUME = 11
        const val TYPE_CONFIG_CHANGE = 12
    }
}
