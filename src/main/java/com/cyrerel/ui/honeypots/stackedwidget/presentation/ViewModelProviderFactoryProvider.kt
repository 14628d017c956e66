/*
 * Returns the wrapped object's default view model factory, reading the property on each call
 * rather than capturing it when the provider is built.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelProviderFactoryProvider(
    private val factory: HasDefaultViewModelProviderFactory
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return factory.defaultViewModelProviderFactory
    }
}
