package com.cyrerel.common.entity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

inline fun <reified VM : ViewModel> HoneyPot.spaceRetainedViewModels(): Lazy<VM> {
    return ViewModelLazy(
        VM::class,
        { spaceViewModelStoreOwner.viewModelStore },
        { viewModelFactory }
    )
}

/**
 * Falls back to the space store when root is not a HoneyUIComponent, so those view models live
 * space-wide.
 */
inline fun <reified VM : ViewModel> HoneyPot.screenRetainedViewModels(): Lazy<VM> {
    return ViewModelLazy(
        VM::class,
        { (root as? HoneyUIComponent)?.viewModelStore ?: spaceViewModelStoreOwner.viewModelStore },
        { viewModelFactory }
    )
}
