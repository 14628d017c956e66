/*
 * Base for time-based refresh policies that store, per tag, a last-update timestamp and an
 * optional JSON payload in private shared preferences. Each key is a fixed prefix followed by the
 * tag, so every tag keeps independent state. Callers check dateHadExpired, then call
 * updateLastTime or updateLastTimeWithData to restart the period. Timestamps are stored as
 * second-precision strings, so sub-second parts are dropped.
 */
package com.cyrerel.common.appgroup.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs

abstract class AppGroupTriggerPolicy(
    @ApplicationContext private val context: Context
) : LogTag {
    override val TAG: String = "AppGroupTriggerPolicy"

    companion object {
        val APP_GROUP_UPDATE_PERIOD_DEFAULT = Duration.ofDays(1).toMillis()
        /**
         * Fallback when a timestamp is missing or unparsable; it lies decades in the past, so such
         * a tag counts as expired.
         */
        const val APP_GROUP_INITIAL_DATE = "1970-01-01 00:00:00"
        const val APP_GROUP_LAST_UPDATE_TIME_KEY = "app_group_last_update_time"
        const val APP_GROUP_LAST_UPDATE_DATA_KEY = "app_group_last_update_data"
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        const val RECENTS_USED_TAG = "_recents_used"
        const val GOOGLE_DPS_TAG = "_google_dps"

        const val REARRANGE_ITEMS = "_rearrange_items"
        const val REARRANGE_ITEMS_WITH_GROUP = "_rearrange_items_with_group"

        val APP_GROUP_UPDATE_PERIOD_ITEMS = Duration.ofDays(1).toMillis()
        val APP_GROUP_UPDATE_PERIOD_ITEMS_WITH_GROUP = Duration.ofDays(3).toMillis()
    }

    /**
     * Lazy, so the preferences file is opened on first use rather than at construction.
     */
    protected val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences(
            "com.cyrerel.data.prefs",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Example: stamp 10:00 and now 10:00 the next day gives exactly 86,400,000 ms, which is not
     * greater than the one-day default, so the tag is not yet expired. abs makes a future
     * timestamp count as elapsed time too.
     */
    fun dateHadExpired(tag: String, period: Long = APP_GROUP_UPDATE_PERIOD_DEFAULT): Boolean {
        val lastUpdateDate = parseDate(dateString = getAppGroupLastUpdatedTime(tag))
        val currentDate = LocalDateTime.now()
        val isExpired = abs(Duration.between(lastUpdateDate, currentDate).toMillis()) > period
        return isExpired
    }

    private fun parseDate(dateString: String): LocalDateTime {
        return try {
            LocalDateTime.parse(
                dateString,
                DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
            )
        } catch(e: Exception) {
            LocalDateTime.parse(
                APP_GROUP_INITIAL_DATE,
                DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
            )
        }
    }

    /**
     * A missing key returns the initial date instead of null.
     */
    private fun getAppGroupLastUpdatedTime(tag: String): String {
        return sharedPref.getString(
            "$APP_GROUP_LAST_UPDATE_TIME_KEY$tag",
            APP_GROUP_INITIAL_DATE
        )!!
    }

    fun getDataByTag(tag: String): String? {
        info("getDataByTag : $tag")
        return sharedPref.getString("$APP_GROUP_LAST_UPDATE_DATA_KEY$tag", null)
    }

    fun updateLastTime(tag: String) {
        val currentDate = LocalDateTime.now()
        info("updateLastTime : $tag, current=$currentDate")
        setAppGroupLastUpdatedTime(tag, currentDate)
    }

    /**
     * The timestamp and the payload are written in two separate edits, each applied
     * asynchronously.
     */
    fun updateLastTimeWithData(tag: String, data: Any) {
        val currentTime = LocalDateTime.now()
        info("updateLastTimeWithData : $tag, current=$currentTime")
        setAppGroupLastUpdatedTime(tag, currentTime)
        setAppGroupLastUpdatedData(tag, data)
    }

    private fun setAppGroupLastUpdatedTime(tag: String, locatDateTime: LocalDateTime) {
        sharedPref.edit().putString("$APP_GROUP_LAST_UPDATE_TIME_KEY$tag", locatDateTime.format(
            DateTimeFormatter.ofPattern(DATE_TIME_FORMAT))).apply()
    }

    /**
     * The payload is serialized with Gson; getDataByTag returns it as raw JSON, not decoded.
     */
    private fun setAppGroupLastUpdatedData(tag: String, data: Any) {
        sharedPref.edit().putString("$APP_GROUP_LAST_UPDATE_DATA_KEY$tag", Gson().toJson(data)).apply()
    }

}
