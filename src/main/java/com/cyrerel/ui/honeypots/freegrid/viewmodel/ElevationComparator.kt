/*
 * Orders FreeGridItem values by elevation ascending, so sorting puts the lowest elevation first.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private object ElevationComparator : Comparator<FreeGridItem> { override fun compare(a: FreeGridItem, b: FreeGridItem) = a.elevation.compareTo(b.elevation) }
