/*
 * Supplies the given HoneyPot's view model factory, reading the property on each call rather than
 * once at construction.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.lifecycle.ViewModelProvider

import com.cyrerel.common.entity.HoneyPot

class HoneyPotViewModelFactoryProvider(
    private val pot: HoneyPot,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return pot.viewModelFactory
    }
}
