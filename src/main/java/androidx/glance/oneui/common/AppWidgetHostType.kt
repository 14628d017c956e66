/*
 * Wraps a bit mask of host types in a value class, with a private constructor so values come only
 * from the named constants or get(). A provider that targets both hosts holds mask 3, so
 * contains(Home) is (1 or 3) == 3, which is true, and Unknown (0) is contained in every value.
 */
package androidx.glance.oneui.common

/**
 * Host type flags: the host a widget is shown in, and the hosts a provider targets.
 */
@JvmInline
value class AppWidgetHostType private constructor(private val mask: Int) {
    /** Subset test: a provider's target flags contain the host's type. */
    operator fun contains(other: AppWidgetHostType): Boolean = (other.mask or mask) == mask

    fun toInt(): Int = mask

    override fun toString() =
        when (mask) {
            MASK_HOME -> "home"
            MASK_LOCK_AND_AOD -> "lockAndAOD"
            MASK_HOME or MASK_LOCK_AND_AOD -> "home|lockAndAOD"
            else -> "unknown"
        }

    companion object {
        private const val MASK_HOME = 1
        private const val MASK_LOCK_AND_AOD = 2

        val Unknown = AppWidgetHostType(0)
        val Home = AppWidgetHostType(MASK_HOME)
        val LockAndAOD = AppWidgetHostType(MASK_LOCK_AND_AOD)

        fun get(mask: Int) = AppWidgetHostType(mask)
    }
}
