/*
 * Supplies optional hooks for a color picker dialog and a fragment manager; both return null
 * unless an implementer overrides them.
 */
package com.cyrerel.ui.honeypots.sticker

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager

interface PlugInCompatibility {

    fun createColorPicker(currentColor: Int, recentlyUsedColors: IntArray, action: (Int) -> Unit): AppCompatDialog? = null

    fun getFragmentManager(): FragmentManager? = null
}
