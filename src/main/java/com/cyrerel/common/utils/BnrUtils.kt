package com.cyrerel.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.wrapper.SemSystemPropertiesWrapper
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.database.field.DisplayType
import kotlinx.coroutines.CoroutineScope

/**
 * Helper for home screen backup and restore.
 */
object BnrUtils : LogTag {

    /**
     * Simple class name of the object, so log lines from info and errorInfo carry "BnrUtils".
     */
    override val TAG: String = BnrUtils::class.java.simpleName

    const val SCLOUD_SOURCE = "SCLOUD"
    const val HOME_UP_GTS_SOURCE = "HomeUpGts"
    const val AUTO_BACKUP_SOURCE = "FentaVex"
    const val KEY_SOURCE = "SOURCE"
    const val BACKUP_TIME = "backupTime"
    const val FILE_PATH = "filePath"
    const val AUTO_BACKUP_FILE = "AutoBackupFile"
    const val AUTO_BACKUP_DIR_NAME = ".AutoBackup"
    const val RESTORE_FILE_EXTENSION = ".exml"
    const val BACKUP_PREVIEW = "Preview"
    const val SMART_SWITCH_BNR = "SmartSwitchBnr"

    // Backup and restore values
    const val BNR_RESULT_OK = 0
    const val BNR_RESULT_FAIL = 1

    const val BNR_ERROR_CODE_SUCCESS = 0
    const val BNR_ERROR_CODE_UNKNOWN = 1
    const val BNR_ERROR_CODE_STORAGE_FULL = 2
    const val BNR_ERROR_CODE_INVALID_DATA = 3
    const val BNR_ERROR_CODE_PERMISSION_DENIED = 4
    const val BNR_ERROR_CODE_TRANSFER_FAIL = 6

    const val NO_SPACE = 0

    const val APPS_VIEW_TYPE_APP_GROUP = "APP_GROUP"
    const val APPS_VIEW_TYPE_CUSTOM = "CUSTOM"
    const val APPS_VIEW_TYPE_ALPHABETIC = "ALPHABETIC"
    const val BACKUP_RESTORE_RESULT = "backup_restore_result"
    const val RESTORED_FROM_IOS = "restored_from_ios"
    const val RIL_CONFIG_MESSAGE_AM = "AM"

    const val NEED_TO_CHANGE_MESSAGE_BNR_KEY_PREF = "need_to_change_message_bnr_pref_key"
    const val NEED_TO_CHECK_CHANGE_MESSAGE_BNR_KEY_PREF = "need_to_check_change_message_bnr_pref_key"

    private const val DEVICE_TYPE_PHONE = "Phone"
    private const val DEVICE_TYPE_FOLD = "Fold"
    private const val DEVICE_TYPE_FLIP = "Flip"
    private const val DEVICE_TYPE_TABLET = "Tablet"

    private const val PERSIST_RIL_CONFIG_DEFAULTMSGAPP = "persist.ril.config.defaultmsgapp"
    private const val KEEP_RESTORING_PREFERENCE_KEY = "keep_restoring_pref_key"
    /**
     * Written only by setRestoreHomeup from an intent extra; it is in-memory, so it falls back to
     * false in a new process.
     */
    var needToRestoreHomeup = false
    var isHomeUpBnr = false
    /**
     * Starts true, so needToSetDefaultGrid can already return true before setRestoredDefaultGrid
     * is ever called.
     */
    private var needToRestoreDefaultGrid = true

    const val SMART_SWITCH_RESTORE_START_KEY = "smart_switch_restore_start"
    const val RESTORE_STATE_PREFERENCE_KEY = "restore_state_pref_key"
    /**
     * Written by setRestoreTargetScreen; it keeps its previous value when an intent carries no
     * restore-screen list.
     */
    var isFoldableToBarCoverRestore = false

    const val KEY_DEBUG_LEVEL = "DEBUG_LEVEL"
    const val KEY_SECURITY_LEVEL = "SECURITY_LEVEL"
    const val KEY_EXPORT_SESSION_TIME = "EXPORT_SESSION_TIME"
    const val KEY_SESSION_KEY = "SESSION_KEY"
    const val KEY_SAVE_PATH_URIS = "SAVE_PATH_URIS"

