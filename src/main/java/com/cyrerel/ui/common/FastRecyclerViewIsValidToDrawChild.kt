/*
 * Draw check that accepts every child view without inspecting it.
 */
package com.cyrerel.ui.common

import android.view.View

internal object FastRecyclerViewIsValidToDrawChild : (View) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: View) = true
}
