/*
 * Builds ViewModels from a multibound map keyed by Class.name, calling that entry's Provider on
 * each create.
 */
package com.cyrerel.common.entity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrerel.common.di.CyreRelScoped
import javax.inject.Inject
import javax.inject.Provider

@CyreRelScoped
class HoneyViewModelFactory @Inject constructor(
    private val viewModelMap: Map<String, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class missing from the map throws at once instead of returning null.
        val viewModel = viewModelMap[modelClass.name] ?: throw IllegalStateException(
            "'${modelClass.name}' is not found Cannot resolve ViewModel, You need to check HILT multi-binding."
        )
        return viewModel.get() as T
    }
}
