/*
 * Returns the fixed name "CUSTOM_GRID" every time it is invoked, with no input.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

object UniversalSwitchName: () -> String {
    override fun invoke(): String = "CUSTOM_GRID"
}
