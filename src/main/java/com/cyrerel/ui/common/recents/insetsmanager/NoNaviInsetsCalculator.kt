/*
 * Computes standard insets while leaving navigation bars out, combining only the status bars and
 * the display cutout. It validates on the status bar alone and reports NO_NAVI as its type.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import android.graphics.Insets
import android.view.WindowInsets
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import com.cyrerel.common.recents.insetsmanager.StandardInsetsType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NoNaviInsetsCalculator @Inject constructor(): StandardInsetsCalculator {
    override fun getStandardInsets(windowInsets: WindowInsets): Insets {
        return windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout()
        )
    }

    /**
     * Navigation bars are not checked, so a WindowInsets with no navigation bar still passes if
     * its status bar inset is non-zero.
     */
    override fun isValidInsets(windowInsets: WindowInsets): Boolean = (windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.statusBars()
    ) != Insets.NONE)

    override val type: StandardInsetsType
        get() = StandardInsetsType.NO_NAVI
}
