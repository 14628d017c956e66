package com.cyrerel.ui.common.quickoption

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.ui.common.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [QuickOptionColorUtils] is a utility class providing some colors.
 */
@Singleton
class QuickOptionColorUtils @Inject constructor(
    @HomeAppContext private val context: Context
) {

    /**
     * Returns the background color of the quick option.
     */
    fun getBackgroundColor(): Int {
        // Both methods branch on the same flag, so background and child colors always come from
        // one matching set.
        return if (Rune.SUPPORT_PARTIAL_BLUR) {
            context.resources.getColor(R.color.quick_option_bg_color_blur, null)
        } else {
            context.resources.getColor(R.color.quick_option_bg_color, null)
        }
    }

    /**
     * Returns the foreground color of the quickoption children.
     */
    val foregroundColor: Int get() {
        return if (Rune.SUPPORT_PARTIAL_BLUR) {
            context.resources.getColor(R.color.quick_option_child_bg_color, null)
        } else {
            context.resources.getColor(R.color.quick_option_child_no_blur_bg_color, null)
        }
    }

}
