/*
 * Interface reporting whether the current widget can scroll vertically.
 */
package com.cyrerel.common.widget

interface ScrollableHomeItem {
    fun isCurrentWidgetVerticallyScrollable(): Boolean
}
