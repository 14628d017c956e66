package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.widget.SpannableWidgetView

// ---- Internal filter lambdas ----

/** Filter for spannable widget views, used when updating smart suggestion widgets. */
private object SmartSuggestionWidgetFilter : (Any) -> Boolean {
    override fun invoke(o: Any): Boolean {
        // Only the type is tested, so every spannable widget view passes.
        return o is SpannableWidgetView
    }
}
