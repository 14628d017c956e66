/*
 * A Robolectric shadow for ContextImpl whose getDisplay always answers Robolectric's default
 * display, so views and pages that ask their context for a display get one.
 */
package com.samsung.android.app.fentavex

import android.view.Display
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDisplay

/** Robolectric gives activities a context without a display; the welcome pages size themselves by it. */
@Implements(className = "android.app.ContextImpl")
class ShadowDisplayContextImpl : ShadowContextImpl() {
    @Implementation
    fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}
