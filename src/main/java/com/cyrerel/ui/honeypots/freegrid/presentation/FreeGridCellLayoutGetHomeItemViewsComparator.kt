/*
 * Orders views by elevation, highest first; each element must be a View.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

class FreeGridCellLayoutGetHomeItemViewsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as View).elevation, (a as View).elevation)
}
