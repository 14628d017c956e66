package com.cyrerel.ui.honeypots.freegrid.presentation

/**
 * Lets a recycler view built outside the injector receive its dependencies.
 */
interface WorkspacePotEntryPoint {
    /** Injects dependencies into the target [FreeGridFastRecyclerView]. */
    fun inject(view: FreeGridFastRecyclerView)
}
