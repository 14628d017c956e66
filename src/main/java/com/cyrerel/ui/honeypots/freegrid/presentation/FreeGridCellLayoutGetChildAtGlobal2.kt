/*
 * Predicate that is true only for views whose tag is a StickerView; a null tag gives false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.ui.honeypots.sticker.StickerView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object FreeGridCellLayoutGetChildAtGlobal2 : Lambda<Boolean>(1), Function1<View, Boolean> {
    override fun invoke(it: View): Boolean = it.tag is StickerView
}
