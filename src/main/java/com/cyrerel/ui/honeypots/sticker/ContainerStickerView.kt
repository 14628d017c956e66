/*
 * Hosts a child view supplied through the callback inside a sticker frame, scaling it from a
 * remembered base size to whatever size the frame is laid out at. The child is requested in a post
 * on the content view, and each later layout change computes the inner size, records the base size
 * on first use, and updates scale and translation. The base size and flip state travel through the
 * attribute JSON string, which the callback receives whenever either changes.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class ContainerStickerView(
    private val stickerCallback: ContainerStickerCallback,
    container: StickerContainer,
    properties: ViewProperties,
    orderManager: ViewOrderManager,
    callback: StickerView.Callback,
    selectedItemProvider: () -> StickerView?,
) : StickerView(
    container,
    properties,
    orderManager,
    callback,
    selectedItemProvider,
) {

    companion object {
        private const val TAG = "ContainerStickerView"
        private const val DEBUG = true
    }

    override val settingButtonResourceId: Int = R.drawable.ctl_panel_ic_text_edit
    private lateinit var contentView: FrameLayout
    /**
     * Zero until the first measured size or a parsed attribute sets it; a zero side means the size
     * is not yet known.
     */
    private val baseSize = Point() // original size
    private var flip = false
    private var childView: View? = null

    override fun layoutId(): Int {
        return R.layout.container_sticker_view
    }

    /**
     * Toggles the flip and then reports the new attribute so the callback can persist it.
     */
    override fun onFlip() {
        setFlip(!flip)
        stickerCallback.onPropertyChanged(attribute)
    }

    private fun setFlip(flip: Boolean) {
        this.flip = flip
        flipView(contentView, flip)
    }

    /**
     * Serialized as a JSON object with width, height and flip.
     */
    var attribute: String
        get() {
            return JsonObject().apply {
                addProperty("width", baseSize.x)
                addProperty("height", baseSize.y)
                addProperty("flip", flip)
            }.toString()
        }
        set(value) {
            // Malformed or incomplete JSON is swallowed, but fields parsed before the failure keep
            // their new values, so a string with width and no height changes only the width.
            runCatching {
                val obj = JsonParser.parseString(value).asJsonObject
                baseSize.x = obj.get("width").asInt
                baseSize.y = obj.get("height").asInt
                setFlip(obj.get("flip").asBoolean)
            }
        }

    override fun getContentView(rootView: View): View {
        contentView = rootView.findViewById(R.id.sticker_content)
        return contentView
    }

    override fun onClick() {
        if (isSelectedState) {
            showSettingDialog()
        }
    }

    /**
     * Pins the child's layout size to the base size and centres the pivot so later scaling grows
     * evenly from the middle.
     */
    private fun updateSizeAndPivot(view: View) {
        view.layoutParams.width = baseSize.x
        view.layoutParams.height = baseSize.y
        view.pivotX = baseSize.x / 2f
        view.pivotY = baseSize.y / 2f
        view.requestLayout()
    }

    init {
        // Deferred to the view's message queue; contentView must already be assigned through
        // getContentView, or the lateinit access throws. If the callback returns null, no child or
        // listener is added and onSizeChanged never runs.
        contentView.post {
            stickerCallback.onChildRequested()?.let {
                contentView.addView(it)
                childView = it
                contentView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                    val width = right - left - (paddingExtension * 2)
                    val height = bottom - top - (paddingExtension * 2)
                    onSizeChanged(width, height)
                }
            }
        }
    }

    private fun onSizeChanged(width: Int, height: Int) {
        if (childView == null) {
            // ignore onSizeChanged until childView is available.
            return
        }
        if (DEBUG) {
            Log.i(TAG, "onSizeChanged : $width - $height - $baseSize")
        }
        // The first size seen becomes the base size and is reported at once.
        if (baseSize.x <= 0 || baseSize.y <= 0) {
            // set baseSize for first time.
            baseSize.x = width
            baseSize.y = height
            stickerCallback.onPropertyChanged(attribute)

            // updateSizeAndPivot
            childView?.let {
                updateSizeAndPivot(it)
            }
        }
        childView?.let {
            // updateSizeAndPivot
            if (it.layoutParams.width != baseSize.x || it.layoutParams.height != baseSize.y) {
                updateSizeAndPivot(it)
            }
        }
        if (baseSize.x > 0 && baseSize.y > 0) {
            // update childView
            childView?.let {
                // For example, a base of 200×100 laid out at 400×100 gives scaleX 2, scaleY 1 and
                // translationX (400−200)/2 = 100, which centres the scaled child.
                it.scaleX = width.toFloat() / baseSize.x
                it.scaleY = height.toFloat() / baseSize.y
                it.translationX = (width - it.layoutParams.width) / 2f
                it.translationY = (height - it.layoutParams.height) / 2f
            }
        }
    }

    override fun showSettingDialog() {
        if (isInEditMode) {
        }
    }
}
