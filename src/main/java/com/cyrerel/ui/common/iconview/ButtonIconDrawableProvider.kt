/*
 * Zero-argument function that loads the check_selected_icon drawable from the held context. It
 * reads the resource again on every call, so the result is never cached.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import android.graphics.drawable.Drawable
import com.cyrerel.ui.common.R
import kotlin.jvm.internal.Lambda

internal class ButtonIconDrawableProvider(private val context: Context) : Lambda<Drawable?>(0), Function0<Drawable?> {

    override fun invoke(): Drawable? {
        return context.getDrawable(R.drawable.check_selected_icon)
    }
}
