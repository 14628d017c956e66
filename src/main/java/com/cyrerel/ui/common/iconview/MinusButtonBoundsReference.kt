/*
 * Bound function reference that passes a RectF to setMinusButtonBounds on an IconViewImpl
 * receiver. The receiver cast fails on invoke if another type was bound.
 */
package com.cyrerel.ui.common.iconview

import android.graphics.RectF
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("RestrictedApi")
internal class MinusButtonBoundsReference(iconView: Any?) :
    FunctionReferenceImpl(1, iconView, IconViewImpl::class.java, "setMinusButtonBounds", "setMinusButtonBounds(Landroid/graphics/RectF;)V", 0),
    Function1<RectF, Any?> {

    override fun invoke(p0: RectF) {
        (receiver as IconViewImpl).setMinusButtonBounds(p0)
    }
}
