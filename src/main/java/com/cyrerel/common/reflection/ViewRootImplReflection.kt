/*
 * Invokes three methods of the class named by baseClassName on a caller-supplied instance through
 * AbstractBaseReflection's invokeNormalMethod. Each call gives an explicit parameter-type array
 * that lines up with its argument array, so the lookup targets one exact signature. Results are
 * discarded.
 */
package com.cyrerel.common.reflection

import android.graphics.Region
import android.view.DragEvent
import android.view.View

class ViewRootImplReflection : AbstractBaseReflection() {
    override val baseClassName: String = "android.view.ViewRootImpl"

    fun setDragFocus(instance: Any?, newDragTarget: View?, event: DragEvent) {
        invokeNormalMethod(
            instance,
            "setDragFocus",
            arrayOf(View::class.java, DragEvent::class.java),
            arrayOf(newDragTarget, event),
        )
    }

    fun setTouchableRegion(instance: Any?, region: Region) {
        invokeNormalMethod(
            instance,
            "setTouchableRegion",
            arrayOf(Region::class.java),
            arrayOf(region),
        )
    }

    /**
     * Boolean::class.java is the primitive boolean type, so it matches a boolean parameter, not a
     * Boolean one.
     */
    fun setReportNextDraw(instance: Any?, syncBuffer: Boolean, reason: String) {
        invokeNormalMethod(
            instance,
            "setReportNextDraw",
            arrayOf(Boolean::class.java, String::class.java),
            arrayOf(syncBuffer, reason),
        )
    }
}
