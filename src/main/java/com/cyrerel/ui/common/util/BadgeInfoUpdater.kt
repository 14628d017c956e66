/*
 * Turns two global settings, badge enable and badge type, into a badge style exposed as a
 * StateFlow. Each combined value is also pushed to registered callbacks. The flow is started
 * eagerly in the injected scope, and its initial value comes from the synchronous getType read.
 * The combine step, including the listener calls, runs on the main dispatcher.
 */
package com.cyrerel.ui.common.util

import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.source.BadgeType
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@CyreRelScoped
class BadgeInfoUpdater @Inject constructor(
    cyreRelScope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val globalSettingsDataSourceProvider: Provider<GlobalSettingsDataSource>
) {
    private val _listeners = mutableListOf<BadgeUpdateCallback>()

    /**
     * Enable 0 gives NONE whatever the type. Otherwise type 0 gives NUMBER and any other type
     * gives DOT, so enable 1 with type 2 gives DOT.
     */
    val badgeType: StateFlow<BadgeType> = combine(
        globalSettingsDataSourceProvider.get().get(GlobalSettingKeys.BADGE_ENABLE),
        globalSettingsDataSourceProvider.get().get(
            GlobalSettingKeys.BADGE_TYPE
        )
    ) { badgeEnable, badgeType ->
        (if (badgeEnable == 0) {
            BadgeType.NONE
        } else if (badgeType == 0) {
            BadgeType.NUMBER
        } else {
            BadgeType.DOT
        }).apply { notifyListeners(this) }
    }.flowOn(mainDispatcher).stateIn(
        cyreRelScope,
        SharingStarted.Eagerly,
        getType()
    )

    private fun notifyListeners(badgeType: BadgeType) {
        _listeners.forEach { it.onUpdateBadge(badgeType) }
    }

    /**
     * Registering the same callback twice has no effect.
     */
    fun registerListener(callback: BadgeUpdateCallback) {
        if (_listeners.contains(callback)) {
            return
        }
        _listeners.add(callback)
    }

    fun unregisterListener(callback: BadgeUpdateCallback) {
        _listeners.remove(callback)
    }

    /**
     * This does not remove anything itself. It calls onDestroy on listeners that are Honey with a
     * parent of the given type. It iterates a separate filtered list, so an onDestroy that
     * unregisters does not change the list being looped over.
     */
    fun unregisterListenersParentIs(parentHoneyType: String) {
        _listeners.filterIsInstance<Honey>().filter {
            it.parent?.type == parentHoneyType
        }.toList().forEach { it.onDestroy() }
    }

    /**
     * Reads the current setting values directly, using the same mapping as the badgeType flow, for
     * example enable 1 with type 0 gives NUMBER.
     */
    fun getType(): BadgeType {
        with(globalSettingsDataSourceProvider.get()) {
            val badgeEnable = get(GlobalSettingKeys.BADGE_ENABLE).value
            if (badgeEnable == 0) {
                return BadgeType.NONE
            } else {
                return get(GlobalSettingKeys.BADGE_TYPE).value.let {
                    if (it == 0) {
                        BadgeType.NUMBER
                    } else {
                        BadgeType.DOT
                    }
                }
            }
        }
    }

    interface BadgeUpdateCallback {
        fun onUpdateBadge(type: BadgeType)
    }
}
