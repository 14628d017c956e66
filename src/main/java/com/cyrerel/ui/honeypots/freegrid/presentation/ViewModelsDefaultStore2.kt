/*
 * Supplier that casts its owner to ViewModelStoreOwner and returns that store, so an owner lacking
 * that interface makes invoke throw ClassCastException.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefaultStore2(
    private val owner: HasDefaultViewModelProviderFactory,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (owner as ViewModelStoreOwner).viewModelStore
    }
}
