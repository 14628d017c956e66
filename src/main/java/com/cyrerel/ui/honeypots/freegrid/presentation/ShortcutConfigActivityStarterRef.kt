/*
 * Intent callback that hands the received intent unchanged to the pot's
 * shortcutConfigActivityStarter and returns nothing.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Intent

internal class ShortcutConfigActivityStarterRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
        pot.shortcutConfigActivityStarter(p1)
    }
}
