/*
 * Adapts the parser's deleteTssHiddenApps call into a no-argument callback.
 */
package com.cyrerel.ui.common.parser

internal class DeleteTssHiddenAppsAction(private val parser: DataParser) : () -> Unit {
    override fun invoke() {
        parser.deleteTssHiddenApps()
    }
}
