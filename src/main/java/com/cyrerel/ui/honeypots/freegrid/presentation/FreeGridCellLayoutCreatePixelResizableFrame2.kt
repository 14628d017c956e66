/*
 * Wraps the view model's item layout style as a callback that turns a scale factor and a span into
 * a SpannableStyle.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class FreeGridCellLayoutCreatePixelResizableFrame2(private val viewModel: FreeGridViewModel) :
    Lambda<SpannableStyle>(2), Function2<Float, Point, SpannableStyle> {
    override fun invoke(
        scaleFactor: Float,
        span: Point
    ): SpannableStyle {
        // The style method takes the span first, so the two arguments swap places here.
        return viewModel.itemLayoutStyle.createSpannableItemStyle(span, scaleFactor)
    }
}
