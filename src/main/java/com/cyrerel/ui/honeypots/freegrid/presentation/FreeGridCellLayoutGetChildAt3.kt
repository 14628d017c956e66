/*
 * Predicate matching views laid out with FreeGridLayoutParams; views with other or null layout
 * params give false.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object FreeGridCellLayoutGetChildAt3 : Lambda<Boolean>(1), Function1<View, Boolean> {
    override fun invoke(it: View): Boolean {
        return it.layoutParams is FreeGridCellLayout.FreeGridLayoutParams
    }
}
