/*
 * Shares two process-wide flows: one holding a rectangle, one signalling touch-downs.
 */
package com.cyrerel.common.data

import android.graphics.RectF
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object SearcleData {
    val region = MutableStateFlow(RectF())
    /**
     * With no replay and one extra slot, tryEmit succeeds when collectors lag. Events are dropped
     * when nobody collects.
     */
    val assistantTouchDowned = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
