/*
 * Keeps a view only if its content description isn't "control_view" and its tag isn't a
 * StickerView; a null tag passes.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.ui.honeypots.sticker.StickerView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object FreeGridCellLayoutGetHomeItemViews1 : Lambda<Boolean>(1), Function1<View, Boolean> {
    override fun invoke(it: View): Boolean {
        return it.contentDescription != "control_view" && it.tag !is StickerView
    }
}
