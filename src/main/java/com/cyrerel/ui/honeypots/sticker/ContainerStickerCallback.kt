package com.cyrerel.ui.honeypots.sticker

import android.view.View

/**
 * Lets a container sticker report attribute changes and obtain its child view.
 */
interface ContainerStickerCallback {
    fun onPropertyChanged(attribute: String)
    fun onChildRequested(): View?
}
