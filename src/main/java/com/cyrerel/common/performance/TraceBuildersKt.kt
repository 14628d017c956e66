/*
 * Adds Looper and Choreographer extensions that look up a non-public method by name and exact
 * parameter types through reflection, then invoke it on the receiver. Any exception, such as a
 * missing method or denied access, is logged and swallowed, so callers get no signal that the call
 * failed.
 */
package com.cyrerel.common.performance

import android.os.Looper
import android.view.Choreographer
import com.cyrerel.common.log.errorInfo
import java.util.function.BiConsumer

/**
 * The below extension methods are extensions to [android.os.Looper] and [android.view.Choreographer]
 * These are internal methods, so it is reflected via hidden api
 */

private fun error(msg: String) = errorInfo("TraceBuilders", msg)

fun Looper.setTraceTag(traceTag: Long) {
    try {
        // Long::class.javaPrimitiveType selects the primitive long parameter; the boxed Long class
        // would not match the declared signature.
        Looper::class.java.getDeclaredMethod("setTraceTag", Long::class.javaPrimitiveType)
            .invoke(this, traceTag)
    } catch (e: Exception) {
        // This is the file's private error, which logs instead of throwing as the standard library
        // error does.
        error("setTraceTag: $e")
    }
}

fun Looper.setSlowLogThresholdMs(slowDispatchThresholdMs: Long, slowDeliveryThresholdMs: Long) {
    try {
        Looper::class.java.getDeclaredMethod(
            "setSlowLogThresholdMs",
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType
        )
            .invoke(this, slowDispatchThresholdMs, slowDeliveryThresholdMs)
    } catch (e: Exception) {
        error("setSlowLogThresholdMs: $e")
    }
}

fun Choreographer.setEnabledDebugCallback(
    enabled: Boolean,
    consumer: BiConsumer<String, String>,
    callStackCnt: Int,
    dispatchThresholdMs: Int
) {
    try {
        // Integer::class.javaPrimitiveType resolves to int, so callStackCnt and
        // dispatchThresholdMs are matched as primitive ints.
        Choreographer::class.java.getDeclaredMethod(
            "setEnabledDebugCallback",
            Boolean::class.javaPrimitiveType,
            BiConsumer::class.java,
            Integer::class.javaPrimitiveType,
            Integer::class.javaPrimitiveType
        ).invoke(this, enabled, consumer, callStackCnt, dispatchThresholdMs)
    } catch (e: Exception) {
        error("setEnabledDebugCallback: $e")
    }
}
