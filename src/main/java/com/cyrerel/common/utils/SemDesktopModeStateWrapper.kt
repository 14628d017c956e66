/*
 * Top-level helpers that read the enabled and displayType fields of a SemDesktopModeState and
 * return them unchanged as Ints.
 */
package com.cyrerel.common.utils

import com.samsung.android.desktopmode.SemDesktopModeState

fun getDesktopModeStateEnabled(modeState: SemDesktopModeState): Int = modeState.enabled

fun getDesktopModeStateDisplayType(modeState: SemDesktopModeState): Int = modeState.displayType
