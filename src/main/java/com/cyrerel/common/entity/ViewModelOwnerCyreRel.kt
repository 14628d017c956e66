/*
 * Ties the space-wide ViewModelStore to CyreRel's lifecycle: onDestroy runs super first, then
 * clears the injected HoneyViewModelStoreOwner.
 */
package com.cyrerel.common.entity

import com.cyrerel.sdk.CyreRel
import javax.inject.Inject

abstract class ViewModelOwnerCyreRel: CyreRel {
    @Inject
    lateinit var spaceViewModelStoreOwner: HoneyViewModelStoreOwner

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        spaceViewModelStoreOwner.clear()
    }
}
