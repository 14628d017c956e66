/*
 * Combines widget sizes as bit flags: plus sets bits, minus clears them, contains tests a subset,
 * and toArrayList splits a mask into single sizes through the ordered SIZES list, which toString
 * and All also use. For example, Small plus Medium is 2 or 8, mask 10, and prints as small|medium.
 */
package androidx.glance.oneui.common

/**
 * Widget size flags of the vendor's glance template. Each size is one bit, in the order of the
 * layout slots of AttributeManager (tiny first), so flags of several sizes combine with plus.
 */
@JvmInline
value class AppWidgetSize(private val mask: Int) {
    operator fun plus(other: AppWidgetSize) = AppWidgetSize(mask or other.mask)

    /**
     * For example, All (127) minus Tiny (1) leaves mask 126.
     */
    operator fun minus(other: AppWidgetSize) = AppWidgetSize(mask and other.mask.inv())

    /** Subset test, like AppWidgetStyle.contains: true when all of other's bits are set. */
    operator fun contains(other: AppWidgetSize): Boolean = (other.mask or mask) == mask

    fun toInt(): Int = mask

    /** The single sizes set in these flags, smallest first; empty for Unknown. */
    fun toArrayList(): ArrayList<AppWidgetSize> =
        SIZES.filterTo(ArrayList()) { it.mask and mask != 0 }

    override fun toString() =
        if (mask == 0) "unknown" else toArrayList().joinToString("|") { NAMES[SIZES.indexOf(it)] }

    companion object {
        val Unknown = AppWidgetSize(0)
        val Tiny = AppWidgetSize(1)
        val Small = AppWidgetSize(1 shl 1)
        val WideSmall = AppWidgetSize(1 shl 2)
        val Medium = AppWidgetSize(1 shl 3)
        val Large = AppWidgetSize(1 shl 4)
        val ExtraLarge = AppWidgetSize(1 shl 5)
        val ExtraLargeLong = AppWidgetSize(1 shl 6)

        /**
         * NAMES must match SIZES in order and length, because toString picks each name by the
         * size's index in SIZES.
         */
        private val SIZES = listOf(Tiny, Small, WideSmall, Medium, Large, ExtraLarge, ExtraLargeLong)
        private val NAMES =
            listOf("tiny", "small", "wideSmall", "medium", "large", "extraLarge", "extraLargeLong")

        /**
         * Must stay below SIZES, because companion properties initialize from top to bottom.
         */
        val All = combine(SIZES)

        operator fun get(mask: Int) = AppWidgetSize(mask)

        fun combine(sizes: List<AppWidgetSize>) = sizes.fold(Unknown) { flags, size -> flags + size }
    }
}