    // File Transfer
    const val METHOD_TAKE_BACKUP_FILE = "take_backup_file"
    const val MAKE_PREVIEW_URI = "content://com.sec.android.app.launcher.grid_control/preview"
    const val METHOD_MAKE_PREVIEW = "make_preview"
    const val POST_FIX_FRONT = "_front"

    var isSCloudCoverRestored = false

    const val SCLOUD_DIR_PATH = "/BackupRestore"
    const val SCLOUD_RESTORE_PATH = "/restore"

    const val STICKER_SHARED_PREF_KEY = "sticker_prefs"
    const val TSS_PREFERENCES_KEY = "com.sec.android.app.launcher.prefs.TrueSingleSKU"
    const val POST_POSITION_PREFERENCES = "com.sec.android.app.launcher.prefs.PostPosition"
    const val RECENTS_SHARED_PREF_KEY = "com.cyrerel.recents.data.prefs"

    /**
     * In-memory only; read and written solely through isPreviewExist and setPreviewExist.
     */
    private var previewExist = false

    const val IOS_HOME_MODE_KEY = "ios_home_mode"

    /** 1: SUW Full Backup, 2: SUW HomeOnly backup, 3: SS Full backup, 4: SS HomeOnly backup */
    const val RESTORED_SUW_HOME_APPS_MODE = 1
    const val RESTORED_SUW_HOME_ONLY_MODE = 2
    const val RESTORED_SS_HOME_APPS_MODE = 3
    const val RESTORED_SS_HOME_ONLY_MODE = 4
    const val KEEP_DUMMY_PREF_KEY = "keep_dummy_pref_key"

    /**
     * Mutable result holder; isSecondRestore defaults to false, so callers that are not reporting
     * a second restore can omit it.
     */
    class BnrResult(
        var result: Int,
        var errorCode: Int,
        var fileLength: Long,
        var isSecondRestore: Boolean = false
    )

    enum class Action {
        BACKUP, RESTORE, BNR_START, NO_ACTION
    }

    private const val ACTION = "com.sec.android.intent.action."
    /**
     * Each action string is the private ACTION prefix joined to a suffix; because only constants
     * are joined, the results are still compile-time constants usable in annotations and when
     * branches.
     */
    const val REQUEST_BACKUP_HOMESCREEN = "${ACTION}REQUEST_BACKUP_HOMELAYOUT"
    const val RESPONSE_BACKUP_HOMESCREEN = "${ACTION}RESPONSE_BACKUP_HOMELAYOUT"

    const val REQUEST_RESTORE_HOMESCREEN = "${ACTION}REQUEST_RESTORE_HOMELAYOUT"
    const val RESPONSE_RESTORE_HOMESCREEN = "${ACTION}RESPONSE_RESTORE_HOMELAYOUT"

    const val REQUEST_REBUILD_HOMESCREEN = "${ACTION}REQUEST_REBUILD_HOMELAYOUT"
    const val START_SMART_SWITCH_RESTORE = "com.samsung.android.intent.action.SMART_SWITCH_RESTORE_START"
    const val NOTIFY_RESTORE_STARTED = "com.samsung.android.scloud.temporarybackup.NOTIFY_RESTORE_STARTED"
    const val NOTIFY_RESTORE_COMPLETED = "com.samsung.android.scloud.temporarybackup.NOTIFY_RESTORE_COMPLETED"

    // for Secure Folder
    private const val KNOX_SECURE_FOLDER = "com.samsung.knox.securefolder."
    const val REQUEST_BACKUP_HOMESCREEN_FOR_SECURE_FOLDER = "${KNOX_SECURE_FOLDER}REQUEST_BACKUP_HOMESCREEN_LAYOUT"
    const val RESPONSE_BACKUP_HOMESCREEN_FOR_SECURE_FOLDER = "${KNOX_SECURE_FOLDER}RESPONSE_BACKUP_HOMESCREEN_LAYOUT"
    const val REQUEST_RESTORE_HOMESCREEN_FOR_SECURE_FOLDER = "${KNOX_SECURE_FOLDER}REQUEST_RESTORE_HOMESCREEN_LAYOUT"
    const val RESPONSE_RESTORE_HOMESCREEN_FOR_SECURE_FOLDER = "${KNOX_SECURE_FOLDER}RESPONSE_RESTORE_HOMESCREEN_LAYOUT"

