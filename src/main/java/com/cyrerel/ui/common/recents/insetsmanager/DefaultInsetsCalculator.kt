/*
 * Computes standard insets from status bars, navigation bars and display cutout together. It
 * accepts a WindowInsets as valid only when the status bar and navigation bar insets are both
 * non-zero, and it reports DEFAULT as its type.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import android.graphics.Insets
import android.view.WindowInsets
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import com.cyrerel.common.recents.insetsmanager.StandardInsetsType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultInsetsCalculator @Inject constructor(): StandardInsetsCalculator {
    /**
     * getInsetsIgnoringVisibility is used, so bars that are currently hidden still add their size.
     */
    override fun getStandardInsets(windowInsets: WindowInsets): Insets {
        return windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
        )
    }

    /**
     * Returns false if either bar reports Insets.NONE, even when the other bar is non-zero.
     */
    override fun isValidInsets(windowInsets: WindowInsets): Boolean = (windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.statusBars()
    ) != Insets.NONE && windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.navigationBars()
    ) != Insets.NONE)

    override val type: StandardInsetsType
        get() = StandardInsetsType.DEFAULT
}
