/*
 * Returns the same bitmap when it already has targetConfig, and otherwise a copy in that config,
 * mutable unless the target is HARDWARE.
 */
package com.cyrerel.common.utils

import android.graphics.Bitmap

fun Bitmap.copyWithConfig(targetConfig: Bitmap.Config): Bitmap {
    return if (this.config?.ordinal == targetConfig.ordinal) {
        this
    } else {
        this.copy(
            targetConfig,
            targetConfig != Bitmap.Config.HARDWARE
        )
    }
}