    /**
     * Grid entries are "COLSxROWS" strings such as "6x5"; isNeededToRestoreHomeUpGrid picks
     * homeGrid or appsGrid by its isHome flag.
     */
    var homeGrid: List<String> = emptyList()
    var appsGrid: List<String> = emptyList()
    var isHomeUpBackupRunning = false
    var isHomeUpRestoreRunning = false

    @EnabledSince(targetSdkVersion = 4)
    var needToRearrangeHomeItemGrid: String = ""

    /**
     * Readable anywhere but settable only here, so only onPrepared, onCompleted and
     * secondRestoreCompleted change it.
     */
    var isRunning = false
        private set
    /**
     * Reset to 0 by onPrepared; since 0 is below the threshold in isBackupBeforeOneUI7, that check
     * returns true until setSepVersion supplies a version.
     */
    private var sepVersion = 0

    fun onPrepared() {
        isRunning = true
        sepVersion = 0
        needToRearrangeHomeItemGrid = ""
        info("onPrepared")
    }

    fun onCompleted() {
        isRunning = false
        info("onCompleted")
    }

    /**
     * Same effect on isRunning as onCompleted and differs only in the log text; no other state is
     * reset.
     */
    fun secondRestoreCompleted() {
        isRunning = false
        info("onCompleted(2nd restore)")
    }

    private var needToSetHomeOnly = false
    /**
     * needToSetHomeOnly defaults to false and is compared against the live setting in
     * needToChangeSpace.
     */
    fun setRestoredSpace(isHomeOnly: Boolean) {
        needToSetHomeOnly = isHomeOnly
    }

    fun setRestoredDefaultGrid(restoredDefaultGrid: Boolean) {
        needToRestoreDefaultGrid = restoredDefaultGrid
    }

    /**
     * True only while needToRestoreDefaultGrid holds and the device is either tablet type or a
     * foldable-cover device on the MAIN display. A tablet returns true for any displayType; a
     * non-tablet foldable asked about a non-MAIN display returns false.
     */
    fun needToSetDefaultGrid(displayType: DisplayType) : Boolean {
        return ((Rune.SUPPORT_FOLDABLE_COVER_HOME && displayType == DisplayType.MAIN) || Rune.SUPPORT_TABLET_TYPE) && needToRestoreDefaultGrid
    }

    /**
     * True only when the current columns x rows is absent from the backed-up grid strings and the
     * restore device's widest supported grid is at least as wide as the widest backed-up grid.
     * Example: homeGrid ["6x5","5x5"], columns 4, rows 5, widest supported 6x6 gives not supported
     * and 6 >= 6, so true.
     */
    fun isNeededToRestoreHomeUpGrid(
        supportedGridList: List<Point>,
        columns: Int,
        rows: Int,
        isHome: Boolean
    ): Boolean {

        val gridSize = if (isHome) homeGrid else appsGrid
        // e.g. "6x5" -> Point(6, 5)
        val backupGrid = buildList {
            // Entries that do not split into exactly two parts or whose parts are not integers are
            // dropped; "6x5" becomes Point(6, 5), while "6x" splits to ["6", ""], loses the
            // trailing empty part, has size 1 and is skipped.
            gridSize.map { grid ->
                grid.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let { gridArray ->
                    if (gridArray.size == 2) {
                        try {
                            val gridCol = gridArray[0].toInt()
                            val gridRow = gridArray[1].toInt()
                            add(Point(gridCol, gridRow))
                        } catch (nfe: NumberFormatException) {
                            // do nothing
                        }
                    }
                }
            }
        }

        // An empty grid list means nothing to compare, so no restore. A non-empty list whose
        // entries are all malformed still continues, leaving backupGrid empty and its maximum
        // width 0.
        if (gridSize.isEmpty()) {
            return false
        }

        val isBackupGridSupported = isSupportedGridSize(gridSize, columns, rows)

        // Only the width of the widest backed-up grid is used below; with an empty backupGrid that
        // width is 0, which any device passes.
        val maxBackupGrid = findMaxSizeGrid(backupGrid)
        val isRestoreDeviceSupportMaxGrid = checkIfRestoreDeviceIsWider(supportedGridList, maxBackupGrid[0])

        info("isBackupGridSupported: $isBackupGridSupported  isRestoreToSameOrWiderDevice: $isRestoreDeviceSupportMaxGrid")

        return !isBackupGridSupported && isRestoreDeviceSupportMaxGrid
    }

