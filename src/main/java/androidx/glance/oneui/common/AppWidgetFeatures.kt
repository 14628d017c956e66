/*
 * Wraps the integer bit mask of widget feature flags; None has no bits set.
 */
package androidx.glance.oneui.common

/** Feature flags a provider declares in its widgetFeatures attribute. */
@JvmInline
value class AppWidgetFeatures(private val mask: Int) {
    fun toInt(): Int = mask

    companion object {
        val None = AppWidgetFeatures(0)
    }
}
