/*
 * Shows or hides a window's status and navigation bars by setting or clearing single bits in the
 * decor view's system UI visibility and in the window's fullscreen layout flag. Each method logs
 * the call and writes only when the computed flags differ from the current ones. The launcher
 * variant skips showing the status bar when the context reports a vertical hotseat.
 */
package com.cyrerel.ui.common.util

import android.view.View
import android.view.Window
import android.view.WindowManager
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

object SystemUIControlUtils : LogTag {

    override val TAG = "SystemUIControlUtils"

    fun showStatusBar(window: Window) {
        info("showStatusBar ${window}")
        // Showing clears the window-level FLAG_FULLSCREEN as well as the view bit, while hiding
        // sets only the view bit.
        toggleFullScreen(window, false)
        val attributes = window.decorView.systemUiVisibility
        // ANDing with the inverted bit clears just SYSTEM_UI_FLAG_FULLSCREEN, so visibility
        // holding both the fullscreen and hide-navigation bits keeps only hide-navigation.
        val showStatusBarAttributes = attributes and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
        if (showStatusBarAttributes != attributes) {
            window.decorView.systemUiVisibility = showStatusBarAttributes
        }
    }

    fun hideStatusBar(window: Window) {
        info("hideStatusBar ${window}")
        val attributes = window.decorView.systemUiVisibility
        val hideStatusBarAttributes = attributes or View.SYSTEM_UI_FLAG_FULLSCREEN
        if (hideStatusBarAttributes != attributes) {
            window.decorView.systemUiVisibility = hideStatusBarAttributes
        }
    }

    fun showStatusBarForLauncher(window: Window) {
        if (window.context.verticalHotseat) {
            info("skip showStatusBar because of verticalHotseat")
        } else {
            showStatusBar(window)
        }
    }

    fun toggleFullScreen(window: Window, fullscreen: Boolean) {
        info("toggleFullScreen $fullscreen ${window}")
        val attributes = window.attributes
        // takeIf yields null when the masked bits are 0, so isFullScreen is true exactly when
        // FLAG_FULLSCREEN is set.
        val isFullScreen = (attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
            .takeIf { it != 0 } != null

        // When the current and requested states already agree, neither branch runs and the window
        // is left untouched.
        when {
            !isFullScreen && fullscreen -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            isFullScreen && !fullscreen -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    fun showNavigationBar(window: Window) {
        info("showNavigationBar ${window}")
        val attributes = window.decorView.systemUiVisibility
        val showNavBarAttributes = attributes and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
        if (showNavBarAttributes != attributes) {
            window.decorView.systemUiVisibility = showNavBarAttributes
        }
    }

    fun hideNavigationBar(window: Window) {
        info("hideNavigationBar ${window}")
        val attributes = window.decorView.systemUiVisibility
        val hideNavBarAttributes = attributes or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (hideNavBarAttributes != attributes) {
            window.decorView.systemUiVisibility = hideNavBarAttributes
        }
    }
}
