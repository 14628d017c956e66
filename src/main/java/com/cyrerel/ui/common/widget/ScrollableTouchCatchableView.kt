/*
 * This is the one query a widget can make of its paged parent without knowing the parent's
 * concrete type.
 */
package com.cyrerel.ui.common.widget

import com.cyrerel.sdk.HoneyState

/** A paged parent of widgets whose honey state decides whether a widget may consume a scroll touch. */
interface ScrollableTouchCatchableView {
    fun getChangedHoneyState(): HoneyState
}
