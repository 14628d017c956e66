// Stands in for the SESL appcompat SeslAnimationUtils: the vendor's named easing curves, as path interpolators.
package androidx.appcompat.animation

import android.view.animation.PathInterpolator

object SeslAnimationUtils {
    @JvmField val SINE_IN_OUT_80 = PathInterpolator(0.33f, 0f, 0.2f, 1f)
}
