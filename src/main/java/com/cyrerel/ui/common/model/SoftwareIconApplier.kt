/*
 * Gives the app item a mutable ARGB_8888 copy of the icon, only when folder icon caching is
 * unsupported.
 */
package com.cyrerel.ui.common.model

import android.graphics.Bitmap
import com.cyrerel.common.Rune
import com.cyrerel.sdk.source.entity.AppItem

internal fun <T : Any> T.applySoftwareIcon(appItem: AppItem, icon: Bitmap) {
    if (!Rune.SUPPORT_FOLDER_ICON_CACHE) {
        appItem.setIconBySoftwareConfig(icon.copy(Bitmap.Config.ARGB_8888, true))
    }
}
