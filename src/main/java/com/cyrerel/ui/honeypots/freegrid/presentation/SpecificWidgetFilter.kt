package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.widget.SpannableWidgetView

/** Filter for spannable widget views, used when updating a specific widget. */
private object SpecificWidgetFilter : (Any) -> Boolean {
    override fun invoke(o: Any): Boolean {
        // Matches on type only, so any spannable widget passes, not one id.
        return o is SpannableWidgetView
    }
}
