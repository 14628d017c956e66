/*
 * Forwards each insets dispatch to the component, which builds the returned insets using the
 * context of decorView's first child.
 */
package com.cyrerel.ui.common.entity

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

internal class DecorInsetsListener(
    private val component: CyreRelUIComponent,
    private val decorView: ViewGroup
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // decorView needs at least one child when insets arrive, because getChildAt(0) returns
        // null otherwise.
        return component.onApplyWindowInsets(decorView.getChildAt(0).context, windowInsets)
    }
}
