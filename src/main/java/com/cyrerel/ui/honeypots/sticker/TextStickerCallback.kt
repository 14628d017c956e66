/*
 * Receives text edits and serialized property changes from a text sticker.
 */
package com.cyrerel.ui.honeypots.sticker

interface TextStickerCallback {
    fun onTextChanged(text: String)
    fun onPropertyChanged(property: String)
}
