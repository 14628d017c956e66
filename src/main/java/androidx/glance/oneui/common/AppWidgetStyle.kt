/*
 * Wraps a widget style bit mask in an inline value class, where plus merges styles by bitwise OR
 * and contains tests whether one mask is a subset of another.
 */
package androidx.glance.oneui.common

@JvmInline
value class AppWidgetStyle internal constructor(private val mask: Int) {
    operator fun plus(other: AppWidgetStyle) = AppWidgetStyle(mask or other.mask)

    internal operator fun plus(mask: Int) = AppWidgetStyle(this.mask or mask)

    /**
     * Example: a mask of 3 contains Monotone (2), because 2 or 3 equals 3.
     */
    operator fun contains(other: AppWidgetStyle): Boolean = (other.mask or mask) == mask

    fun toInt(): Int = mask

    override fun toString() =
        when (mask) {
            MASK_MONOTONE -> "monotone"
            MASK_COLORFUL or MASK_MONOTONE -> "colorful|monotone"
            else -> "colorful"
        }

    companion object {
        private const val MASK_COLORFUL = 1
        private const val MASK_MONOTONE = 2

        val Colorful = AppWidgetStyle(MASK_COLORFUL)
        val Monotone = AppWidgetStyle(MASK_MONOTONE)

        /**
         * Any mask other than 1 or 2, including 0 and the combined 3, falls back to Colorful.
         */
        fun get(mask: Int) = when (mask) {
            MASK_COLORFUL -> Colorful
            MASK_MONOTONE -> Monotone
            else -> Colorful
        }
    }
}
