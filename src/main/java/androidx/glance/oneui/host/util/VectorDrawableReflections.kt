/*
 * Holds a constant method-name string for reflective calls on VectorDrawable.
 */
package androidx.glance.oneui.host.util

/**
 * [VectorDrawable] reflection functions/fields.
 */
object VectorDrawableReflections {
    const val SET_PATH_COLOR_METHOD = "setPathColor"
}
