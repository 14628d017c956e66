/*
 * Page snapping callback that does nothing, and onFinished is never invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

internal object FreeGridViewModelSnapToPage : (Int, Boolean, () -> Unit) -> Unit {
    override fun invoke(page: Int, animate: Boolean, onFinished: () -> Unit) {
        // No-op.
    }
}
