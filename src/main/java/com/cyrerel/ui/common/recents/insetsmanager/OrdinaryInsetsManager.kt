/*
 * Provides recent-screen insets with no caching. Each request is passed straight to the current
 * StandardInsetsCalculator, which starts as the default one, and the manager reports that
 * calculator's type.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import android.graphics.Insets
import android.view.WindowInsets
import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import com.cyrerel.common.recents.insetsmanager.StandardInsetsType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OrdinaryInsetsManager @Inject constructor(@DefaultStandardInsets defaultInsetsCalculator: StandardInsetsCalculator):
    RecentInsetsManager {
    private var insetsCalculator: StandardInsetsCalculator = defaultInsetsCalculator
    /**
     * The rotation is ignored and isValidInsets is never consulted, so the calculator's result is
     * returned as is.
     */
    override fun getRecentInsets(windowInsets: WindowInsets, rotation: Int): Insets {
        return getStandardInsets(windowInsets)
    }

    override val type: StandardInsetsType
        get() = insetsCalculator.type

    /**
     * The new calculator applies from the next call, since nothing is cached.
     */
    override fun setStandardCalculator(calculator: StandardInsetsCalculator) {
        insetsCalculator = calculator
    }

    override fun getStandardInsets(windowInsets: WindowInsets): Insets {
        return insetsCalculator.getStandardInsets(windowInsets)
    }
}
