/*
 * Text view for an item label. styleData sets line count, colour, shadow, gravity and text size in
 * one step, labelData sets the text, and labelLength measures the unwrapped width of whatever text
 * is shown.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.LabelStyle

class LabelView(context: Context, attrs: AttributeSet? = null): androidx.appcompat.widget.AppCompatTextView(context, attrs) {
    var styleData = LabelStyle()
        set(value) {
            field = value
            // The setter reads styleData after the field has been assigned, so these values come
            // from the new style.
            maxLines = styleData.maxLine
            setTextColor(styleData.textColor)
            setShadowLayer(styleData.shadowRadius, styleData.shadowDx, styleData.shadowDy, styleData.shadowColor)
            // Orientation 1 centres vertically; any other value centres horizontally.
            gravity = if (styleData.orientation == 1) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
            // Size is given in dp, converted to px, then scaled by the shared ratio: 12dp on a
            // density 2.0 screen gives 24px times iconTextSizeRatio.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                styleData.textSize,
                context.resources.displayMetrics
            ).times(IconBaseInfo.iconTextSizeRatio).also {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }

    var labelData: String? = ""
        set(value) {
            // Null is stored as an empty string, so the getter returns null only through direct
            // field use.
            field = value ?: ""
            // show line breaks as spaces
            text = field?.replace("\n", " ")
        }

    var stateData: IconState = IconState.NONE
        set(value) {
            field = value
            updateAppTimerLabelIfNeeded()
        }

    /**
     * Width in pixels of the whole text on one line, measured with a fresh Paint that copies this
     * view's size, font features, spacing and typeface.
     */
    val labelLength: Float
        get() = Paint().run {
            textSize = this@LabelView.textSize
            fontFeatureSettings = this@LabelView.fontFeatureSettings
            letterSpacing = this@LabelView.letterSpacing
            typeface = this@LabelView.typeface
            measureText(this@LabelView.text.toString())
        }

    private fun updateAppTimerLabelIfNeeded() {}
}
