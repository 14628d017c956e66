/*
 * Maps an int to the pot's getStackedWidgetChildPackages result, returning null whenever that
 * method returns null.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class StackedWidgetChildPackagesRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function1<Int, ArrayList<String>?> {
    override fun invoke(p1: Int): ArrayList<String>? {
        return pot.getStackedWidgetChildPackages(p1)
    }
}
