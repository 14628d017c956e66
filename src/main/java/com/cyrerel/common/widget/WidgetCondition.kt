/*
 * Holds immutable widget flags, each defaulting to false.
 */
package com.cyrerel.common.widget

data class WidgetCondition(
    val isStandardized: Boolean = false,
    val isGoogleQsb: Boolean = false,
    val isSmartSuggestion: Boolean = false,
    val isRestored: Boolean = false
)
