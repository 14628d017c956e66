/*
 * Reads one preference once by running the default-filling flow over DataStore data, with the
 * catch handler upstream, and returns the first value only when it is an Int.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class EasyModeWidgetFirstLambda<T>(
    private val source: BasePreferenceDataSource,
    private val key: Preferences.Key<T>,
    private val defaultValue: T
){

    suspend fun invoke(): Any?{
        val result = EasyModeWidgetFlow(
            source.getDataStore(source.context).data.catch {
                // Because catch sits upstream, a read failure reaches the collector as empty
                // preferences.
                EasyModeWidgetCatchHandler(source).invoke(this, it)
            }, key, defaultValue, source
        ).first()
        // Anything other than an Int falls back to the default value
        return if (result !is Int) defaultValue else result
    }

}
