/*
 * Suspending function that returns the negation of the given add-to-home flag.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class AddToHomeToggle : suspend (Boolean) -> Boolean {
    override suspend fun invoke(isAddtoHome: Boolean): Boolean {
        return !isAddtoHome
    }
}
