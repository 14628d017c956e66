/*
 * Supplier returning the view model store of the HoneyPot's space store owner, without checking
 * the pot's root component first.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.ViewModelStore

import com.cyrerel.common.entity.HoneyPot

class SpaceRetainedStoreProvider(
    private val potRef: HoneyPot,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return potRef.spaceViewModelStoreOwner.viewModelStore
    }
}
