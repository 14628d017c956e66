/*
 * Declares the calls the launcher makes toward system UI: screen pinning, back and IME switcher
 * presses, status bar touches, accessibility button clicks, assistant gesture progress, taskbar
 * notifications, the foreground-service manager dialog, Searcle and hint calls. asBinder exposes
 * the binder, and setProxy swaps the ISystemUiProxy behind it.
 */
package com.cyrerel.sdk.systemui

import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent

import com.android.systemui.shared.recents.ISystemUiProxy

interface SystemUiProxy {
    fun asBinder(): IBinder
    /**
     * Takes a nullable proxy, so implementations must accept being cleared.
     */
    fun setProxy(nextProxy : ISystemUiProxy?)
    fun startScreenPinning(taskId: Int, isTopAppSplit: Boolean, splitPackageName: String?)
    fun stopScreenPinning()
    fun onBackPressed()
    fun onStatusBarTouchEvent(ev: MotionEvent?)
    fun onImeSwitcherPressed()
    fun notifyAccessibilityButtonClicked(displayId: Int)
    fun notifyAccessibilityButtonLongClicked()
    fun onAssistantProgress(progress: Float)
    fun onAssistantGestureCompletion(velocity: Float)
    fun startAssistant(bundle: Bundle?)
    fun notifyTaskbarNavigationBarInitialized()
    fun notifyOnLongPressRecentsWithMultiStar()
    fun startHintVI(screenId: Int)
    fun showFgsManagerDialog()
    fun startSearcle()
    fun cancelSearcle()
    fun connectToFgsManager(startService: Boolean)
    fun notifyTaskbarSPluginButtonClicked()
    fun invokeSearcle()
    fun isActive(): Boolean
    fun resetHintVI()
    fun invokeSearcleWithPackageName(packageName: String)
    fun moveHintDistance(direction: Int, distanceX: Int, distanceY: Int, elapsedTimeNs: Long)
}
