/*
 * Reads and writes window layout parameters and a Window, each call taking a Context.
 * getWindowInfo may return null; clearWindowInfo takes only the Context.
 */
package com.cyrerel.sdk

import android.content.Context
import android.view.Window
import android.view.WindowManager

interface HoneyWindowController {
    fun getWindowLayoutParam(context: Context): WindowManager.LayoutParams
    fun setWindowLayoutParam(context: Context, layoutParams: WindowManager.LayoutParams)
    fun getWindowInfo(context: Context): Window?
    fun setWindowInfo(context: Context, window: Window)

    fun clearWindowInfo(context: Context)
}
