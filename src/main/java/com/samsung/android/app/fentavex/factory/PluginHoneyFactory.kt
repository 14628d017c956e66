/*
 * Creates a Honey for a given HoneyInfo by building a Dagger component bound to that info, its
 * data and an optional UI lifecycle. It then picks the provider keyed by the info's type from that
 * component's honey map.
 */
package com.samsung.android.app.fentavex.factory

import androidx.lifecycle.Lifecycle
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyInfo
import com.samsung.android.app.fentavex.di.HoneyComponent
import javax.inject.Inject
import javax.inject.Provider

@CyreRelScoped
class PluginHoneyFactory @Inject constructor(private val componentBuilder: Provider<HoneyComponent.Builder>) : LogTag {
    override val TAG = "PluginHoneyFactory"

    fun createHoney(honeyInfo: HoneyInfo, honeyData: HoneyData, lifecycle: Lifecycle?): Honey? {
        val daggerComponent = componentBuilder.get()
            .honeyInfo(honeyInfo)
            .honeyData(honeyData)
            .uiLifecycle(lifecycle)
            .build()

        // An unregistered type yields null; a HoneyPot result also keeps the component that
        // created it.
        val honey = daggerComponent.getHoneyMap()[honeyInfo.type]?.get()

        (honey as? HoneyPot)?.daggerComponent = daggerComponent

        return honey
    }
}
