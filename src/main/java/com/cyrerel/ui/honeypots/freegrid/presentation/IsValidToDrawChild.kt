/*
 * Treats a child as drawable only when its visibility is VISIBLE; INVISIBLE and GONE children both
 * fail.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

/**
 * From FreeGridFastRecyclerView::isValidToDrawChild
 */
internal object IsValidToDrawChild : (View) -> Boolean {
    override fun invoke(child: View): Boolean {
        return child.visibility == View.VISIBLE
    }
}
