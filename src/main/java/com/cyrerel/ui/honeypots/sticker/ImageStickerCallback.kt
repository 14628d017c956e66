/*
 * Lets a listener learn that a sticker attribute, named by string, changed.
 */
package com.cyrerel.ui.honeypots.sticker

interface ImageStickerCallback {
    fun onPropertyChanged(attribute: String)
}
