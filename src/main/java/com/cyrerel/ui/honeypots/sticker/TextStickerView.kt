/*
 * Text sticker that keeps its styling in properties, applies each change to a TextView found in
 * its layout, and round-trips all of them through a JSON string. Each setter stores its value and
 * updates the content view once that view exists. Bold, italic, strike, underline and font all go
 * through updateTextStyle, which rebuilds the typeface and paint flags together. The attribute
 * setter loads a saved JSON string with style updates held back and applies them once at the end.
 * The getter serializes the same fields for the callback on property changes and flips, and clicks
 * open a settings dialog depending on selection and edit mode.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyrerel.common.fontutil.FontListUtil

class TextStickerView constructor(
    private val textStickerCallback: TextStickerCallback,
    container: StickerContainer,
    properties: ViewProperties,
    orderManager: ViewOrderManager,
    callback: StickerView.Callback,
    selectedItemProvider: () -> StickerView?
): StickerView(container, properties, orderManager, callback, selectedItemProvider) {

    companion object {
        private const val DEFAULT_TEXT_SIZE = 24
        private const val SYSTEM_DEFAULT = "System Default"
    }

    /**
     * Computed once; it evaluates to 0 if read before getContentView has set the content view.
     */
    private val textPadding by lazy {
        contentView?.context?.resources?.getDimensionPixelSize(R.dimen.sticker_text_padding) ?: 0
    }

    private val bgCornerRadius by lazy {
        container.viewGroup.context.resources.getDimensionPixelSize(R.dimen.text_sticker_bg_corner_radius)
    }

    override fun layoutId() = R.layout.text_sticker_view_layout

    override fun onPropertyChanged() {
        textStickerCallback.onPropertyChanged(attribute)
    }

    override fun onFlip() {
        flip = !flip
        textStickerCallback.onPropertyChanged(attribute)
    }

    var fontName = ""
        set(value) {
            // "System Default" and the empty string both clear the stored name and fall back to
            // the default typeface with the last computed bold and italic style.
            if (value != SYSTEM_DEFAULT && value.isNotEmpty()) {
                field = value
                updateTextStyle()
            } else {
                field = ""
                contentView?.setTypeface(null, lastTypeface)
            }
        }

    var text = ""
        set(value) {
            contentView?.text = value
            field = value
        }
    var textSize = DEFAULT_TEXT_SIZE
        set(value) {
            contentView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.toFloat())
            field = value
        }
    var bold = false
        set(value) {
            field = value
            updateTextStyle()
        }
    var italic = false
        set(value) {
            field = value
            updateTextStyle()
        }
    var strike = false
        set(value) {
            field = value
            updateTextStyle()
        }
    var underline = false
        set(value) {
            field = value
            updateTextStyle()
        }
    var textAlign = Gravity.CENTER_HORIZONTAL
        set(value) {
            field = value
            // Vertical centering is kept whatever horizontal alignment is chosen.
            contentView?.gravity = value or Gravity.CENTER_VERTICAL
        }
    var transparency = 100
        set(value) {
            field = value
            // Percent to alpha: 100 gives 1.0 and 50 gives 0.5.
            contentView?.alpha = value / 100f
        }
    var textColor = Color.WHITE
        set(value) {
            field = value
            contentView?.setTextColor(value)
        }
    var backgroundColor = 0
        set(value) {
            field = value
            contentView?.let {
                // The rounded background is inset by paddingExtension, and the text padding grows
                // by the same amount so the text stays inside the painted area.
                val padding = paddingExtension
                val textPadding = 0 + padding
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(value)
                    cornerRadius = bgCornerRadius.toFloat()
                }
                it.background = InsetDrawable(drawable, padding)
                it.setPadding(
                    textPadding + this.textPadding,
                    textPadding,
                    textPadding + this.textPadding,
                    textPadding
                )
            }
        }
    var useCustomColor = false
    var useCustomBgColor = false

    private var flip = false
        set(value) {
            field = value
            contentView?.let { flipView(it, value) }
        }

    private var lastTypeface = Typeface.NORMAL

    override val settingButtonResourceId = R.drawable.ctl_panel_ic_text_edit

    private var isAttributeLoading = false

    /**
     * Keys must match between getter and setter. The setter reads every key and throws on a
     * missing one, which runCatching swallows, so properties assigned before that key keep their
     * new values.
     */
    var attribute: String
        get() =
            JsonObject().let {
                it.addProperty("bold", bold)
                it.addProperty("italic", italic)
                it.addProperty("strike", strike)
                it.addProperty("underline", underline)
                it.addProperty("textAlign", textAlign)
                it.addProperty("transparency", transparency)
                it.addProperty("use_custom_color", useCustomColor)
                it.addProperty("use_custom_bg_color", useCustomBgColor)
                it.addProperty("textColor", textColor)
                it.addProperty("backgroundColor", backgroundColor)
                it.addProperty("textSize", textSize)
                it.addProperty("fontName", fontName)
                it.addProperty("flip", flip)

                return@let it.toString()
            }
        set(value) {
            runCatching {
                JsonParser.parseString(value).asJsonObject.let {
                    // Makes updateTextStyle return early in each setter below, so the style is
                    // rebuilt once at the end with all values in place.
                    isAttributeLoading = true
                    bold = it.get("bold").asBoolean
                    italic = it.get("italic").asBoolean
                    strike = it.get("strike").asBoolean
                    underline = it.get("underline").asBoolean
                    flip = it.get("flip").asBoolean
                    textAlign = it.get("textAlign").asInt
                    transparency = it.get("transparency").asInt
                    useCustomColor = it.get("use_custom_color").asBoolean
                    useCustomBgColor = it.get("use_custom_bg_color").asBoolean
                    textColor = it.get("textColor").asInt
                    backgroundColor = it.get("backgroundColor").asInt
                    textSize = it.get("textSize").asInt
                    fontName = it.get("fontName").asString
                    isAttributeLoading = false

                    updateTextStyle()
                }
            }
            // Clears the flag even when parsing failed partway, so later setter calls update the
            // style again.
            isAttributeLoading = false
        }

    private fun updateTextStyle() {
        if (isAttributeLoading) {
            return
        }
        // Typeface style flags combine, so bold and italic together give Typeface.BOLD_ITALIC.
        lastTypeface = Typeface.NORMAL
        if (bold) {
            lastTypeface = lastTypeface or Typeface.BOLD
        }
        if (italic) {
            lastTypeface = lastTypeface or Typeface.ITALIC
        }

        // Clears only the strike and underline bits and keeps any other paint flags the view
        // already has.
        var paintFlags = (contentView?.paintFlags ?: 0) and
            (Paint.STRIKE_THRU_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG).inv()
        if (strike) {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        if (underline) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        contentView?.apply {
            when {
                // A named font is used only if FontListUtil knows it; if loading it returns null,
                // the typeface is left unchanged.
                fontName.isNotEmpty() && FontListUtil.hasFont(fontName) -> {
                    FontListUtil.getFont(context, fontName)?.also { setTypeface(it, lastTypeface) }
                }
                else -> setTypeface(null, lastTypeface)
            }
            setPaintFlags(paintFlags)
            val padding = paddingExtension
            setPadding(
                textPadding + padding,
                padding,
                textPadding + padding,
                padding
            )
        }
    }

    /**
     * Captures the TextView so the property setters can reach it; until this runs they only store
     * values.
     */
    override fun getContentView(rootView: View): View =
        rootView.findViewById<TextView>(R.id.sticker_content).also {
            contentView = it
        }

    private var contentView: TextView? = null

    override fun onClick() {
        if (container.supportUnifiedEditMode) {
            when {
                // In unified edit mode, an empty sticker that is the only selected item opens
                // settings directly; other clicks go to the base handling.
                text.isEmpty() && selectedItemCount == 1 && isSelectedState -> {
                    showSettingDialog()
                }
                else -> {
                    super.onClick()
                }
            }
        } else if (isSelectedState) {
            showSettingDialog()
        }
    }

    override fun showSettingDialog() {
        // Opens the dialog only in edit mode and once the content view has been found.
        if (!isInEditMode) return
        contentView?.let {
            TextStickerSettingDialog.create(it.context, this, container as PlugInCompatibility, textStickerCallback)
        }
    }
}
