/*
 * Runs a block inside a named system trace section, which is ended even if the block throws.
 */
package com.cyrerel.common.trace

import android.os.Trace

inline fun <T> setTraceTag(tag: String, func: () -> T): T {
    try {
        Trace.beginSection(tag)
        return func()
    } finally {
        Trace.endSection()
    }
}
