/*
 * Holds one shared ViewModelStore per CyreRelScoped scope; ViewModelOwnerCyreRel calls clear() on
 * destroy to release HONEY_SPACE ViewModels.
 */
package com.cyrerel.common.entity

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cyrerel.common.di.CyreRelScoped
import javax.inject.Inject

@CyreRelScoped
class HoneyViewModelStoreOwner @Inject constructor(): ViewModelStoreOwner {
    private val mViewModelStore = ViewModelStore()
    override val viewModelStore: ViewModelStore
        get() = mViewModelStore

    fun clear() {
        viewModelStore.clear()
    }
}
