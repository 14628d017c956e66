/*
 * Abstract mutable holder for an item's display text, icon, component and owning user, with span
 * left at an unloaded marker until set.
 */
package com.cyrerel.ui.common.widget

import android.content.ComponentName
import android.graphics.drawable.Drawable
import android.os.UserHandle

abstract class BaseData(
    var label: CharSequence = "",
    var span: CharSequence = UNLOADED_SPAN,
    var drawable: Drawable? = null,
    var description: CharSequence? = null,
    var componentName: ComponentName,
    var userHandle: UserHandle,
    var isSuggestion: Boolean = false
) {
    companion object {
        const val UNLOADED_SPAN = "unloaded"
        /**
         * Spans are width and height joined by SPAN_SEPARATOR, as in the one-by-one shortcut
         * default.
         */
        const val SHORTCUT_DEFAULT_SPAN = "1x1"
        const val SPAN_SEPARATOR = "x"
    }
}
