/*
 * Exposes the pot's drop handling for a dragged-out item as a function.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

class HandleDropForDragOutItemAction(
    private val pot: StackedWidgetPot,
) : Function0<Unit> {

    override fun invoke() {
        pot.handleDropForDragOutItem()
    }
}
