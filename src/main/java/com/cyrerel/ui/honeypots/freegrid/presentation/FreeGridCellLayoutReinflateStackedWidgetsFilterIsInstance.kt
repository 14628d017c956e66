/*
 * Predicate that is true only for SpannableWidgetView instances; null and every other type give
 * false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.widget.SpannableWidgetView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object FreeGridCellLayoutReinflateStackedWidgetsFilterIsInstance : Lambda<Boolean>(1), Function1<Any?, Boolean> {
    override fun invoke(it: Any?): Boolean = it is SpannableWidgetView
}
