/*
 * Supplier that reads the view model factory from the given HoneyPot each time it is invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.ViewModelProvider

import com.cyrerel.common.entity.HoneyPot

class ScreenRetainedFactoryProvider(
    private val potRef: HoneyPot,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return potRef.viewModelFactory
    }
}
