/*
 * Returns the wrapped object's view model store by casting it to ViewModelStoreOwner; the object
 * must implement that interface, or the cast throws ClassCastException.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val factory: HasDefaultViewModelProviderFactory
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return (factory as ViewModelStoreOwner).viewModelStore
    }
}
