/*
 * Orders drag items by their from(HoneyType.WORKSPACE) value, largest first, by passing b's value
 * before a's.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HoneyType

import java.util.Comparator

import kotlin.comparisons.compareValues

/** 역순 정렬 (workspace 기준) */
private class WorkspaceOrderDescending<T> : Comparator<DragItem> {
    /**
     * compareValues ranks null below any value, so with the arguments swapped, items whose value
     * is null sort last.
     */
    override fun compare(a: DragItem, b: DragItem): Int =
        compareValues(
            b.from(HoneyType.WORKSPACE) as Comparable<*>?,
            a.from(HoneyType.WORKSPACE) as Comparable<*>?
        )
}
