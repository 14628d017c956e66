package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.ViewModelStore

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.HoneyUIComponent

/**
 * Uses the root UI component's store when available, otherwise the space's store.
 */
class ScreenRetainedStoreProvider(
    private val potRef: HoneyPot,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // A null root and a root that is not a HoneyUIComponent both fall back to the space store.
        return (potRef.root as? HoneyUIComponent)?.viewModelStore
            ?: potRef.spaceViewModelStoreOwner.viewModelStore
    }
}
