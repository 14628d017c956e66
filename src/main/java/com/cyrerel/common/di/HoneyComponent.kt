/*
 * Declares a HoneyScoped component together with a builder. The builder takes a context,
 * HoneyInfo, HoneyData and a UI lifecycle through @BindsInstance setters, each returning the
 * builder for chaining before build().
 */
package com.cyrerel.common.di

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.cyrerel.common.di.qualifier.UiLifeCycle
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyInfo
import dagger.BindsInstance

@HoneyScoped
interface HoneyComponent {

    interface Builder {
        fun setContext(@BindsInstance context: Context): Builder
        fun setHoneyInfo(@BindsInstance honeyInfo: HoneyInfo): Builder
        fun setHoneyData(@BindsInstance honeyData: HoneyData): Builder
        /**
         * Qualified with UiLifeCycle so this Lifecycle binding is kept apart from any other
         * Lifecycle binding.
         */
        fun setLifeCycle(@UiLifeCycle @BindsInstance lifeCycle: Lifecycle): Builder
        fun build(): HoneyComponent
    }

}
