/*
 * Declares a CyreRelScoped component whose builder binds the given PreferenceDataSource and
 * CyreRelInfo instances so that they can be injected inside it.
 */
package com.cyrerel.common.di

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.BindsInstance

@CyreRelScoped
interface CyreRelComponent {

    interface Builder {
        fun setSpacePreferences(@BindsInstance preferences: PreferenceDataSource): Builder
        fun setSpaceInfo(@BindsInstance spaceInfo: CyreRelInfo): Builder

        fun build(): CyreRelComponent
    }
}
