/*
 * Function object that returns the HoneyPot's view model factory, reading the property anew on
 * every invocation.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.ViewModelProvider

import com.cyrerel.common.entity.HoneyPot

class SpaceRetainedFactoryProvider(
    private val potRef: HoneyPot,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return potRef.viewModelFactory
    }
}
