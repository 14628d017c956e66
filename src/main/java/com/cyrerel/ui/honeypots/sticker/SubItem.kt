/*
 * Contract for an item shown with a sticker that reacts to selection, alignment and dark mode.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.View

interface SubItem {
    val view: View
    fun onSelected(border: Boolean = true)
    fun onDeselected()
    val viewAlign get() = SubButton.UNDEFINED
    fun hasAlign(align: Int): Boolean
    fun setDarkColorMode(darkMode: Boolean)
}
