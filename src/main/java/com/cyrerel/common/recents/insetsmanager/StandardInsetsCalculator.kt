/*
 * Computes standard Insets from WindowInsets under one StandardInsetsType, and reports whether
 * given WindowInsets are valid for it.
 */
package com.cyrerel.common.recents.insetsmanager

import android.graphics.Insets
import android.view.WindowInsets

interface StandardInsetsCalculator {

    val type: StandardInsetsType

    fun getStandardInsets(windowInsets: WindowInsets): Insets

    fun isValidInsets(windowInsets: WindowInsets): Boolean

}
