/*
 * Supplier that returns the default view model provider factory of the owner it was built with,
 * read on each call.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefaultFactory1(
    private val owner: HasDefaultViewModelProviderFactory,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}
