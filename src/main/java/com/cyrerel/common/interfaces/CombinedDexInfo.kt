/*
 * Declares queries on the primary display and a StateFlow tracking whether the taskbar is docked.
 */
package com.cyrerel.common.interfaces

import android.view.Display
import kotlinx.coroutines.flow.StateFlow

interface CombinedDexInfo {

    fun isDexSpace(): Boolean
    fun isDockedTaskbar(): StateFlow<Boolean>
    fun getPrimaryDisplay(): Display
    fun getPrimaryDisplayId(): Int
}
