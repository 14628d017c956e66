/*
 * Holds a constant method-name string for reflective calls on PorterDuffColorFilter.
 */
package androidx.glance.oneui.host.util

/**
 * [PorterDuffColorFilter] reflection functions/fields.
 */
object PorterDuffColorFilterReflections {
    const val GET_COLOR_METHOD = "hidden_getColor"
}
