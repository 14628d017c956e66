/*
 * Clears the animator's cache on every configuration change, such as rotation, so values computed
 * under the old configuration are not reused. Low-memory signals are ignored.
 */
package com.cyrerel.transition.anim.floating

import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.cyrerel.common.log.info

class FloatingAnimatorCallbacks(private val animator: FloatingAnimator) :
    ComponentCallbacks {
    override fun onConfigurationChanged(configuration: Configuration) {
        animator.run {
            info("onConfigurationChanged, cacheClear")
            cacheClear()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {

    }
}
