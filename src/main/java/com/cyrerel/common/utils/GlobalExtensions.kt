/*
 * Small Kotlin helpers: a typed system-service lookup that fails loudly, an unchecked cast, and a
 * lazy ViewModel getter for any owner that is both a ViewModelStoreOwner and a default-factory
 * provider.
 */
package com.cyrerel.common.utils

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified T> Context.requireSystemService(): T {
    // Throws IllegalStateException naming the service class when ContextCompat returns null.
    return checkNotNull(ContextCompat.getSystemService(this, T::class.java)) {
        "Cannot find system service ${T::class.simpleName}."
    }
}

inline fun <T> Any.unsafeCast(): T {
    // Nothing is checked here; a wrong T surfaces later as ClassCastException where the result is
    // used.
    @Suppress("UNCHECKED_CAST")
    return this as T
}

inline fun <reified VM : ViewModel, T> T.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
    noinline storeProducer: (() -> ViewModelStore)? = null,
): Lazy<VM> where T : ViewModelStoreOwner, T : HasDefaultViewModelProviderFactory =
    ViewModelLazy(
        viewModelClass = VM::class,
        storeProducer = storeProducer ?: { this.viewModelStore },
        factoryProducer = factoryProducer ?: { this.defaultViewModelProviderFactory }
    )
