/*
 * Applies a rounded-corner setting to a view through semSetRoundedCorners and logs failures
 * instead of throwing them.
 */
package com.cyrerel.common.wrapper

import android.util.Log
import android.util.Pair
import android.view.View
import android.view.semSetRoundedCorners

object SettingRoundCornerWrapper {
        fun makeBottomCornerRound(view: View?, offset: Int, corner: Int ) {
        try {
            view?.semSetRoundedCorners(corner, Pair(offset, offset))

        } catch (e: NoSuchMethodError) {
            Log.e("Error", "API not Found", e)
        } catch (e: Exception) {
            Log.e("Error", "others exception", e)
        }
    }
}
