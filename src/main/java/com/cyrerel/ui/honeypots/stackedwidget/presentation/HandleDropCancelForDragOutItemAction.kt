/*
 * Exposes the pot's drop-cancel handling for a dragged-out item as a function.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

class HandleDropCancelForDragOutItemAction(
    private val pot: StackedWidgetPot,
) : Function0<Unit> {

    override fun invoke() {
        pot.handleDropCancelForDragOutItem()
    }
}
