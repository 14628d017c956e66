/*
 * Supplier handing back the owner's default view model provider factory, fetched from the owner
 * every time it is invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefaultFactory3(
    private val owner: HasDefaultViewModelProviderFactory,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}
