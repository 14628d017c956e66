/*
 * Pairs an optional bitmap with a label and exposes one shared placeholder instance.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap

// Shared 1x1 placeholder for low-res icons
data class IconAndLabel(
    val icon: Bitmap?,
    val label: CharSequence
) {
    companion object {
        /**
         * Built once with the companion, so every LOW_RES_ICON_AND_LABEL use shares it.
         */
        private val LOW_RES_ICON = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val LOW_RES_ICON_AND_LABEL = IconAndLabel(LOW_RES_ICON, "")
    }
}
