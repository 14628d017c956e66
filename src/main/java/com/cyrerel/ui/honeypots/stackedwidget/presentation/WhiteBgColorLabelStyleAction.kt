/*
 * Hands a label style to the pot's white-background updater, calling changeWhiteBgTextColor with
 * that style and a fixed second argument of 1.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import com.cyrerel.sdk.source.entity.LabelStyle

class WhiteBgColorLabelStyleAction(
    private val pot: StackedWidgetPot
) : Function1<LabelStyle, Unit> {

    override fun invoke(labelStyle: LabelStyle) {
        pot.whiteBgColorUpdater.changeWhiteBgTextColor(labelStyle, 1)
    }
}
