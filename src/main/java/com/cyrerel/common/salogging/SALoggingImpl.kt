/*
 * Records launcher analytics: status values go into a private SharedPreferences file, and events
 * go to SALoggingUtils.sendEvent. Before either is written, the id is rewritten for the current
 * home mode, and the screen id is rewritten for cover display and orientation. Ids found in the
 * exclusion sets are dropped. A coroutine started at construction publishes a timestamp on
 * statusLoggingEvent at intervals and saves that time, so the next delay can be chosen from it.
 * registerStatusLoggingList registers the expanded status keys for the same preferences file. The
 * icon helpers build dimension maps and then delegate to insertEventLog or insertEventLogDeX.
 */
package com.cyrerel.common.salogging

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.plugin.HPlugInAutoBackup
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.database.SpaceDbBackupManager
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt keeps one instance per singleton component, so the status logging loop in init is launched
 * only once for that component.
 */
@Singleton
class SALoggingImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val deviceStatusSource: DeviceStatusSource,
    scope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher,
    private val autoBackup: HPlugInAutoBackup,
    private val spaceDbBackupManager: SpaceDbBackupManager
) : SALogging, LogTag {

    companion object {
        private const val NO_AFFIX = ""
        /**
         * Display digits. Cover variants of an id use PREFIX_COVER_DISPLAY_ID in place of the main
         * display's leading digit, so "0020" becomes "1020".
         */
        private const val PREFIX_MAIN_DISPLAY_ID = "0"
        private const val PREFIX_COVER_DISPLAY_ID = "1"

        /**
         * Suffixes appended to screen ids in landscape. The DeX one is used only by
         * changeScreenIdByDisplayTypeDex.
         */
        private const val SUFFIX_LANDSCAPE_ID = "_L"
        private const val SUFFIX_LANDSCAPE_ID_DEX = "_L_D"

        private const val STATUS_APPS = "status_apps"
        private const val STATUS_HOME = "status_home"
        private const val STATUS_EDGE = "status_edge"
        private const val STATUS_FINDER = "status_finder"
        /**
         * 1000 * 60 * 60 = 3,600,000 ms, which is one hour. This is also the threshold that
         * decides which delay is used.
         */
        private const val STATUS_LOGGING_LONG_INTERVAL = 1000 * 60 * 60L
        /**
         * 1000 * 60 = 60,000 ms, which is one minute. It is used when the last saved logging time
         * is older than the long interval.
         */
        private const val STATUS_LOGGING_SHORT_INTERVAL = 1000 * 60L

        /**
         * Date-only pattern. It formats the value handed to autoBackup and parses stored values
         * that contain no colon.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd"
        private const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        /**
         * SharedPreferences key that holds the last logging time, written in DATE_TIME_FORMAT by
         * saveLastLoggingTime.
         */
        private const val STATUS_LOGGING_LAST_DATE_KEY = "status_logging_last_date"
        /**
         * Position of the character that changeIdByHomeMode overwrites. Index 0 stays free for the
         * display digit.
         */
        private const val MODE_INDEX = 1
        /**
         * Fallback for a missing or unparseable stored time. Its age is far beyond an hour, so the
         * next wait is the short one.
         */
        private const val INITIAL_DATE = "1970-01-01 00:00:00"

    }

    /**
     * Filled by field injection after construction. Reading cyreRelInfo or honeySharedData before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    override val TAG = "SALogging"

    /**
     * Opened lazily on first use. registerStatusLoggingList passes the same file name to
     * SALoggingUtils, so stored status keys and registered keys refer to one file.
     */
    private val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences(
            "com.sec.android.app.launcher.prefs.sa", Context.MODE_PRIVATE
        )
    }

    /**
     * The prefix digit is written at MODE_INDEX of an id. HOME_AND_APPS's "0" is never written,
     * because changeIdByHomeMode leaves ids unchanged for that mode.
     */
    enum class HomeMode(val prefix: String) {
        HOME_AND_APPS("0"), HOME_ONLY("3"), EASY_MODE("5")
    }

    /**
     * Starts as null. Each loop iteration sets a fresh LocalDateTime, so collectors see one new
     * value per logging cycle.
     */
    private val _statusLoggingEvent = MutableStateFlow<LocalDateTime?>(null)
    override val statusLoggingEvent = _statusLoggingEvent.asStateFlow()

    /**
     * Produces the yyyy-MM-dd string given to autoBackup.run.
     */
    private val statusLoggingLastDateFormatter = DateTimeFormatter.ofPattern(DATE_FORMAT)

    /**
     * Resolved through the Hilt entry point on every read, not cached. Each access goes back to
     * generatedComponentManager.
     */
    private val cyreRelInfo: CyreRelInfo
        get() {
            return EntryPoints.get(
                generatedComponentManager.generatedComponent(),
                CyreRelComponentEntryPoint::class.java
            ).cyreRelInfo
        }

    private val honeySharedData: HoneySharedData
        get() {
            return EntryPoints.get(
                generatedComponentManager.generatedComponent(),
                CyreRelComponentEntryPoint::class.java
            ).honeySharedData
        }

    /**
     * True only under Robolectric, whose Build.FINGERPRINT is "robolectric". In that case the
     * logging loop exits after one emission instead of delaying forever.
     */
    private val isTesting: Boolean get() = "robolectric" == Build.FINGERPRINT

    /**
     * The launcher state is checked before the recents state. A missing state or a false value
     * falls through, so the result is "App screen" unless one of the two is exactly true.
     */
    private val screen: String
        get() = if (honeySharedData.getState<Boolean>("LauncherShowing")?.value == true) {
            "Launcher"
        } else if (honeySharedData.getState<Boolean>("RecentShowing")?.value == true) {
            "Recents"
        } else {
            "App screen"
        }

    /**
     * Easy space wins over home-only if both report true. Anything else counts as HOME_AND_APPS.
     */
    private val homeMode: HomeMode
        get() {
            return when {
                cyreRelInfo.isEasySpace() -> HomeMode.EASY_MODE
                cyreRelInfo.isHomeOnlySpace() -> HomeMode.HOME_ONLY
                else -> HomeMode.HOME_AND_APPS
            }
        }


    // Status ids that are never stored
    private val excludedStatusIds: Set<String> = setOf(
        changeIdByHomeMode("0020", HomeMode.EASY_MODE),
        changeIdByHomeMode("0021", HomeMode.EASY_MODE),
        changeIdByHomeMode("0022", HomeMode.EASY_MODE),
        changeIdByHomeMode("0023", HomeMode.EASY_MODE),
        changeIdByHomeMode("0032", HomeMode.EASY_MODE),
        changeIdByHomeMode("0041", HomeMode.EASY_MODE),
        changeIdByHomeMode("0042", HomeMode.EASY_MODE),
        changeIdByHomeMode("0043", HomeMode.EASY_MODE),
        changeIdByHomeMode("0044", HomeMode.EASY_MODE),
        changeIdByHomeMode("0045", HomeMode.EASY_MODE),
        changeIdByHomeMode("0046", HomeMode.EASY_MODE),
        changeIdByHomeMode("0067", HomeMode.EASY_MODE),
        changeIdByHomeMode("0068", HomeMode.EASY_MODE),

        changeIdByHomeMode("0093", HomeMode.EASY_MODE),
        changeIdByHomeMode("0094", HomeMode.EASY_MODE),
        changeIdByHomeMode("0095", HomeMode.EASY_MODE),

        changeIdByHomeMode("0096", HomeMode.EASY_MODE),
        changeIdByHomeMode("0097", HomeMode.EASY_MODE),
        changeIdByHomeMode("0098", HomeMode.EASY_MODE),
        changeIdByHomeMode("0099", HomeMode.EASY_MODE),
        changeIdByHomeMode("0047", HomeMode.EASY_MODE),
        changeIdByHomeMode("0048", HomeMode.EASY_MODE),
        changeIdByHomeMode("0049", HomeMode.EASY_MODE),
        changeIdByHomeMode("0050", HomeMode.EASY_MODE),
        changeIdByHomeMode("0051", HomeMode.EASY_MODE),
        changeIdByHomeMode("0052", HomeMode.EASY_MODE),
        changeIdByHomeMode("0053", HomeMode.EASY_MODE),
        changeIdByHomeMode("0054", HomeMode.EASY_MODE),
        changeIdByHomeMode("0055", HomeMode.EASY_MODE),
        changeIdByHomeMode("0056", HomeMode.EASY_MODE),
        changeIdByHomeMode("0057", HomeMode.EASY_MODE),
        changeIdByHomeMode("0058", HomeMode.EASY_MODE),
        changeIdByHomeMode("0059", HomeMode.EASY_MODE),
        changeIdByHomeMode("0081", HomeMode.EASY_MODE),
        changeIdByHomeMode("0082", HomeMode.EASY_MODE),
        changeIdByHomeMode("003A", HomeMode.EASY_MODE),
        changeIdByHomeMode("003B", HomeMode.EASY_MODE),
        changeIdByHomeMode("003C", HomeMode.EASY_MODE),

        changeIdByHomeMode("0024", HomeMode.EASY_MODE),
        changeIdByHomeMode("0062", HomeMode.EASY_MODE),
        changeIdByHomeMode("0063", HomeMode.EASY_MODE),
        changeIdByHomeMode("0064", HomeMode.EASY_MODE),
        changeIdByHomeMode("0065", HomeMode.EASY_MODE),
        changeIdByHomeMode("0066", HomeMode.EASY_MODE),
        changeIdByHomeMode("0085", HomeMode.EASY_MODE),
        changeIdByHomeMode("0090", HomeMode.EASY_MODE),

        changeIdByHomeMode("006A", HomeMode.EASY_MODE),
        changeIdByHomeMode("0069", HomeMode.EASY_MODE),
        changeIdByHomeMode("6069", HomeMode.EASY_MODE),

        changeIdByHomeMode("0070", HomeMode.EASY_MODE),
        changeIdByHomeMode("007D", HomeMode.EASY_MODE),
        changeIdByHomeMode("007E", HomeMode.EASY_MODE),
        changeIdByHomeMode("0073", HomeMode.EASY_MODE),
        changeIdByHomeMode("0076", HomeMode.EASY_MODE),
        changeIdByHomeMode("0077", HomeMode.EASY_MODE),
        changeIdByHomeMode("0083", HomeMode.EASY_MODE),
        changeIdByHomeMode("0084", HomeMode.EASY_MODE),
        changeIdByHomeMode("0091", HomeMode.EASY_MODE),

        changeIdByHomeMode("00A1", HomeMode.EASY_MODE),

        changeIdByHomeMode("007B", HomeMode.EASY_MODE),


        changeIdByHomeMode("9001", HomeMode.EASY_MODE),
        changeIdByHomeMode("9002", HomeMode.EASY_MODE),
        changeIdByHomeMode("9003", HomeMode.EASY_MODE),
        changeIdByHomeMode("9004", HomeMode.EASY_MODE),
        changeIdByHomeMode("9005", HomeMode.EASY_MODE),
        changeIdByHomeMode("9006", HomeMode.EASY_MODE),
        changeIdByHomeMode("9007", HomeMode.EASY_MODE),
        changeIdByHomeMode("9008", HomeMode.EASY_MODE),
        changeIdByHomeMode("9010", HomeMode.EASY_MODE),
        changeIdByHomeMode("9009", HomeMode.EASY_MODE)
    )

    // Event ids that are never sent
    private val excludedEventIds: Set<String> = setOf(
        changeIdByHomeMode("4010", HomeMode.EASY_MODE),
        changeIdByHomeMode("4011", HomeMode.EASY_MODE),
        changeIdByHomeMode("4012", HomeMode.EASY_MODE),

        changeIdByHomeMode("5001", HomeMode.EASY_MODE),
        changeIdByHomeMode("5002", HomeMode.EASY_MODE),
        changeIdByHomeMode("5022", HomeMode.EASY_MODE),
        changeIdByHomeMode("5023", HomeMode.EASY_MODE),
        changeIdByHomeMode("5025", HomeMode.EASY_MODE),
        changeIdByHomeMode("5025", HomeMode.EASY_MODE),
        changeIdByHomeMode("5026", HomeMode.EASY_MODE),


        changeIdByHomeMode("101A", HomeMode.EASY_MODE),
        changeIdByHomeMode("102A", HomeMode.EASY_MODE),



        changeIdByHomeMode("3041", HomeMode.EASY_MODE),
        changeIdByHomeMode("3040", HomeMode.EASY_MODE),
        changeIdByHomeMode("3023", HomeMode.EASY_MODE),
        changeIdByHomeMode("3022", HomeMode.EASY_MODE),
        changeIdByHomeMode("3021", HomeMode.EASY_MODE),
        changeIdByHomeMode("3018", HomeMode.EASY_MODE),
        changeIdByHomeMode("3017", HomeMode.EASY_MODE),
        changeIdByHomeMode("3009", HomeMode.EASY_MODE),


        changeIdByHomeMode("6001", HomeMode.EASY_MODE),
        changeIdByHomeMode("6002", HomeMode.EASY_MODE),
        changeIdByHomeMode("6006", HomeMode.EASY_MODE),
        changeIdByHomeMode("6007", HomeMode.EASY_MODE),
        changeIdByHomeMode("6008", HomeMode.EASY_MODE),
        changeIdByHomeMode("6010", HomeMode.EASY_MODE),
        changeIdByHomeMode("6011", HomeMode.EASY_MODE),
        changeIdByHomeMode("6015", HomeMode.EASY_MODE),
        changeIdByHomeMode("6016", HomeMode.EASY_MODE),
        changeIdByHomeMode("6017", HomeMode.EASY_MODE),
        changeIdByHomeMode("6018", HomeMode.EASY_MODE),
        changeIdByHomeMode("6019", HomeMode.EASY_MODE),

        changeIdByHomeMode("1078", HomeMode.HOME_ONLY),
        changeIdByHomeMode("1079", HomeMode.HOME_ONLY),

        changeIdByHomeMode("2006", HomeMode.HOME_ONLY),
        changeIdByHomeMode("2006", HomeMode.EASY_MODE),
        changeIdByHomeMode("2012", HomeMode.HOME_ONLY),
        changeIdByHomeMode("2012", HomeMode.EASY_MODE),
        changeIdByHomeMode("2013", HomeMode.HOME_ONLY),
        changeIdByHomeMode("2013", HomeMode.EASY_MODE),
        changeIdByHomeMode("2034", HomeMode.HOME_ONLY),
        changeIdByHomeMode("2034", HomeMode.EASY_MODE),
        changeIdByHomeMode("2035", HomeMode.HOME_ONLY),
        changeIdByHomeMode("2035", HomeMode.EASY_MODE),
        changeIdByHomeMode("2007", HomeMode.EASY_MODE),


        changeIdByHomeMode("2010", HomeMode.EASY_MODE),
        changeIdByHomeMode("2011", HomeMode.EASY_MODE),
        changeIdByHomeMode("2014", HomeMode.EASY_MODE),
        changeIdByHomeMode("2036", HomeMode.EASY_MODE),
        changeIdByHomeMode("2054", HomeMode.EASY_MODE),
        changeIdByHomeMode("2055", HomeMode.EASY_MODE),
        changeIdByHomeMode("2065", HomeMode.EASY_MODE),
        changeIdByHomeMode("2066", HomeMode.EASY_MODE),
        changeIdByHomeMode("2067", HomeMode.EASY_MODE),
        changeIdByHomeMode("2068", HomeMode.EASY_MODE),
        changeIdByHomeMode("2069", HomeMode.EASY_MODE),
        changeIdByHomeMode("2070", HomeMode.EASY_MODE),
        changeIdByHomeMode("2071", HomeMode.EASY_MODE),
        changeIdByHomeMode("2072", HomeMode.EASY_MODE),

        changeIdByHomeMode("1047", HomeMode.EASY_MODE),
        changeIdByHomeMode("1048", HomeMode.EASY_MODE),
        changeIdByHomeMode("1051", HomeMode.EASY_MODE),
        changeIdByHomeMode("1052", HomeMode.EASY_MODE),
        changeIdByHomeMode("1053", HomeMode.EASY_MODE),
        changeIdByHomeMode("1054", HomeMode.EASY_MODE),
        changeIdByHomeMode("1056", HomeMode.EASY_MODE),
        changeIdByHomeMode("1057", HomeMode.EASY_MODE),
        changeIdByHomeMode("1057", HomeMode.EASY_MODE),
        changeIdByHomeMode("1058", HomeMode.EASY_MODE),
        changeIdByHomeMode("1060", HomeMode.EASY_MODE),
        changeIdByHomeMode("1062", HomeMode.EASY_MODE),
        changeIdByHomeMode("1063", HomeMode.EASY_MODE),
        changeIdByHomeMode("1065", HomeMode.EASY_MODE),
        changeIdByHomeMode("1066", HomeMode.EASY_MODE),
        changeIdByHomeMode("1068", HomeMode.EASY_MODE),
        changeIdByHomeMode("1072", HomeMode.EASY_MODE),
        changeIdByHomeMode("1073", HomeMode.EASY_MODE),

        changeIdByHomeMode("1078", HomeMode.EASY_MODE),
        changeIdByHomeMode("1079", HomeMode.EASY_MODE),
        changeIdByHomeMode("1080", HomeMode.EASY_MODE),
        changeIdByHomeMode("1081", HomeMode.EASY_MODE),

        changeIdByHomeMode("1082", HomeMode.EASY_MODE),
        changeIdByHomeMode("1083", HomeMode.EASY_MODE),
        changeIdByHomeMode("1084", HomeMode.EASY_MODE),

        changeIdByHomeMode("1087", HomeMode.EASY_MODE),
        changeIdByHomeMode("1088", HomeMode.EASY_MODE),
        changeIdByHomeMode("1089", HomeMode.EASY_MODE),


        changeIdByHomeMode("7005", HomeMode.EASY_MODE),
        changeIdByHomeMode("7006", HomeMode.EASY_MODE),
        changeIdByHomeMode("7007", HomeMode.EASY_MODE),
        changeIdByHomeMode("7009", HomeMode.EASY_MODE),
        changeIdByHomeMode("7011", HomeMode.EASY_MODE),
        changeIdByHomeMode("7025", HomeMode.EASY_MODE),
        changeIdByHomeMode("7026", HomeMode.EASY_MODE),
        changeIdByHomeMode("7031", HomeMode.HOME_ONLY),
        changeIdByHomeMode("7031", HomeMode.EASY_MODE),
        changeIdByHomeMode("7046", HomeMode.EASY_MODE),
        changeIdByHomeMode("7049", HomeMode.EASY_MODE),
        changeIdByHomeMode("7050", HomeMode.EASY_MODE),
        changeIdByHomeMode("7045", HomeMode.HOME_ONLY),


        changeIdByHomeMode("1001", HomeMode.EASY_MODE),
        changeIdByHomeMode("1003", HomeMode.EASY_MODE),
        changeIdByHomeMode("1005", HomeMode.EASY_MODE),
        changeIdByHomeMode("1007", HomeMode.EASY_MODE),
        changeIdByHomeMode("1008", HomeMode.EASY_MODE),
        changeIdByHomeMode("1009", HomeMode.EASY_MODE),
        changeIdByHomeMode("1010", HomeMode.EASY_MODE),
        changeIdByHomeMode("1017", HomeMode.EASY_MODE),
        changeIdByHomeMode("1018", HomeMode.EASY_MODE),
        changeIdByHomeMode("1019", HomeMode.EASY_MODE),
        changeIdByHomeMode("1020", HomeMode.EASY_MODE),
        changeIdByHomeMode("1021", HomeMode.EASY_MODE),
        changeIdByHomeMode("1022", HomeMode.EASY_MODE),
        changeIdByHomeMode("1023", HomeMode.EASY_MODE),


        changeIdByHomeMode("1027", HomeMode.EASY_MODE),
        changeIdByHomeMode("1029", HomeMode.EASY_MODE),
        changeIdByHomeMode("1028", HomeMode.EASY_MODE),
        changeIdByHomeMode("1031", HomeMode.EASY_MODE),
        changeIdByHomeMode("1035", HomeMode.EASY_MODE),
        changeIdByHomeMode("1038", HomeMode.EASY_MODE),

        changeIdByHomeMode("1039", HomeMode.EASY_MODE),
    )


    // Emits the status logging event periodically, sooner when the last one is over an hour old
    init {
        // Runs on ioDispatcher inside the injected scope and keeps looping until that scope is
        // cancelled.
        scope.launch(ioDispatcher) {
            info("status logging is started.")

            // First wait. Example: last saved time 30 minutes ago gives 1,800,000 ms, which is not
            // above 3,600,000, so it waits a full hour rather than the remaining 30 minutes. No
            // saved value parses as the epoch, so it waits one minute.
            if (elapsedTimeBetweenNowAndLastLoggingTime() > STATUS_LOGGING_LONG_INTERVAL) {
                delay(STATUS_LOGGING_SHORT_INTERVAL)
            } else {
                delay(STATUS_LOGGING_LONG_INTERVAL)
            }

            // Each cycle follows a fixed order: publish the time, run the optional backup, persist
            // the time, then choose the next delay.
            while (true) {
                val time = LocalDateTime.now()
                info("status logging is updated.")
                // Collectors of statusLoggingEvent react to this value.
                _statusLoggingEvent.value = time
                if (Rune.SUPPORT_HOME_UP) {
                    // autoBackup receives the date part of this cycle's time and the pattern used
                    // to format it, and only when Rune.SUPPORT_HOME_UP is set.
                    autoBackup.run(statusLoggingLastDateFormatter.format(time), DATE_FORMAT)
                }
                // Saved after publishing. The elapsed check below therefore reads roughly zero and
                // normally picks the one-hour delay.
                saveLastLoggingTime(time)

                // In tests the coroutine ends here, so no long delay stays pending.
                if (isTesting) return@launch

                info("status logging is started.")
                // Because apply() updates the in-memory preferences at once, this check sees the
                // time just saved. The short branch is normally not taken here.
                if (elapsedTimeBetweenNowAndLastLoggingTime() > STATUS_LOGGING_LONG_INTERVAL) {
                    delay(STATUS_LOGGING_SHORT_INTERVAL)
                } else {
                    delay(STATUS_LOGGING_LONG_INTERVAL)
                }
            }
        }
    }


    /**
     * Milliseconds from the stored time to now. A stored time in the future gives a negative
     * result, which is never above the threshold, so the long delay is used.
     */
    private fun elapsedTimeBetweenNowAndLastLoggingTime(): Long {
        // A missing key yields INITIAL_DATE, so a first run measures from the epoch.
        val lastDateString = sharedPref.getString(STATUS_LOGGING_LAST_DATE_KEY, INITIAL_DATE)
        info("lastDateString = $lastDateString")
        return Duration.between(
            parseDate(lastDateString),
            LocalDateTime.now()
        ).toMillis().also {
            info("elapsedTime = $it")
        }
    }

    /**
     * Accepts two stored shapes: a full date-time, or a date only, which becomes midnight of that
     * day. Null, empty and unparseable values all resolve to the epoch, so callers always get a
     * LocalDateTime.
     */
    private fun parseDate(dateString: String?): LocalDateTime {
        return try {
            when {
                // Empty or null input takes the epoch value directly, without attempting a parse.
                dateString.isNullOrEmpty() -> {
                    LocalDateTime.parse(
                        INITIAL_DATE, DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
                    )
                }
                // A colon marks the full yyyy-MM-dd HH:mm:ss shape. Values without one go to the
                // date-only branch.
                dateString.contains(":") -> {
                    LocalDateTime.parse(
                        dateString, DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
                    )
                }
                else -> {
                    LocalDate.parse(
                        dateString, DateTimeFormatter.ofPattern(DATE_FORMAT)
                    ).atStartOfDay()
                }
            }
        } catch (e: Exception) {
            // Any parse failure is logged and mapped to the epoch, which makes the next wait the
            // short one.
            warn("parseDate : $e")
            LocalDateTime.parse(
                INITIAL_DATE, DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)
            )
        }
    }

    /**
     * Always written in DATE_TIME_FORMAT, so parseDate takes the colon branch when reading it.
     * apply() writes to disk in the background and updates memory immediately.
     */
    private fun saveLastLoggingTime(time: LocalDateTime) {
        sharedPref.edit().putString(
            STATUS_LOGGING_LAST_DATE_KEY,
            DateTimeFormatter.ofPattern(DATE_TIME_FORMAT).format(time)
        ).apply()
    }

    /**
     * Builds the list of status keys to register. Home and apps ids are expanded to one key per
     * HomeMode: "0020" gives "0020", "0320" and "0520". Edge and finder keys are added unchanged.
     * The map is rebuilt on each call.
     */
    override fun registerStatusLoggingList() {
        val filteredList = mutableListOf<String>()
        makeStatusIdMap().entries.forEach { entry ->
            if (entry.value == STATUS_HOME || entry.value == STATUS_APPS) {
                HomeMode.values().forEach {
                    changeIdByHomeMode(entry.key, it).run {
                        filteredList.add(this)

                        // To upload home/apps logging for cover screen
                        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                            // replaceFirst swaps the first "0" character in the id. For ids
                            // beginning with "0" that is the leading digit, so "0320" gains
                            // "1320".
                            filteredList.add(this.replaceFirst(PREFIX_MAIN_DISPLAY_ID, PREFIX_COVER_DISPLAY_ID))
                        }
                    }
                }
            } else  {
                filteredList.add(entry.key)
            }
        }

        // Same file name as sharedPref, so the registered keys match the keys that insertStatusLog
        // writes.
        SALoggingUtils.registerSharedPreference("com.sec.android.app.launcher.prefs.sa", filteredList)
    }

    /**
     * Id rewriting runs in a fixed order: home mode first, then cover display. The result is then
     * checked against excludedStatusIds, whose entries were built with EASY_MODE. Example: "0020"
     * in easy mode becomes "0520", which is in the set, so nothing is stored.
     */
    override fun insertStatusLog(context: Context, id: String, intValue: Int, stringValue: String, isCoverDisplay: Boolean) {
        var updatedId = changeIdByHomeMode(id, this.homeMode)
        if (isCoverDisplay) {
            // changeIdByDisplayType only changes ids in HOME_AND_APPS. In the other modes a cover
            // call keeps the mode-rewritten id.
            updatedId = changeIdByDisplayType(updatedId, this.homeMode)
        }

        if (excludedStatusIds.contains(updatedId)) {
            return
        }
        sharedPref.edit().run {
            // Exactly one of the two values must be set. Int 3 with "" stores an int. Int -1 with
            // "x" stores a string. Int 3 with "x", or -1 with "", writes nothing, but apply()
            // still runs.
            if (intValue != -1 && stringValue == "") {
                putInt(updatedId, intValue)
            } else if (intValue == -1 && stringValue != "") {
                putString(updatedId, stringValue)
            }
            apply()
        }
    }
    /**
     * Rewrites the screen id for cover display and orientation and the event id for home mode,
     * drops excluded ids, then sends the event. sendEvent takes the string value before the long
     * value.
     */
    override fun insertEventLog(
        context: Context,
        screenId: String,
        eventId: String,
        longValue: Long,
        stringValue: String,
        dimension: Map<String, String>
    ) {
        val updatedScreen = changeScreenIdByDisplayType(context, screenId)
        // This compares the caller's screenId before any cover prefix or suffix is added. Events
        // on screen "500" keep their original event id, so the home-mode exclusions built from
        // rewritten ids cannot match them.
        val updatedId = if (screenId == "500") {
            eventId
        } else {
            changeIdByHomeMode(eventId, this.homeMode)
        }

        // Example: "2006" in home-only mode becomes "2306", which is in excludedEventIds, so it is
        // dropped. In HOME_AND_APPS it stays "2006" and is sent.
        if (excludedEventIds.contains(updatedId)) {
            return
        }

        SALoggingUtils.sendEvent(updatedScreen, updatedId, stringValue, longValue, dimension)
    }

    /**
     * The DeX path adds no cover prefix and does no exclusion check. Only the "_D" or "_L_D"
     * suffix and the home-mode rewrite are applied.
     */
    override fun insertEventLogDeX(
        context: Context,
        screenId: String,
        eventId: String,
        longValue: Long,
        stringValue: String,
        dimension: Map<String, String>
    ) {
        val updatedScreen = changeScreenIdByDisplayTypeDex(context, screenId)
        val updatedId = changeIdByHomeMode(eventId, this.homeMode)

        SALoggingUtils.sendEvent(updatedScreen, updatedId, stringValue, longValue, dimension)
    }

    /**
     * The dimensions carry a detail code, the package name, location, rank and the current screen.
     * The package name is built without the folder flag here, so it never carries "_Folder", while
     * the detail code still reflects isInFolder.
     */
    override fun loggingForLaunchingIconDeX(
        context: Context,
        screenId: String,
        eventId: String,
        rank: String,
        location: String,
        item: BaseItem,
        isInFolder: Boolean
    ) {
        insertEventLogDeX(context,
            screenId = screenId,
            eventId = eventId,
            dimension = mutableMapOf<String, String>().apply {
                put(
                    "det",
                    getDetailForTaskbarIcon(item, isInFolder)
                )
                put(
                    "PackageName",
                    getPackageNameForLaunchingIcon(item)
                )
                put("Location", location)
                put("LocationDetail", rank)
                put("Screen", screen)
            }
        )
    }

    /**
     * Same dimensions as the DeX launch logging but without LocationDetail. The long-press flag
     * goes only to the detail code, not to the package name.
     */
    override fun loggingForLongPressIconDeX(
        context: Context,
        screenId: String,
        eventId: String,
        location: String,
        item: BaseItem,
        isLongPressInFolder: Boolean
    ) {
        insertEventLogDeX(context,
            screenId = screenId,
            eventId = eventId,
            dimension = mutableMapOf<String, String>().apply {
                put(
                    "det",
                    getDetailForTaskbarIcon(item, isLongPressInFolder = isLongPressInFolder)
                )
                put(
                    "PackageName",
                    getPackageNameForLaunchingIcon(item)
                )
                put("Location", location)
                put("Screen", screen)
            }
        )
    }

    /**
     * Maps an item to a numeric detail string. isInFolder is checked before isLongPressInFolder. A
     * long-pressed app in a folder and a PairAppsItem both yield "4". Unknown item types give
     * "-1".
     */
    private fun getDetailForTaskbarIcon(
        item: BaseItem,
        isInFolder: Boolean = false,
        isLongPressInFolder: Boolean = false
    ) : String {
        return when(item) {
            is AppItem -> when {
                isInFolder -> "5"
                isLongPressInFolder -> "4"
                else -> "1"
            }
            is ShortcutItem -> when {
                item.isDeepShortcut() -> "2"
                else -> "3"
            }
            is PairAppsItem -> {
                "4"
            }
            else -> {
                "-1"
            }
        }
    }

    /**
     * Logs under event "9011" through insertEventLog. isInFolder reaches both the detail code and
     * the package name, so a folder app gives "5" and a "_Folder" name.
     */
    override fun loggingForLaunchingTaskbarIcon(
        context: Context,
        screenId: String,
        item: BaseItem,
        location: String,
        rank: String,
        isInFolder: Boolean
    )
    {
        insertEventLog(context,
            screenId = screenId,
            eventId = "9011",
            dimension = mutableMapOf<String, String>().apply {
                put(
                    "det",
                    getDetailForTaskbarIcon(item, isInFolder)
                )
                put(
                    "PackageName",
                    getPackageNameForLaunchingIcon(item, isInFolder)
                )
                put("Location", location)
                put("LocationDetail", rank)
            }
        )
    }

    /**
     * Logs under event "9012". The long-press folder flag affects both the detail code ("4" for an
     * app) and the "_Folder" package suffix.
     */
    override fun loggingForLongPressTaskbarIcon(
        context: Context,
        screenId: String,
        item: BaseItem,
        location: String,
        isLongPressInFolder: Boolean
    ) {
        insertEventLog(context, screenId = screenId,
            eventId = "9012",
            dimension = mutableMapOf<String, String>().apply {
                put(
                    "det",
                    getDetailForTaskbarIcon(item, isLongPressInFolder = isLongPressInFolder)
                )
                put("PackageName", getPackageNameForLaunchingIcon(item,
                    isLongPressInFolder = isLongPressInFolder))
                put("Location", location)
            }
        )
    }

    /**
     * The caller's detail goes into stringValue. In easy mode "1001" becomes "1501", which is in
     * excludedEventIds, so the event is dropped unless screenId is "500".
     */
    override fun loggingForLaunchingIcon(
        context: Context,
        screenId: String,
        detail: String,
        item: BaseItem
    ) {
        insertEventLog(context,
            screenId,
            eventId = "1001",
            stringValue = detail,
            dimension = mutableMapOf<String, String>().apply {
                put(
                    "PackageName",
                    getPackageNameForLaunchingIcon(item)
                )
            }
        )
    }

    /**
     * Returns "" for item types other than the three handled.
     */
    private fun getPackageNameForLaunchingIcon(
        item: BaseItem,
        isInFolder: Boolean = false,
        isLongPressInFolder: Boolean = false
    ): String{
        var packageName = ""
        when (item) {
            is AppItem -> {
                // Either folder flag adds "_Folder", for example "pkg_Folder".
                packageName = item.component.packageName.plus(
                    when {
                        isInFolder || isLongPressInFolder -> "_Folder"
                        else -> ""
                    }
                )
            }

            is ShortcutItem -> {
                // Uses the intent component's package, else the intent package. If both are null,
                // Kotlin's nullable-string plus yields "null_Shortcut" or "null_DeepShortcut".
                packageName = (item.intent.component?.packageName ?: item.intent.`package`) + if (item.isDeepShortcut()) {
                    "_DeepShortcut"
                } else {
                    "_Shortcut"
                }
            }

            is PairAppsItem -> {
                // Each child contributes its package followed by "_". Children a and b give
                // "a_b_PairedShortcut".
                item.children.forEach {
                    packageName += it.componentKey.packageName + "_"
                }
                packageName += "PairedShortcut"
            }
        }
        return packageName
    }

    /**
     * Only in HOME_AND_APPS and for ids of four or more characters. The first character is
     * replaced with "1" and the rest is kept from MODE_INDEX on, so "0020" becomes "1020".
     */
    private fun changeIdByDisplayType(originalId: String, homeMode: HomeMode): String {
        return if (originalId.length >= 4 && homeMode == HomeMode.HOME_AND_APPS) {
            PREFIX_COVER_DISPLAY_ID + originalId.substring(MODE_INDEX)
        } else {
            originalId
        }
    }

    // Replaces the mode digit of the id with the prefix of the given home mode
    private fun changeIdByHomeMode(originalId: String, homeMode: HomeMode) =
        if (originalId.length > MODE_INDEX && homeMode != HomeMode.HOME_AND_APPS) {
            // Overwrites exactly one character. "0020" becomes "0320" in home-only mode and "0520"
            // in easy mode. The same happens to any id longer than one character, whatever sits at
            // index 1.
            originalId.replaceRange(
                MODE_INDEX..MODE_INDEX, homeMode.prefix
            )
        } else {
            // HOME_AND_APPS, and ids of one character or none, pass through unchanged.
            originalId
        }

    private fun changeScreenIdByDisplayType(
        context: Context, originalId: String
    ): String {
        // Cover state adds a leading "1" and landscape appends "_L". Example: "101" on the cover
        // screen in landscape gives "1101_L", and in portrait on the main screen stays "101".
        return ((if (deviceStatusSource.isCoverState()) PREFIX_COVER_DISPLAY_ID else NO_AFFIX) + originalId + if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SUFFIX_LANDSCAPE_ID
        } else {
            NO_AFFIX
        })
    }

    private fun changeScreenIdByDisplayTypeDex(
        context: Context, originalId: String
    ): String {
        // The suffix is always added in DeX: "_L_D" in landscape, otherwise "_D".
        return originalId + if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SUFFIX_LANDSCAPE_ID_DEX
        } else {
            "_D"
        }
    }

    /**
     * Maps a grid size to a code, for example 4x5 to "1" and 5x6 to "4". Unlisted sizes give "".
     */
    override fun getGridDetailForSALogging(x: Int, y: Int, commonSettingsDataSource: CommonSettingsDataSource): String {
        return when (x to y) {
            4 to 5 -> "1"
            4 to 6 -> "2"
            5 to 5 -> "3"
            5 to 6 -> "4"
            4 to 4 -> "5"
            6 to 5 -> "6"
            3 to 5 -> "7"
            else -> ""
        }.run {
            // With cover/main sync on, the code is written twice: 4x5 gives "11" and an unlisted
            // size stays "". A null or false setting keeps the single code.
            if (commonSettingsDataSource.coverMainSync?.value == true) {
                this.plus(this)
            } else {
                this
            }
        }
    }

    /**
     * mapOf keeps one entry per key, so repeated keys such as "0042" collapse. Their values match,
     * so the result does not change. Only STATUS_HOME and STATUS_APPS entries are expanded by
     * registerStatusLoggingList.
     */
    private fun makeStatusIdMap() = mapOf(
        // Status_Home
        "0020" to STATUS_HOME,
        "0021" to STATUS_HOME,
        "0049" to STATUS_HOME,
        "0032" to STATUS_HOME,
        "0052" to STATUS_HOME,
        "0053" to STATUS_HOME,
        "0047" to STATUS_HOME,
        "0048" to STATUS_HOME,
        "0050" to STATUS_HOME,
        "0054" to STATUS_HOME,
        "0055" to STATUS_HOME,
        "0056" to STATUS_HOME,
        "0051" to STATUS_HOME,
        "0022" to STATUS_HOME,
        "003A" to STATUS_HOME,
        "003B" to STATUS_HOME,
        "003C" to STATUS_HOME,
        "0057" to STATUS_HOME,
        "0058" to STATUS_HOME,
        "0059" to STATUS_HOME,
        "0081" to STATUS_HOME,
        "0082" to STATUS_HOME,
        "0069" to STATUS_HOME,
        "6069" to STATUS_HOME,
        "9001" to STATUS_HOME,
        "9002" to STATUS_HOME,
        "9003" to STATUS_HOME,
        "9004" to STATUS_HOME,
        "9005" to STATUS_HOME,
        "9006" to STATUS_HOME,
        "9007" to STATUS_HOME,
        "9008" to STATUS_HOME,
        "9009" to STATUS_HOME,
        "9010" to STATUS_HOME,

        "0070" to STATUS_HOME,
        "0073" to STATUS_HOME,
        "007B" to STATUS_HOME,
        "0076" to STATUS_HOME,
        "0077" to STATUS_HOME,
        "0083" to STATUS_HOME,
        "0084" to STATUS_HOME,
        "0091" to STATUS_HOME,
        "0086" to STATUS_HOME,
        "00A1" to STATUS_HOME,
        "007D" to STATUS_HOME,
        "007E" to STATUS_HOME,
        "007F" to STATUS_HOME,

        // Status_Edge
        "EG_1131" to STATUS_EDGE,
        "EG_1132" to STATUS_EDGE,
        "EG_1133" to STATUS_EDGE,
        "EG_1136" to STATUS_EDGE,
        "EG_1137" to STATUS_EDGE,
        "EG_1190" to STATUS_EDGE,
        "EG_1191" to STATUS_EDGE,
        "EG_1192" to STATUS_EDGE,
        "EG_1193" to STATUS_EDGE,
        "EG_1194" to STATUS_EDGE,
        "EG_1195" to STATUS_EDGE,
        "EG_1138" to STATUS_EDGE,
        "EG_2032" to STATUS_EDGE,
        "EG_2033" to STATUS_EDGE,
        "EG_2034" to STATUS_EDGE,
        "EG_2035" to STATUS_EDGE,
        "EG_2037" to STATUS_EDGE,
        "EG_2038" to STATUS_EDGE,
        "EG_2040" to STATUS_EDGE,
        "EG_2041" to STATUS_EDGE,
        "EG_2042" to STATUS_EDGE,

        "FD_key_show_suggested_apps" to STATUS_FINDER,
        "FD_suggested_apps_row" to STATUS_FINDER,
        "FD_key_show_search_suggestion" to STATUS_FINDER,
        "FD_key_show_suggested_settings" to STATUS_FINDER,
        "FD_key_show_downloads_screenshots" to STATUS_FINDER,
        "FD_key_show_search_history" to STATUS_FINDER,
        "FD_key_show_hidden_apps" to STATUS_FINDER,
        "FD_key_select_search_locations" to STATUS_FINDER,
        "FD_key_show_app_options_in_searches" to STATUS_FINDER,
        "FD_key_show_web_search_suggestions" to STATUS_FINDER,
        "FD_key_search_text_in_documents" to STATUS_FINDER,

        "FD_key_customization_service" to STATUS_FINDER,

        "0042" to STATUS_HOME,
        "0043" to STATUS_HOME,
        "0044" to STATUS_HOME,
        "0045" to STATUS_HOME,
        "0046" to STATUS_HOME,
        "0067" to STATUS_HOME,
        "0068" to STATUS_HOME,
        "0093" to STATUS_HOME,
        "0094" to STATUS_HOME,
        "0095" to STATUS_HOME,
        "0096" to STATUS_HOME,
        "0097" to STATUS_HOME,
        "0098" to STATUS_HOME,
        "0099" to STATUS_HOME,
        "0062" to STATUS_APPS,
        "0063" to STATUS_APPS,
        "0064" to STATUS_APPS,
        "006A" to STATUS_APPS,
        "0065" to STATUS_APPS,
        "0066" to STATUS_APPS,
        "0041" to STATUS_HOME,
        "004A" to STATUS_HOME,

        "0042" to STATUS_HOME,
        "0043" to STATUS_HOME,
        "0044" to STATUS_HOME,
        "0045" to STATUS_HOME,
        "0046" to STATUS_HOME,
        "0067" to STATUS_HOME,
        "0068" to STATUS_HOME,
        "0093" to STATUS_HOME,
        "0094" to STATUS_HOME,
        "0095" to STATUS_HOME,
        "0096" to STATUS_HOME,
        "0097" to STATUS_HOME,
        "0098" to STATUS_HOME,
        "0099" to STATUS_HOME,
        "0025" to STATUS_HOME,
        "0026" to STATUS_HOME,
        "0027" to STATUS_HOME,
        "0028" to STATUS_HOME,
        "0029" to STATUS_HOME,
        "0030" to STATUS_HOME,
        "0031" to STATUS_HOME,
        "0085" to STATUS_HOME,
        "0023" to STATUS_HOME,
        "0090" to STATUS_APPS,

        "0024" to STATUS_HOME,
        "7081" to STATUS_HOME,
        "7082" to STATUS_HOME,
        "7083" to STATUS_HOME
    )
}
