/*
 * Holds a constant method-name string for reflective calls on AnimatedVectorDrawable.
 */
package androidx.glance.oneui.host.util

/**
 * [AnimatedVectorDrawable] reflection functions/fields.
 */
object AnimatedVectorDrawableReflections {
    const val SET_PATH_COLOR_METHOD = "hidden_semSetPathColor"
}
