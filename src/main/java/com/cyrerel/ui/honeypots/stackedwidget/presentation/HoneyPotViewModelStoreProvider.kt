/*
 * Returns the view model store of the pot's root when that root is a HoneyUIComponent, otherwise
 * the store from the pot's space view model store owner.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.lifecycle.ViewModelStore

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.HoneyUIComponent

class HoneyPotViewModelStoreProvider(
    private val pot: HoneyPot,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return (pot.root as? HoneyUIComponent)?.viewModelStore
            ?: pot.spaceViewModelStoreOwner.viewModelStore
    }
}
