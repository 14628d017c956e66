/*
 * Gives a UI component its own lifecycle, moved to RESUMED at construction and to DESTROYED in
 * onDestroy, and a ViewModel store chosen by its retain policy. The store is resolved once, on
 * first access: newly created, borrowed from the screen root or parent, or the injected space-wide
 * one.
 */
package com.cyrerel.common.entity

import android.os.Trace
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cyrerel.sdk.Honey
import javax.inject.Inject

abstract class HoneyUIComponent(
    private val retainViewModel: ViewModelRetainPolicy
) : LifecycleOwner, HasDefaultViewModelProviderFactory, ViewModelStoreOwner {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var spaceViewModelStoreOwner: HoneyViewModelStoreOwner

    /**
     * Non-null only when this component created its store, so onDestroy clears that store and
     * never a borrowed one.
     */
    private var _viewModelStore: ViewModelStore? = null
    lateinit var viewModelStoreParent: HoneyUIComponent
    /**
     * viewModelStoreParent and the injected fields must be set before the first viewModelStore
     * access; an unset parent falls back to a new store.
     */
    private val viewModelStoreDelegate: ViewModelStore by lazy {
        when (retainViewModel) {
            ViewModelRetainPolicy.HONEY_POT -> createViewModelStore()
            ViewModelRetainPolicy.HONEY_SCREEN -> {
                val honeyUIComponent = this.honeyScreen
                honeyUIComponent._viewModelStore ?: createViewModelStore()
            }
            ViewModelRetainPolicy.HONEY_POT_PARENT -> {
                if (::viewModelStoreParent.isInitialized) {
                    viewModelStoreParent._viewModelStore ?: createViewModelStore()
                } else createViewModelStore()
            }
            ViewModelRetainPolicy.HONEY_SPACE -> spaceViewModelStoreOwner.viewModelStore
        }
    }
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override val viewModelStore: ViewModelStore
        get() = viewModelStoreDelegate

    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistryFactory.create(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Needs lifecycleRegistry declared above, since initializers run in declaration order.
     */
    init {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    private fun createViewModelStore(): ViewModelStore {
        return ViewModelStore().also { _viewModelStore = it }
    }
    private val honeyScreen: HoneyUIComponent
        get() {
           // Throws ClassCastException unless this is a Honey whose root is a HoneyUIComponent.
           return (this as Honey).root as HoneyUIComponent
        }

    open fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        try {
            Trace.beginSection("viewModelStore clear")
            _viewModelStore?.clear()
        } finally {
            Trace.endSection()
        }
    }
}
