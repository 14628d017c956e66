/*
 * Holds a log tag and shared constants: single-bit trace tag flags and slow-dispatch and
 * slow-delivery millisecond thresholds.
 */
package com.cyrerel.common.performance

import com.cyrerel.common.log.LogTag

class TraceBuilders : LogTag {
    override val TAG = "TraceBuilders"

    companion object {
        const val TRACE_TAG_VIEW: Long = 1L shl 3
        const val TRACE_TAG_APP: Long = 1L shl 12

        const val SLOW_DISPATCH_THRESHOLD_MS = 8L
        const val SLOW_DELIVERY_THRESHOLD_MS = 16L
    }
}
