/*
 * Holds an ActivityOptions so callers can read its Bundle and choose the launch display.
 */
package com.cyrerel.transition.utils

import android.app.ActivityOptions
import android.os.Bundle

class ActivityOptionsWrapper(val options: ActivityOptions) {
    fun toBundle(): Bundle = options.toBundle()
    fun setLaunchDisplayId(id: Int) {
        options.setLaunchDisplayId(id)
    }
}
