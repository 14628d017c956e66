/*
 * Holds an optional move operator; initAccessibilityMoveOperator does nothing by default.
 */
package com.cyrerel.ui.common.accessibility

import com.cyrerel.common.iconview.IconView

interface AccessibilityOperatorHolder {
    var accessibilityMoveOperator: AccessibilityMoveOperator?

    fun initAccessibilityMoveOperator(iconView: IconView) {}
}
