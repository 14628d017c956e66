package com.cyrerel.ui.honeypots.sticker

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Sticker showing a picture (a bitmap or a drawable). Its flip state and whether the picture is
 * free content are serialised as JSON through attribute.
 */
class ImageStickerView(
    private val imageStickerCallback: ImageStickerCallback,
    container: StickerContainer,
    properties: ViewProperties,
    orderManager: ViewOrderManager,
    callback: StickerView.Callback,
    selectedItemProvider: () -> StickerView?
) : StickerView(container, properties, orderManager, callback, selectedItemProvider) {

    /** Set by getContentView while the base class builds the views, so it has no initialiser. */
    private lateinit var imageView: ImageView
    private var flip = false
    private var isFreeContent = true

    /**
     * JSON form, for example {"flip":false,"free":true}.
     */
    var attribute: String
        get() = JsonObject().apply {
            addProperty("flip", flip)
            addProperty("free", isFreeContent)
        }.toString()
        set(value) {
            // Parse errors and missing keys are swallowed, as in the other stickers.
            runCatching {
                val obj = JsonParser.parseString(value).asJsonObject
                isFreeContent = obj.get("free")?.asBoolean ?: true
                setFlip(obj.get("flip").asBoolean)
            }
        }

    override fun layoutId() = R.layout.container_sticker_view

    override fun getContentView(rootView: View): View =
        ImageView(rootView.context).also {
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            rootView.findViewById<android.widget.FrameLayout>(R.id.sticker_content).addView(it)
            imageView = it
        }

    fun setContent(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }

    fun setContent(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    fun setFreeContent(free: Boolean) {
        isFreeContent = free
    }

    override fun onPropertyChanged() {
        imageStickerCallback.onPropertyChanged(attribute)
    }

    override fun onFlip() {
        setFlip(!flip)
        imageStickerCallback.onPropertyChanged(attribute)
    }

    private fun setFlip(value: Boolean) {
        flip = value
        flipView(imageView, value)
    }
}
