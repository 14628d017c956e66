package com.cyrerel.ui.honeypots.sticker

import android.graphics.Point
import android.view.View

/**
 * A control-only sticker: a frame with the control panel around a home item (the target view), so
 * the item can be moved, scaled and rotated like a sticker. Its size stays within the strategy's
 * scale bounds of the default size.
 */
class FrameControlStickerView(
    container: StickerContainer,
    properties: ViewProperties,
    orderManager: ViewOrderManager,
    callback: StickerView.Callback,
    private val itemSizeStrategy: ItemSizeStrategy
) : StickerView(container, properties, orderManager, callback, { null }) {

    private var target: View? = null

    override var targetView: View
        get() = target ?: super.targetView
        set(value) {
            target = value
        }

    override fun layoutId() = R.layout.container_sticker_view

    override fun getContentView(rootView: View): View? = rootView.findViewById(R.id.sticker_content)

    override fun isControlOnly() = true

    override fun setDefaultSize(width: Int, height: Int) {
        super.setDefaultSize(width, height)
        minSize.set((width * itemSizeStrategy.minScale).toInt(), (height * itemSizeStrategy.minScale).toInt())
        maxSize.set((width * itemSizeStrategy.maxScale).toInt(), (height * itemSizeStrategy.maxScale).toInt())
    }

    fun setTargetView(view: View, position: Point, size: Point) = updateByTargetView(view, position, size)

    /** Puts the frame around the target laid out at position with size; the padding holds the handles. */
    fun updateByTargetView(view: View, position: Point, size: Point) {
        target = view
        updateViewProperties(
            (position.x - paddingExtension).toFloat(),
            (position.y - paddingExtension).toFloat(),
            size.x + paddingExtension * 2,
            size.y + paddingExtension * 2,
            view.rotation
        )
    }
}
