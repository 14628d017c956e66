/*
 * Callback fired when a screen change starts; it does nothing unless overridden.
 */
package com.cyrerel.ui.common

interface ScreenChangeListener {
    fun onScreenChangeStarted() {}
}
