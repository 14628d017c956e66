/*
 * Copies id, rotation and flags from a Display; a null display yields -1, 0 and 0.
 */
package com.cyrerel.common.data

import android.view.Display

class DisplayInfo(
    display: Display?
) {
    val displayId: Int = display?.displayId ?: -1
    val rotation: Int = display?.rotation ?: 0
    val flags: Int = display?.flags ?: 0
    var type:Int = 0
}
