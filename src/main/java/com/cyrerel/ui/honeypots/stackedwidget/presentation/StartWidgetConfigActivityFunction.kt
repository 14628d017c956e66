/*
 * Forwards a widget id to the pot's startWidgetConfigActivity and returns that call's Boolean
 * result.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

class StartWidgetConfigActivityFunction(
    private val pot: StackedWidgetPot
) : Function1<Int, Boolean> {

    override fun invoke(id: Int): Boolean {
        return pot.startWidgetConfigActivity(id)
    }
}
