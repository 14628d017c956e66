/*
 * View-kind checks; each returns false unless an implementer overrides it.
 */
package com.cyrerel.ui.common

interface ScreenView {
    fun isWorkspacePotView(): Boolean = false
    fun isHomeScreenView(): Boolean = false
    fun isHotSeatPotView(): Boolean = false
    fun isLargeFolderView(): Boolean = false
}
