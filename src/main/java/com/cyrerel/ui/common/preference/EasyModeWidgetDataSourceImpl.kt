/*
 * Holds four easy-mode widget settings as state flows, each seeded once at construction from the
 * preference store, falling back to 0 or false. Construction blocks the calling thread until all
 * four reads finish, because each seed runs inside runBlocking. Callers observe only the read-only
 * views. save and remove change the store through a DataStore edit transaction. save passes both
 * the keys and the mutable flows to saveEasyModeWidgetPreference, while remove resets the flows
 * itself after the edit completes.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.sdk.source.EasyModeWidgetDataSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class EasyModeWidgetDataSourceImpl(
    private val source: BasePreferenceDataSource,
    private val easyModeWidgetTheme: Preferences.Key<Int>,
    private val easyModeWidgetType: Preferences.Key<Int>,
    private val easyModeWidgetTransparency: Preferences.Key<Int>,
    private val easyModeWidgetDarkMatch: Preferences.Key<Boolean>,
) : EasyModeWidgetDataSource {
    /**
     * The hard cast to Int throws if the read returns a non-Int value; the dark-mode seed below
     * uses a safe cast with a default instead.
     */
    private val _theme = MutableStateFlow(runBlocking {
        EasyModeWidgetFirstLambda(source, easyModeWidgetTheme, 0).invoke() as Int })
    override val theme = _theme.asStateFlow()

    private val _widgetType = MutableStateFlow(runBlocking {
        EasyModeWidgetFirstLambda(source, easyModeWidgetType, 0).invoke() as Int })
    override val widgetType = _widgetType.asStateFlow()

    private val _transparency = MutableStateFlow(runBlocking {
        EasyModeWidgetFirstLambda(source, easyModeWidgetTransparency, 0).invoke() as Int })
    override val transparency = _transparency.asStateFlow()

    /**
     * Unlike the Int seeds, this read is built inline so that a store read failure is routed
     * through catch before first() runs.
     */
    private val _darkModeMatch = MutableStateFlow(runBlocking {
        val dataFlow = source.getDataStore(source.context).data
        val key = easyModeWidgetDarkMatch
        val defaultVal = false
        // catch sits upstream of first(), so a read failure goes to EasyModeWidgetCatchHandler.
        // first() takes a single snapshot, so later store changes do not reach this flow from
        // here.
        val result: Any? = EasyModeWidgetFlow(dataFlow.catch { EasyModeWidgetCatchHandler(source).invoke(this, it) }, key, defaultVal, source)
            .first()
        // Falls back to the default when the stored value is not a Boolean
        return@runBlocking result as? Boolean ?: defaultVal
    })
    override val darkModeMatch = _darkModeMatch.asStateFlow()

    /**
     * The edit block is applied atomically, so a failure inside saveEasyModeWidgetPreference
     * leaves the store unchanged.
     */
    override suspend fun save(key: String, value: Any) {
        source.getDataStore(source.context).edit {
            saveEasyModeWidgetPreference(it, key, value, easyModeWidgetTheme, easyModeWidgetType,
                easyModeWidgetTransparency, easyModeWidgetDarkMatch,
                _theme, _widgetType, _transparency, _darkModeMatch)
        }
    }

    override suspend fun remove() {
        source.getDataStore(source.context).edit {
            removeEasyModeWidgetPreferences(it, easyModeWidgetTheme,
                easyModeWidgetType,
                easyModeWidgetTransparency, easyModeWidgetDarkMatch)
        }
        // The resets run only after edit returns, so if edit throws the flows keep their old
        // values. The values 0 and false match the defaults used when the flows are seeded.
        _theme.value = 0
        _widgetType.value = 0
        _transparency.value = 0
        _darkModeMatch.value = false
    }
}
