/*
 * Decides whether a layout should be shifted for a display cutout by reading the platform's
 * built-in cutout config string. The string for the given orientation is read and trimmed, then
 * classed by its suffix as none, left, right or centre. A shift is asked for only in portrait when
 * the cutout counts as centre.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn

object DisplayCutoutUtils : LogTag {

    override val TAG = "DisplayCutoutUtils"

    fun needToShiftLayout(context: Context, isLandscape: Boolean): Boolean {
        // Landscape always yields false, although the sub-display string is still read. In
        // portrait, any non-empty main string without an @left or @right suffix leads to a shift.
        return getCutoutLocation(context, isLandscape) == DISPLAY_CUTOUT_LOCATION_CENTER && !isLandscape
    }

    private fun getCutoutLocation(context: Context, isLandscape: Boolean): Int {
        val cutoutId = if (isLandscape) {
            context.resources.getIdentifier(
                "config_subBuiltInDisplayCutout", "string", "android"
            )
        } else {
            context.resources.getIdentifier(
                "config_mainBuiltInDisplayCutout", "string", "android"
            )
        }

        var value = ""
        try {
            // If getIdentifier found no such name it returned 0, so getString throws
            // NotFoundException and value stays empty. The trim drops every character up to and
            // including the space.
            value = context.resources.getString(cutoutId).trim { it <= ' ' }
        } catch (e: Resources.NotFoundException) {
            warn("Invalid DisplayCoutout resource: $e")
        }

        // For example, "…@left" gives LEFT, and any other non-empty value, whatever its form,
        // counts as CENTER.
        return if (TextUtils.isEmpty(value)) {
            DISPLAY_CUTOUT_LOCATION_NO
        } else if (value.endsWith("@left")) {
            DISPLAY_CUTOUT_LOCATION_LEFT
        } else if (value.endsWith("@right")) {
            DISPLAY_CUTOUT_LOCATION_RIGHT
        } else {
            DISPLAY_CUTOUT_LOCATION_CENTER
        }
    }

    private const val DISPLAY_CUTOUT_LOCATION_NO = 0
    private const val DISPLAY_CUTOUT_LOCATION_LEFT = 1
    private const val DISPLAY_CUTOUT_LOCATION_RIGHT = 2
    private const val DISPLAY_CUTOUT_LOCATION_CENTER = 3
}
