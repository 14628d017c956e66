/*
 * A no-argument callback object that runs the pot's pre-shutdown tasks when invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class PreShutdownTasksRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function0<Unit> {
    override fun invoke() {
        pot.performPreShutdownTasks()
    }
}
