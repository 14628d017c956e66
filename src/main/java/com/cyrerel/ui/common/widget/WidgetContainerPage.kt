/*
 * Lets a page that holds widgets report whether it is currently visible.
 */
package com.cyrerel.ui.common.widget

interface WidgetContainerPage {
    val isVisible: Boolean
}
