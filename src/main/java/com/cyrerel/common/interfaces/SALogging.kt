/*
 * Declares analytics logging: event and status log inserts, grid detail strings, and icon launch
 * or long-press logging, with parallel DeX-suffixed variants. Optional values default to the
 * companion INVALID_ constants, and a StateFlow publishes the time of a status logging event.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import java.time.LocalDateTime
import kotlinx.coroutines.flow.StateFlow

interface SALogging {

    /**
     * Nullable value, so collectors must handle a null LocalDateTime.
     */
    val statusLoggingEvent: StateFlow<LocalDateTime?>

    fun registerStatusLoggingList()

    fun getGridDetailForSALogging(
        x: Int,
        y: Int,
        commonSettingsDataSource: CommonSettingsDataSource
    ): String

    /**
     * The dimension default is a new LinkedHashMap built on each call, as Kotlin evaluates default
     * expressions per call, so no map is shared between calls.
     */
    fun insertEventLog(context: Context, screenId: String, eventId: String, longValue: Long = INVALID_LONG_VALUE, stringValue: String = INVALID_STRING_VALUE,
                       dimension: Map<String, String> = LinkedHashMap())

    fun insertStatusLog(context: Context, id: String, intValue: Int = INVALID_INT_VALUE, stringValue: String = INVALID_STRING_VALUE,
                        isCoverDisplay: Boolean = false)

    fun loggingForLaunchingIcon(context: Context, screenId: String, detail: String, item: BaseItem)

    /**
     * isInFolder defaults to false, so folder launches must pass true explicitly.
     */
    fun loggingForLaunchingTaskbarIcon(context: Context, screenId: String, item: BaseItem, location: String, rank: String, isInFolder: Boolean = false)

    fun loggingForLongPressTaskbarIcon(context: Context, screenId: String, item: BaseItem, location: String, isLongPressInFolder: Boolean = false)

    fun insertEventLogDeX(context: Context, screenId: String, eventId: String, longValue: Long = INVALID_LONG_VALUE, stringValue: String = INVALID_STRING_VALUE,
                          dimension: Map<String, String> = LinkedHashMap())

    /**
     * Unlike loggingForLaunchingIcon, this takes an explicit eventId and rank.
     */
    fun loggingForLaunchingIconDeX(context: Context, screenId: String, eventId: String, rank: String, location: String, item: BaseItem, isInFolder: Boolean = false)

    fun loggingForLongPressIconDeX(context: Context, screenId: String, eventId: String, location: String, item: BaseItem, isLongPressInFolder: Boolean = false)

    companion object {
        const val HOME_SA_STATUS_SHARED_PREFS = "com.sec.android.app.launcher.prefs.sa"
        const val INVALID_LONG_VALUE = -1L
        const val INVALID_STRING_VALUE = ""
        const val INVALID_INT_VALUE = -1
        const val NO_AFFIX_DEX = "_D"

    }
}
