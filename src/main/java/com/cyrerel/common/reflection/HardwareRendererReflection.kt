/*
 * Toggles HardwareRenderer's render-thread animation setting through reflection. The call is
 * skipped when the requested value matches the last one set here.
 */
package com.cyrerel.common.reflection

import android.graphics.HardwareRenderer
import android.os.Trace
import com.cyrerel.common.log.info

object HardwareRendererReflection {
    /**
     * Starts false, so a first call with false makes no reflective call.
     */
    private var _rtAnimationsEnabled = false

    fun setRtAnimationsEnabled(enabled: Boolean) {
        if (_rtAnimationsEnabled != enabled) {
            val sectionName = "setRtAnimationsEnabled : $enabled"
            try {
                Trace.beginSection(sectionName)
                "RtAnimations".info("enabled : $enabled")
                HardwareRenderer::class.invokeStaticMethod<Unit>("setRtAnimationsEnabled", enabled)
            } finally {
                Trace.endSection()
            }
            // Updated only after the invoke succeeds. If it throws, finally still closes the trace
            // section, and the cached value stays unchanged, so a later call tries again.
            _rtAnimationsEnabled = enabled
        }
    }
}
