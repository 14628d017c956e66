/*
 * Declares the injection entry point that supplies dependencies to a FreeGridFastRecyclerView.
 */
package com.cyrerel.ui.honeypots.freegrid.di

import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridFastRecyclerView

interface FreeGridWorkSpacePotInjector {
    fun inject(freeGridFastRecyclerView: FreeGridFastRecyclerView)
}
