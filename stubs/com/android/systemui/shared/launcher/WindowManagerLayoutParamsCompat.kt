// Stands in for the SystemUI-shared launcher WindowManagerLayoutParamsCompat: the insets a window provides (the
// hidden AOSP layout-params field).
package com.android.systemui.shared.launcher

import android.view.InsetsFrameProvider
import android.view.WindowManager

object WindowManagerLayoutParamsCompat {
    @JvmStatic
    fun getProvidedInsets(layoutParams: WindowManager.LayoutParams): Array<InsetsFrameProvider>? = layoutParams.providedInsets

    @JvmStatic
    fun setProvidedInsets(layoutParams: WindowManager.LayoutParams, providedInsets: Array<InsetsFrameProvider>?) {
        layoutParams.providedInsets = providedInsets
    }
}
