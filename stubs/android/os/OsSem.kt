// Stands in for the vendor platform's sem* members of android.os classes. Instance members are extensions; the
// static ones (Debug.semIsProductDev, Build.VERSION.SEM_*, VibrationEffect.semCreateWaveform) live in objects
// named after their class, which the project's SemWrapper calls.
package android.os

fun Vibrator.semGetSupportedVibrationType(): Int = if (hasAmplitudeControl()) 2 else if (hasVibrator()) 1 else 0

/**
 * The tag is dropped and the builder returned unchanged, where the vendor call records it on the
 * attributes.
 */
fun VibrationAttributes.Builder.semAddTag(tag: String): VibrationAttributes.Builder = this

object SemDebug {
    /** A product-development build is any non-user build. */
    fun semIsProductDev(): Boolean = Build.TYPE != "user"
}

object SemBuildVersion {
    val SEM_PLATFORM_INT: Int get() = SystemProperties.getInt("ro.build.version.sep", 0)
    val SEM_FIRST_SDK_INT: Int get() = SystemProperties.getInt("ro.product.first_api_level", Build.VERSION.SDK_INT)
}

object SemVibrationEffect {
    /** The vendor effect index maps onto the AOSP predefined effect of the same index where one exists. */
    fun semCreateWaveform(type: Int, repeat: Int): VibrationEffect =
        runCatching { VibrationEffect.createPredefined(type) }.getOrElse { VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK) }
}

fun PowerManager.semGoToSleep(time: Long, reason: Int, flags: Int) = goToSleep(time, reason, flags)
