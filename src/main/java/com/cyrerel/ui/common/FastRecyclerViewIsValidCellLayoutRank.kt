/*
 * Rank check that accepts every rank and ignores its value entirely.
 */
package com.cyrerel.ui.common

internal object FastRecyclerViewIsValidCellLayoutRank : (Int) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Int) = true
}
