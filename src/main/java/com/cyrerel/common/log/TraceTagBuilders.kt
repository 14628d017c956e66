/*
 * Wraps a block in a systrace section named by the tag or the calling stack frame, and logs its
 * monotonic duration and thread name at info level.
 */
package com.cyrerel.common.log

import android.os.Trace
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlin.time.measureTimedValue

@OptIn(ExperimentalTime::class)
inline fun <T> LogTag.withTrace(tag: String? = null, block: () -> T): T {
    return try {
        val traceName = tag ?: run {
            // Default section name is the caller's file and line
            val element = Thread.currentThread().stackTrace[2]
            "${element.fileName}:${element.lineNumber}"
        }
        Trace.beginSection(traceName)
        TimeSource.Monotonic.measureTimedValue {
            block()
        }.let {
            // Reached only when block returns normally, so a throwing block produces no timing
            // log.
            info("$traceName took ${it.duration} ${Thread.currentThread().name}")
            it.value
        }
    } finally {
        // Closes the section even when block throws.
        Trace.endSection()
    }
}
