/*
 * Dagger subcomponent scoping one honey. Its builder takes the HoneyData, the HoneyInfo and an
 * optional UI lifecycle. The built component serves the string-keyed honey providers contributed
 * by HoneyModule, plus the injector interfaces it extends.
 */
package com.samsung.android.app.fentavex.di

import androidx.lifecycle.Lifecycle
import com.cyrerel.common.di.HoneyScoped
import com.cyrerel.common.di.qualifier.UiLifeCycle
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.ui.common.di.UiCommonInjector
import com.cyrerel.ui.honeypots.freegrid.di.FreeGridWorkSpacePotInjector
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Provider

@HoneyScoped
@Subcomponent(modules = [HoneyModule::class])
interface HoneyComponent :
    FreeGridWorkSpacePotInjector,
    UiCommonInjector {

    fun getHoneyMap(): Map<String, @JvmSuppressWildcards Provider<Honey>>

    @Subcomponent.Builder
    interface Builder {
        fun build(): HoneyComponent

        @BindsInstance
        fun honeyData(honeyData: HoneyData): Builder

        @BindsInstance
        fun honeyInfo(honeyInfo: HoneyInfo): Builder

        // Nullable, so a honey can be built with no lifecycle.
        @BindsInstance
        fun uiLifecycle(@UiLifeCycle lifecycle: Lifecycle?): Builder
    }
}
