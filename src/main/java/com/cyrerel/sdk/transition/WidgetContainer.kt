/*
 * Exposes a widget's target view and sets or animates its background alpha.
 */
package com.cyrerel.sdk.transition

import android.view.View

interface WidgetContainer {
    val targetWidgetView: View
    fun setBackgroundAlpha(alpha: Float)

    fun animateBackgroundAlpha()
}
