/*
 * Scrolling contract where only isScrolling is required; other members default to no-ops, false,
 * or true.
 */
package com.cyrerel.common

interface Scrollable {

    fun skipScroll() {}
    fun cancelScroll() {}

    fun isChildItemScrolling(): Boolean = false

    fun isScrolling(): Boolean

    fun showIndicator() {}

    fun showAndHideIndicator() {}
    fun hideIndicator() {}

    fun isOverScrolling(): Boolean = false

    fun isScrollAlmostEnd(): Boolean = true
}