    private fun isSupportedGridSize(
        supportGridSize: List<String>,
        columns: Int,
        rows: Int
    ): Boolean {
        // Returns at the first entry matching both columns and rows; toIntOrNull makes malformed
        // entries simply fail to match instead of throwing.
        supportGridSize.forEach { grid ->
            val layoutGrid = grid.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (layoutGrid.size == 2) {
                val gridCol = layoutGrid[0].toIntOrNull()
                val gridRow = layoutGrid[1].toIntOrNull()

                if (gridCol == columns && gridRow == rows) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Compares widths only, and equal widths count as wide enough. Example: current max 5 against
     * former 6 gives false.
     */
    private fun checkIfRestoreDeviceIsWider(
        supportedGridList: List<Point>,
        formerMaxWidth: Int
    ): Boolean {
        val maxCurrentGrid = findMaxSizeGrid(supportedGridList)
        val currentMaxWidth = maxCurrentGrid[0]

        info("current max grid: $currentMaxWidth  former max grid: $formerMaxWidth")
        return currentMaxWidth >= formerMaxWidth
    }

    /**
     * Picks the point with the largest x, breaking ties by the larger y; replacement happens only
     * on strictly greater values. Example: [(5,5),(6,4),(6,5),(4,9)] yields [6,5]. An empty list
     * yields [0,0].
     */
    private fun findMaxSizeGrid(supportGridSize: List<Point>): IntArray {
        var col = 0
        var row = 0
        val maxGrid = intArrayOf(col, row)
        supportGridSize.forEach { point ->
            try {
                val pointX = point.x
                val pointY = point.y

                if (maxGrid[0] < pointX || maxGrid[0] == pointX && maxGrid[1] < pointY) {
                    maxGrid[0] = pointX
                    maxGrid[1] = pointY
                }
            } catch (e: NumberFormatException) {
                errorInfo("findMaxSizeGrid, invalid parse.$e")
            }
        }

        return maxGrid
    }

    /**
     * Before setRestoredSpace is called needToSetHomeOnly is false, so a current home-only setting
     * of true already reports a change.
     */
    fun needToChangeSpace(currentHomeOnly: Boolean): Boolean {
        info("needToChangeSpace - currentHomeOnly : $currentHomeOnly, needToSetHomeOnly : $needToSetHomeOnly")
        return currentHomeOnly != needToSetHomeOnly
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously; callers
     * reading right after see the new value.
     */
    fun setSmartSwitchStartKey(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.putBoolean(SMART_SWITCH_RESTORE_START_KEY, true)
        editor.apply()
    }

    /**
     * Removes the key instead of writing false; isSmartSwitchRestoring reads both cases as false
     * through its default.
     */
    fun resetSmartSwitchStartKey(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.remove(SMART_SWITCH_RESTORE_START_KEY)
        editor.apply()
    }

    fun isSmartSwitchRestoring(context: Context): Boolean {
        return context.getSharedPreferences(
            "com.cyrerel.data.prefs",
            Context.MODE_PRIVATE
        ).getBoolean(SMART_SWITCH_RESTORE_START_KEY, false)
    }

    private const val INTENT_EXTRA_RESTORE_STATE_KEY = "EXTRA_RESTORE_STEP"
    private const val INTENT_EXTRA_FIRST_RESTORE = "FIRST_RESTORE"
    private const val INTENT_EXTRA_SECOND_RESTORE = "SECOND_RESTORE"

    /**
     * A missing step extra clears the stored state, so isFirstRestore and isSecondRestore both
     * return false. Any other value is stored as given, so an unrecognised step also makes both
     * return false.
     */
    fun setRestoreState(context: Context, intent: Intent, scope: CoroutineScope) {
        val restoreStepExtra = intent.getStringExtra(INTENT_EXTRA_RESTORE_STATE_KEY)

        if (restoreStepExtra == null) {
            resetRestoreStateValues(context)
            infoToFile(context, scope, "Restore state extra doesn't exist")
            return
        }

        val isFirstRestore = (restoreStepExtra == INTENT_EXTRA_FIRST_RESTORE)
        val isSecondRestore = (restoreStepExtra == INTENT_EXTRA_SECOND_RESTORE)

        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.putString(RESTORE_STATE_PREFERENCE_KEY, restoreStepExtra)
        editor.apply()

        infoToFile(context, scope, "first restore : $isFirstRestore  is SUW second restore : $isSecondRestore")
    }

    fun resetRestoreStateValues(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.remove(RESTORE_STATE_PREFERENCE_KEY)
        editor.apply()
    }

    /**
     * The "" default means an absent key never equals the first-restore marker, so this returns
     * false.
     */
    fun isFirstRestore(context: Context): Boolean {
        return context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
            .getString(RESTORE_STATE_PREFERENCE_KEY, "") == INTENT_EXTRA_FIRST_RESTORE
    }

    fun isSecondRestore(context: Context): Boolean {
        return context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
            .getString(RESTORE_STATE_PREFERENCE_KEY, "") == INTENT_EXTRA_SECOND_RESTORE
    }

    private const val SMARTSWITCH_RESTORE_SCREEN_KEY = "EXTRA_RESTORE_VALUE"
    private const val SMARTSWITCH_RESTORE_COVER_TO_BAR = "RESTORE_TYPE_COVER"

    /**
     * Only the first list element decides the flag: ["RESTORE_TYPE_COVER", ...] sets true, any
     * other first value sets false, and a null or empty list leaves it unchanged.
     */
    fun setRestoreTargetScreen(intent: Intent) {
        val scloudRestoreArray = intent.getStringArrayListExtra(SMARTSWITCH_RESTORE_SCREEN_KEY)

        if (!scloudRestoreArray.isNullOrEmpty()) {
            isFoldableToBarCoverRestore = if(scloudRestoreArray[0] == SMARTSWITCH_RESTORE_COVER_TO_BAR) {
                true
            } else {
                false
            }
        }
    }

    private const val SMARTSWITCH_RESTORE_HIDDEN = "RESTORE_HIDDEN_VALUE"
    fun resetRestoreHidden(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.remove(SMARTSWITCH_RESTORE_HIDDEN)
        editor.apply()
        info("resetRestoreHidden")
    }

    fun setRestoreHidden(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.putBoolean(SMARTSWITCH_RESTORE_HIDDEN, true)
        editor.apply()
        info("setRestoreHidden")
    }

    /**
     * Persisted flag set by setRestoreHidden and removed by resetRestoreHidden; a missing key
     * reads as false.
     */
    fun needToRestoreHidden(context: Context): Boolean {
        val needToRestoreHidden = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
            .getBoolean(SMARTSWITCH_RESTORE_HIDDEN, false)

        info("needToRestoreHidden : $needToRestoreHidden")

        return needToRestoreHidden
    }

    private const val SMARTSWITCH_RESTORE_HOMEUP_KEY = "EXTRA_RESTORE_HOMEUP"
    fun setRestoreHomeup(intent: Intent) {
        // A missing extra yields false, and each call overwrites the previous value.
        needToRestoreHomeup = intent.getBooleanExtra(SMARTSWITCH_RESTORE_HOMEUP_KEY, false)
        info("setRestoreHomeup : $needToRestoreHomeup")
    }


    /**
     * Package names whose dummy items are kept; null means not yet loaded, and the first query
     * loads it from preferences through initDummyList.
     */
    private var keepDummyList: List<String>? = null
    private const val SMARTSWITCH_KEEP_DUMMY_KEY = "EXTRA_KEEP_DUMMY_ITEM"

    /**
     * Does nothing, leaving both preferences and cache as they were, unless the stored restore
     * state is the first restore. A missing extra stores an empty set and leaves the cache null,
     * so the next query reloads it as an empty list; duplicate names collapse in toSet.
     */
    fun setKeepDummyList(context: Context, intent: Intent) {
        if(!isFirstRestore(context)) return

        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        keepDummyList = intent.getStringArrayListExtra(SMARTSWITCH_KEEP_DUMMY_KEY)
        val filteredSet: Set<String> = keepDummyList?.toSet() ?: setOf()
        editor.putStringSet(KEEP_DUMMY_PREF_KEY, filteredSet)
        editor.apply()
        info("setKeepDummyList : $keepDummyList")
    }

    fun resetKeepDummyList(context: Context) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.remove(KEEP_DUMMY_PREF_KEY)
        editor.apply()
        keepDummyList = null
    }

    /**
     * Parses a flattened "package/class" name; a null string or one unflattenFromString cannot
     * parse ends in false.
     */
    fun needKeepDummyItem(context: Context, componentName: String?): Boolean {
        componentName?.let {
            return needKeepDummyItem(context, ComponentName.unflattenFromString(componentName))
        }
        return false
    }

    /**
     * Compares only the package name, so every component of a listed package matches.
     */
    fun needKeepDummyItem(context: Context, componentName: ComponentName?): Boolean {
        componentName?.packageName?.let { pkgName ->
            if(keepDummyList == null) {
                initDummyList(context)
            }
            return keepDummyList?.contains(pkgName) ?: false
        }
        return false
    }

    /**
     * A missing key falls back to the empty default set, so the cache becomes an empty list rather
     * than staying null and is not reloaded on later queries.
     */
    private fun initDummyList(context: Context) {
        val keepDummySet = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
            .getStringSet(KEEP_DUMMY_PREF_KEY, setOf())
        keepDummyList = keepDummySet?.toList() ?: listOf()
    }

    /**
     * Persisted flag written by setKeepRestoring; a missing key reads as false.
     */
    fun needKeepRestoring(context: Context): Boolean {
        return context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
            .getBoolean(KEEP_RESTORING_PREFERENCE_KEY, false)
    }

    fun setKeepRestoring(context: Context, needKeepRestoring: Boolean) {
        val editor = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE).edit()
        editor.putBoolean(KEEP_RESTORING_PREFERENCE_KEY, needKeepRestoring)
        editor.apply()
        info("setKeepRestoring $needKeepRestoring")
    }

    fun getDeviceType(): String {
        // The order of checks sets precedence: tablet wins over fold, fold over flip, and phone is
        // used only when none of these flags holds.
        return when {
            Rune.SUPPORT_TABLET_TYPE -> DEVICE_TYPE_TABLET
            Rune.SUPPORT_FOLDABLE_COVER_HOME -> DEVICE_TYPE_FOLD
            Rune.SUPPORT_FLIP_TYPE -> DEVICE_TYPE_FLIP
            else -> DEVICE_TYPE_PHONE
        }
    }

    fun isBackupBeforeOneUI7(): Boolean {
        return sepVersion < 160000
    }

    fun setSepVersion(version: Int) {
        sepVersion = version
    }

    /**
     * Reads the persist.ril.config.defaultmsgapp system property through the wrapper; the declared
     * nullable return leaves callers to handle a missing value.
     */
    fun getRilConfigDefaultMessage(): String? {
        return SemSystemPropertiesWrapper.get(PERSIST_RIL_CONFIG_DEFAULTMSGAPP)
    }

    fun isPreviewExist(): Boolean {
        return previewExist
    }

    fun setPreviewExist(isExist: Boolean) {
        previewExist = isExist
    }
}
