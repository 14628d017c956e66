/*
 * Holds the layout and label state of a spannable item, with label style and visibility in
 * MutableLiveData so they can be observed. applyHomeUpSetting picks the home or apps label flag
 * and passes the result to hideLabel, which updates the style and posts the visibility. copyValue
 * overwrites these fields from another style but keeps this instance's own LiveData objects.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point
import android.util.Size
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.cyrerel.sdk.source.HomeUpDataSource

data class SpannableStyle(
    var size : Size = Size(100, 100),
    override var drawablePadding : Int = 0,
    override var position: Point = Point(0, 0),
    override var innerPadding : Point = Point(0 , 0),
    val labelVisibility : MutableLiveData<Int> = MutableLiveData(View.VISIBLE),
    var appliedScale : Float = 1.0f
) : BaseStyle {
    /**
     * Because this is declared outside the constructor, it is left out of equals, hashCode and
     * copy.
     */
    var labelStyle = MutableLiveData(LabelStyle())

    override fun applyHomeUpSetting(value: HomeUpDataSource.IconViewData, isHomeIcon: Boolean) {
        val hideLabel = if (isHomeIcon) {
            // For example, hideLabel false with showHomeLabel true keeps the label; hideLabel true
            // or showHomeLabel false hides it.
            value.hideLabel || !value.showHomeLabel
        } else {
            value.hideLabel || !value.showAppsLabel
        }
        hideLabel(hideLabel)
    }

    private fun hideLabel(hide: Boolean) {
        // This mutates the current LabelStyle without setting a new value, so labelStyle observers
        // are not notified. A hidden label becomes INVISIBLE and keeps its space.
        labelStyle.value?.hideLabel = hide
        labelVisibility.postValue(
            if (labelStyle.value?.hideLabel == true)
                View.INVISIBLE
            else View.VISIBLE
        )
    }

    override fun toString(): String {
        return "SpannableStyle(" +
            "size=${size}, drawablePadding=${drawablePadding}, position=${position}, "+
            "innerPadding=${innerPadding}, labelVisibility=${labelVisibility.value}, "+
            "appliedScale=${appliedScale}, labelStyle=${labelStyle.value})"
    }

    fun copyValue(newStyle: SpannableStyle) {
        // The Size and Point objects are shared with newStyle, not copied. The setValue calls
        // below must run on the main thread.
        size = newStyle.size
        drawablePadding = newStyle.drawablePadding
        position = newStyle.position
        innerPadding = newStyle.innerPadding
        labelVisibility.value = newStyle.labelVisibility.value
        labelStyle.value = newStyle.labelStyle.value
        appliedScale = newStyle.appliedScale
    }
}
