/*
 * Acts as a predicate that accepts only objects that are a SpannableWidgetView.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.widget.SpannableWidgetView

private object SpannableWidgetFilter : (Any) -> Boolean {
    override fun invoke(o: Any): Boolean {
        return o is SpannableWidgetView
    }
}
