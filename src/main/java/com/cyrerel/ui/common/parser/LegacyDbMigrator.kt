/*
 * Moves a legacy launcher layout from SQLite into HoneyDataSource groups, items and multi-display
 * positions. The legacy data is workspace screens, favorites, the apps tray and stacked widgets,
 * plus, on foldable builds, the cover-display extra-position and full-sync backup tables.
 * migrate() drives the run in a fixed order. Workspace screens come first, because their
 * legacy-screen-to-page maps feed every favorites step; favorites follow, then the apps tray, each
 * with optional extra-position or full-sync passes that reposition items already inserted. New ids
 * are derived from the shared counters favoritesMaxId and stackedWidgetMaxId, so the passes depend
 * on that order. Consumed tables are queued in dropTables and dropped together at the end; on
 * failure the target store is cleared instead.
 */
package com.cyrerel.ui.common.parser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one migration. Its counters, main page id list, lock map and drop queue
 * accumulate across the calls made by migrate() and are never reset, so a second migrate() on the
 * same instance starts from that leftover state. isHomeOnlyMode is kept on its own and tested
 * directly by many branches, separately from the derived mode.
 */
class LegacyDbMigrator(
    private val context: Context,
    private val honeyDataSource: HoneyDataSource,
    internal val preferenceDataSource: PreferenceDataSource,
    internal val commonSettingsDataSource: CommonSettingsDataSource,
    private val isHomeOnlyMode: Boolean,
    isEasyMode: Boolean,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val dbDispatcher: CoroutineDispatcher,
) : LogTag {

    override val TAG = "LegacyDbMigrator"

    /**
     * Gates every cover-display step: the second workspace and hotseat, the extra-position passes
     * and the full-sync backup tables are only touched when this flag is set.
     */
    private val isFoldableModel = Rune.SUPPORT_FOLDABLE_COVER_HOME

    /**
     * Opened on first access and read-write because consumed tables are dropped from it; this is
     * the same file that finishMigration() deletes and that the empty-schema path in migrate()
     * deletes.
     */
    private val sourceDb by lazy {
        SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).path, null,
            SQLiteDatabase.OPEN_READWRITE)
    }

    /**
     * Kept as a Lazy object rather than only a delegate so that closeLegacyDb() can test
     * isInitialized(); opened read-only because it is only queried for app icons.
     */
    private val iconDbLazy = lazy {
        SQLiteDatabase.openDatabase(context.getDatabasePath(ICON_DB_NAME).path, null,
            SQLiteDatabase.OPEN_READONLY)
    }
    private val iconDb: SQLiteDatabase by iconDbLazy

    /**
     * Read-write because addStackedWidget() deletes each stack's child rows after copying them; it
     * is first opened only when a stacked widget row is met and the file exists.
     */
    private val stackedWidgetDb by lazy {
        SQLiteDatabase.openDatabase(context.getDatabasePath(STACKED_WIDGET_DB_NAME).path, null,
            SQLiteDatabase.OPEN_READWRITE)
    }

    /**
     * Picks the table-name suffix. Easy mode wins even when isHomeOnlyMode is also true; tables
     * are then looked up with the easy suffix while the home-only branches, which test
     * isHomeOnlyMode directly, still run.
     */
    private val mode = if (isEasyMode) {
        Mode.EASY
    } else if (isHomeOnlyMode) {
        Mode.HOME_ONLY
    } else {
        Mode.HOME_APPS
    }

    /**
     * Highest legacy favorites _id, set in migrateFavorites(). Each full-sync copy and each
     * useMaxId widget pre-increments it, and apps tray and stacked-widget child ids add it as an
     * offset. Example: max _id 40 and no stacks turns apps tray row _id 5 into item 45.
     */
    private var favoritesMaxId = 0

    /**
     * Legacy screen ids of the main-display pages created in migrateWorkspaceScreens(). They build
     * the IN list used to select main-page rows from the full-sync backup; an empty list makes
     * migrateFavoritesFullSyncBackup() copy nothing.
     */
    private val mainWorkspacePageIds = mutableListOf<Int>()

    /**
     * Number of stacked-widget children created so far, starting at zero. It is added to
     * favoritesMaxId in every derived id, so each child created shifts the ids of all apps tray
     * items and full-sync copies made afterwards.
     */
    private var stackedWidgetMaxId = 0

    /**
     * Maps a legacy apps tray folder id to its new item id, both as strings. Only folders named in
     * the lock preference are recorded; updateFolderLockPref() writes the values back and empties
     * the map.
     */
    private val folderLockMap = mutableMapOf<String, String>()

    /**
     * Queue of consumed legacy tables. Nothing is dropped until dropLegacyTable() runs, so later
     * passes can still read tables that an earlier pass has finished with.
     */
    private val dropTables = mutableListOf<String>()

    /**
     * Returns true only when workspace screens produced pages, favorites migrated and, outside
     * home-only mode, the apps tray migrated. A missing legacy file returns false without touching
     * anything. Work runs on defaultDispatcher, with preference copies moved to ioDispatcher; the
     * final drop-and-delete is launched in scope on dbDispatcher, so it can still be pending when
     * this returns.
     */
    suspend fun migrate(): Boolean = withContext(defaultDispatcher) {
        if (!isLegacyDbExist()) return@withContext false

        // sqlite_master also lists indexes and other schema objects, so this counts schema
        // entries, not only tables; zero means the file holds an empty database, which is then
        // deleted.
        val numOfTable = DatabaseUtils.queryNumEntries(sourceDb,"sqlite_master")

        if (numOfTable < 1) {
            closeLegacyDb()
            context.getDatabasePath(DB_NAME).delete()
            return@withContext false
        }

        writeToFileLog("migrate $mode, table count : $numOfTable - ${getOldTableList()}")

        // Must run before any other step. It clears the target store and builds the per-display
        // page maps in which every later pass looks up legacy screen ids.
        val workspacePageMap = migrateWorkspaceScreens()

        // Empty only when the screens table is missing or has no rows. A table with rows always
        // yields at least the main entry holding its hotseat, even when no row matched the main
        // screen type.
        if (workspacePageMap.isEmpty()) {
            writeToFileLog("workspaceScreens record is not exist")
            closeLegacyDb()
            return@withContext false
        }

        // The main and front maps are kept apart for the foldable passes, which resolve legacy
        // screens against one display only; migrateFavorites() gets the whole map and chooses for
        // itself.
        val mainPageMap = workspacePageMap[SCREEN_TYPE_MAIN] ?: mapOf()

        val extraPageMap = workspacePageMap[SCREEN_TYPE_FRONT] ?: mapOf()

        var result: Boolean

        result = migrateFavorites(workspacePageMap)

        // On foldable builds migrateFavorites() does not queue its table, and one of these
        // branches handles it instead. A full-sync backup sets main-page positions; home-only mode
        // without a backup adds cover positions from the extra table; otherwise the table is
        // simply queued.
        if (result && isFoldableModel) {
            val backupTableName = "$FAVORITES${mode.postFix}$FULL_SYNC_BACKUP_POST_FIX"
            if (isTableExists(backupTableName)) {
                migrateFavoritesFullSyncBackup(backupTableName, mainPageMap)
            } else if (isHomeOnlyMode) {
                migrateFavoritesExtraPosition(extraPageMap)
            } else {
                val favoritesTable =
                    "$FAVORITES${mode.postFix}".takeIf { isTableExists(it) } ?: FAVORITES
                dropTables.add(favoritesTable)
            }
        }

        // The apps tray is skipped in home-only mode, where result stays the favorites result. A
        // false from migrateAppsTray(), for a missing or empty table, fails the whole migration.
        if (result && !isHomeOnlyMode) {
            result = migrateAppsTray()
            // Same foldable split as for favorites: a full-sync backup repositions items onto
            // main-display pages, otherwise the extra-position table adds cover ranks. Their
            // return values are ignored, so neither can fail the migration.
            if (result && isFoldableModel) {
                val backupTableName = "$APPS_TRAY${mode.postFix}$FULL_SYNC_BACKUP_POST_FIX"
                if (isTableExists(backupTableName)) {
                    migrateAppsTrayFullSyncBackup(backupTableName)
                } else {
                    migrateAppsTrayExtraPosition()
                }
            }
        }

        // Runs whether or not the result is true; on the failure path the clearAll below removes
        // this group again.
        addExtraItemGroups()

        // Failure path: the tables queued so far are dropped at once, everything written to the
        // new store is cleared and the legacy databases are closed; the legacy file itself is not
        // deleted here.
        if (!result) {
            info("migrate result is false. clear DB")
            dropLegacyTable()
            honeyDataSource.clearAll("migrate result is false")
            closeLegacyDb()
        } else {
            // The preference copies complete before the cleanup below is launched.
            withContext(ioDispatcher) {
                migrateOnIo()
                migratePreferencesAndSettings()
            }
            // Not awaited: queued tables are dropped and the legacy file deleted later on
            // dbDispatcher, after migrate() has already returned true.
            scope.launch(dbDispatcher) {
                finishMigration()
            }
        }

        writeToFileLog("migrate result : $result")

        return@withContext result
    }

    /**
     * Foldable builds only: copies the legacy backup time for the current mode into common
     * settings. The non-null default means an absent key saves an empty string rather than
     * skipping the save.
     */
    private suspend fun migrateOnIo() {
        if (isFoldableModel) {
            val pref = context.getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE)
            val backupTimePref = "back_up_time${mode.postFix}"
            pref.getString(backupTimePref, EMPTY_STRING)?.let {
                info("backup time $it")
                commonSettingsDataSource.save("cover_main_sync_time", it)
            }
        }
    }

    /**
     * Runs in scope on dbDispatcher after a successful migrate(). It drops the queued tables
     * through dropLegacyTableAndLog() and then deletes the legacy launcher database file.
     */
    private fun finishMigration() {
        dropLegacyTableAndLog()

        context.getDatabasePath(DB_NAME).delete()
    }

    /**
     * Only checks that the file exists in the app's database directory and does not open it; it is
     * used for the launcher, stacked widget and icon databases.
     */
    private fun isLegacyDbExist(dbName: String = DB_NAME): Boolean {
        context.getDatabasePath(dbName).apply {
            if (exists()) {
                return true
            }
        }
        return false
    }

    /**
     * Adds one finder group under containerId -10, the same container value used for the home, app
     * screen and other top-level groups created here.
     */
    private fun addExtraItemGroups() {
        ItemGroupData(
            id = honeyDataSource.getNewHoneyGroupId(),
            type = HoneyType.FINDER.type,
            containerId = -10
        ).also { empty ->
            honeyDataSource.insertItemGroup(empty)
            writeToFileLog("add finder to DB $empty")
        }
    }

    /**
     * Exact-name lookup in sqlite_master with the name bound as an argument. Each call runs a new
     * query, and most passes check the same names several times.
     */
    private fun isTableExists(tableName: String): Boolean {
        sourceDb.query(true, "sqlite_master",
            arrayOf("tbl_name"), "tbl_name = ?", arrayOf(tableName),
            null, null, null, null, null)
            .use {
                return it.count > 0
            }
    }

    /**
     * Reads the first column of the first result row as a long and truncates it to Int.
     */
    private fun getIntValueWithQuery(query: String): Int {
        return DatabaseUtils.longForQuery(sourceDb, query, null).toInt()
    }

    /**
     * Returns the row count. A table with no rows is dropped immediately rather than queued, so
     * callers that give up on zero leave no empty table behind.
     */
    private fun getRecordCountOrDropTableIfEmpty(tableName: String): Int {
        val recordCount = getIntValueWithQuery("SELECT count(*) FROM $tableName")
        if (recordCount <= 0) {
            info("dropTableIfEmpty : $tableName")
            sourceDb.execSQL("DROP TABLE $tableName")
        }
        return recordCount
    }

    /**
     * Copies every row of the mode's favorites table, or of the bare favorites table when no
     * suffixed one exists, into items, choosing the add method by legacy item type. A row that
     * throws, for example from a null in a required column or a malformed intent, is logged and
     * skipped without stopping the loop. Returns false only when no favorites table exists, even
     * if every row fails.
     */
    private fun migrateFavorites(pageMap: Map<DisplayType, Map<Int, Int>>): Boolean {
        val favoritesTable =
            "$FAVORITES${mode.postFix}".takeIf { isTableExists(it) } ?: FAVORITES

        if (!isTableExists(favoritesTable)) {
            return false
        }

        // isFullSyncBackupPrepared holds only on foldable home-only builds with a backup table. It
        // makes the app, folder and shortcut adds also record a front-display position for each
        // item they insert.
        val isExistFullSyncBackupTable =
            isTableExists("$FAVORITES${mode.postFix}$FULL_SYNC_BACKUP_POST_FIX")
        val isFullSyncBackupPrepared = (isFoldableModel
                && isHomeOnlyMode && isExistFullSyncBackupTable)

        // Sets the id offset base used by every derived id from here on; full-sync copies,
        // stacked-widget children and apps tray items all add to it.
        favoritesMaxId =
            getIntValueWithQuery("SELECT max(${Favorites.ID.key}) FROM $favoritesTable")
        writeToFileLog("migrateFavorites : $favoritesTable - $favoritesMaxId")

        // With a backup table on a foldable build only the front pages are used, so this table's
        // screens resolve against the cover workspace; otherwise the main and front maps are
        // merged.
        val pages = getWorkspacePages(pageMap, isExistFullSyncBackupTable)

        pages.forEach {
            writeToFileLog("PAGES : ${it.key} - ${it.value}")
        }

        sourceDb.rawQuery("SELECT * FROM $favoritesTable", null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()

                    // attr is filled in enum order, which is what makes attr[Favorites.X.ordinal]
                    // the X column in all the add methods; adding an enum entry means reading one
                    // more column from every row.
                    Favorites.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    val itemType =
                        typeString(attr[Favorites.ITEM_TYPE.ordinal] as Int)

                    // The apps-button row only sets a preference. Its type maps to UNDEFINED in
                    // typeString(), so the else branch below skips it and no item is created.
                    if ((attr[Favorites.ITEM_TYPE.ordinal] as Int) == APPS_BUTTON) {
                        scope.launch(ioDispatcher) {
                            preferenceDataSource.save("pref_apps_button_setting", true)
                        }
                    }

                    when (itemType) {
                        ItemType.APP -> {
                            addFavoritesApp(attr, pages, false,
                                isFullSyncBackupData = isFullSyncBackupPrepared)
                        }
                        ItemType.FOLDER -> {
                            addFavoritesFolder(attr, pages, false,
                                isFullSyncBackupData = isFullSyncBackupPrepared)
                        }
                        ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT, ItemType.PAIR_APPS -> {
                            addShortcut(attr, pages, itemType, false,
                                isFullSyncBackupData = isFullSyncBackupPrepared)
                        }
                        ItemType.WIDGET -> {
                            addAppWidget(attr, pages)
                        }
                        // Stacked widgets also pull their child widgets from the separate stacked
                        // widget database.
                        ItemType.STACKED_WIDGET -> {
                            addStackedWidget(attr, pages)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    writeToFileLog("migrateFavorites err : $e")
                }
            }
        }

        // On foldable builds migrate() decides whether to queue this table, because the
        // extra-position and full-sync passes still read it.
        if (!isFoldableModel) {
            dropTables.add(favoritesTable)
        }

        return true
    }

    /**
     * Adds front-display positions for favorites already inserted by migrateFavorites(). The join
     * matches rows by _id and takes container, screen, cells and rank from the extra table B but
     * the item type from favorites A, so a favorite without an extra row gets no cover position.
     * Widgets reach the else branch and get none. pageMap is the front map. Returns false, with
     * nothing queued, when there is no extra table.
     */
    private fun migrateFavoritesExtraPosition(pageMap: Map<Int, Int>): Boolean {
        val isExistExtraPositionTable = isTableExists(FAVORITES_EXTRA)
        if (!isExistExtraPositionTable) {
            return false
        }

        val favoritesTable =
            "$FAVORITES${mode.postFix}".takeIf { isTableExists(it) } ?: FAVORITES

        writeToFileLog("migrateFavoritesExtraPosition : $FAVORITES_EXTRA - $favoritesMaxId")

        pageMap.forEach {
            info("PAGES : ${it.key} - ${it.value}")
        }

        val query =
                "SELECT B.*, A.${Favorites.ITEM_TYPE.key} FROM $favoritesTable" +
                " AS A JOIN $FAVORITES_EXTRA B ON A._id = B._id"

        sourceDb.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    FavoritesExtraPosition.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    val itemType =
                        typeString(attr[FavoritesExtraPosition.ITEM_TYPE.ordinal] as Int)

                    when (itemType) {
                        ItemType.APP -> {
                            // isExtra=true makes the add methods read ids and positions through
                            // FavoritesExtraPosition ordinals and insert only a
                            // MultiDisplayPosition for the legacy _id, which is the id
                            // migrateFavorites() stored the item under.
                            addFavoritesApp(attr, pageMap, true)
                        }
                        ItemType.FOLDER -> {
                            addFavoritesFolder(attr, pageMap, true)
                        }
                        ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT, ItemType.PAIR_APPS -> {
                            addShortcut(attr, pageMap, itemType, true)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    writeToFileLog("migrateFavoritesExtraPosition err : $e")
                }
            }
        }

        dropTables.add(favoritesTable)
        dropTables.add(FAVORITES_EXTRA)

        return true
    }

    /**
     * Applies the main-display layout kept in the backup table. migrateFavorites() already
     * resolved the live favorites table against the front pages. Without main pages nothing is
     * copied and only the backup table is queued.
     */
    private fun migrateFavoritesFullSyncBackup(tableName: String, pageMap: Map<Int, Int>) {
        if (pageMap.isEmpty() || mainWorkspacePageIds.isEmpty()) {
            writeToFileLog("migrateFavoritesFullSyncBackupTable : main page is empty")
            dropTables.add(tableName)
            return
        }

        // Launched without waiting; it writes the same settings key that migrateOnIo() writes
        // later.
        scope.launch(ioDispatcher) {
            val backupTime = context.getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE)
                .getString("back_up_time${mode.postFix}", EMPTY_STRING) ?: EMPTY_STRING
            info("backup time $backupTime")
            commonSettingsDataSource.save("cover_main_sync_time", backupTime)
        }

        // Main-page rows are copied from the backup first. In home-only mode that copy is limited
        // to widgets, and the other item types are moved by updateHomeMainPosition() instead.
        addHomeMainPageItem(tableName, pageMap)

        val favoritesTable = "$FAVORITES${mode.postFix}"
            .takeIf { isTableExists(it) } ?: FAVORITES

        if (isHomeOnlyMode) {
            updateHomeMainPosition(favoritesTable, tableName, pageMap)
        }

        dropTables.add(favoritesTable)
        dropTables.add(tableName)

        if (isHomeOnlyMode) {
            dropTables.add(FAVORITES_EXTRA)
        }
    }

    /**
     * Builds the WHERE clause from mainWorkspacePageIds; for example, ids 3 and 5 give "screen in
     * (3,5)". Home-only mode selects only widgets and stacked widgets on those workspace pages.
     * Otherwise the clause selects everything on those pages plus hotseat rows whose screen is
     * CONTAINER_HOTSEAT_MAIN.
     */
    private fun getSelectionForHomeMainItemFromFullSyncBackup(): String {
        val mainPageIds = mainWorkspacePageIds.joinToString(",", "(", ")")
        return if (isHomeOnlyMode) {
            "(${Favorites.CONTAINER.key} = $CONTAINER_WORKSPACE AND " +
                    "${Favorites.SCREEN.key} in $mainPageIds) AND " +
                    "(${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_WIDGET OR " +
                    "${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_STACKED_WIDGET)"
        } else {
            "(${Favorites.CONTAINER.key} = $CONTAINER_WORKSPACE AND " +
                    "${Favorites.SCREEN.key} in $mainPageIds) OR " +
                    "(${Favorites.CONTAINER.key} = $CONTAINER_HOTSEAT AND " +
                    "${Favorites.SCREEN.key} = $CONTAINER_HOTSEAT_MAIN)"
        }
    }

    /**
     * pageMap is the main map, so workspace screens resolve to main pages and hotseat rows resolve
     * to pageMap[CONTAINER_HOTSEAT], the main hotseat. Every call passes isFullSyncBackupData or
     * useMaxId. Outside home-only mode each copy therefore gets a fresh counter id instead of its
     * backup _id, which keeps it apart from the live favorites item with the same legacy id.
     */
    private fun addHomeMainPageItem(fullSyncBackupTableName: String, pageMap: Map<Int, Int>) {
        val query =
            "SELECT * FROM $fullSyncBackupTableName " +
                    "WHERE ${getSelectionForHomeMainItemFromFullSyncBackup()}"

        sourceDb.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    Favorites.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    val itemType =
                        typeString(attr[Favorites.ITEM_TYPE.ordinal] as Int)

                    when (itemType) {
                        ItemType.APP -> {
                            addFavoritesApp(attr, pageMap, false, isFullSyncBackupData = true)
                        }
                        ItemType.FOLDER -> {
                            addFavoritesFolder(attr, pageMap, false, isFullSyncBackupData = true)
                        }
                        ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT, ItemType.PAIR_APPS -> {
                            addShortcut(attr, pageMap, itemType, false, isFullSyncBackupData = true)
                        }
                        ItemType.WIDGET -> {
                            addAppWidget(attr, pageMap, true)
                        }
                        ItemType.STACKED_WIDGET -> {
                            addStackedWidget(attr, pageMap, true)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    writeToFileLog("addHomeMainPageItem err : $e")
                }
            }
        }
    }

    /**
     * Pairs each live favorites row A with the backup row B for the same item. Apps, shortcuts,
     * deep shortcuts and pair apps match on intent, profile and type; folders match on title or
     * _id. Both sides must be in the workspace or hotseat. The selection is A's _id with B's
     * screen, cells and rank, that is, the live item moved to its backup position.
     */
    private fun getQueryStringForMainPositionWithFavoritesFullSyncBackup(
        favoritesTableName: String,
        favoritesFullSyncBackupTableName: String
    ): String {
        return "SELECT A.${Favorites.ID.key}, B.${Favorites.SCREEN.key}, B.${Favorites.CELL_X.key}, " +
                "B.${Favorites.CELL_Y.key}, B.${Favorites.RANK.key} FROM $favoritesTableName " +
                "AS A JOIN $favoritesFullSyncBackupTableName AS B " +
                "ON ((A.${Favorites.INTENT.key} = B.${Favorites.INTENT.key} AND " +
                "A.${Favorites.PROFILE_ID.key} = B.${Favorites.PROFILE_ID.key} AND " +
                "(A.${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_APP OR " +
                "A.${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_SHORTCUT OR " +
                "A.${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_DEEP_SHORTCUT OR " +
                "A.${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_PAIR_APPS) AND " +
                "A.${Favorites.ITEM_TYPE.key} = B.${Favorites.ITEM_TYPE.key}) OR " +
                "((A.${Favorites.TITLE.key} = B.${Favorites.TITLE.key} " +
                "OR A.${Favorites.ID.key} = B.${Favorites.ID.key}) AND " +
                "A.${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_FOLDER AND " +
                "A.${Favorites.ITEM_TYPE.key} = B.${Favorites.ITEM_TYPE.key})) " +
                "WHERE ((A.${Favorites.CONTAINER.key} = $CONTAINER_WORKSPACE OR " +
                "A.${Favorites.CONTAINER.key} = $CONTAINER_HOTSEAT) AND " +
                "(B.${Favorites.CONTAINER.key} = $CONTAINER_WORKSPACE OR " +
                "B.${Favorites.CONTAINER.key} = $CONTAINER_HOTSEAT))"
    }

    /**
     * For each pair the item already stored under A's id gets the backup container, cells and
     * rank, and its id is recorded so the follow-up pass leaves it alone. Items not found in the
     * store are skipped and not recorded. A cast failure on a null cell or rank skips that pair.
     */
    private fun updateHomeMainPosition(
        favoritesTableName: String,
        fullSyncBackupTableName: String,
        pageMap: Map<Int, Int>
    ) {
        val updatedItemIds = mutableListOf<Int>()
        sourceDb.rawQuery(
            getQueryStringForMainPositionWithFavoritesFullSyncBackup(favoritesTableName, fullSyncBackupTableName),
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val favoritesFullSyncMainPositionAttr = mutableListOf<Any?>()
                    FavoritesFullSyncMainPosition.values().forEach {
                        favoritesFullSyncMainPositionAttr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }
                    val id = favoritesFullSyncMainPositionAttr[FavoritesFullSyncMainPosition.ID.ordinal] as Int
                    honeyDataSource.getHoneyData(id)?.apply {
                        val screen = favoritesFullSyncMainPositionAttr[FavoritesFullSyncMainPosition.SCREEN.ordinal] as Int
                        // Example: B.screen equal to CONTAINER_HOTSEAT_MAIN puts the item into the
                        // main hotseat group; B.screen 4 with no main page mapped for 4 sets
                        // containerId to INVALID.
                        containerId = if (screen == CONTAINER_HOTSEAT_MAIN) {
                            pageMap[CONTAINER_HOTSEAT] ?: INVALID
                        } else {
                            pageMap[screen] ?: INVALID
                        }
                        positionX = favoritesFullSyncMainPositionAttr[FavoritesFullSyncMainPosition.CELL_X.ordinal] as Int
                        positionY = favoritesFullSyncMainPositionAttr[FavoritesFullSyncMainPosition.CELL_Y.ordinal] as Int
                        rank = favoritesFullSyncMainPositionAttr[FavoritesFullSyncMainPosition.RANK.ordinal] as Int
                        honeyDataSource.updateItem(this)
                        updatedItemIds.add(id)
                    }
                } catch (e: Exception) {
                    writeToFileLog("updateHomeMainPosition err : $e")
                }
            }
        }
        // Runs after the loop because it needs the full list of matched ids.
        updateMainPositionOfRemainHomeItem(favoritesTableName, updatedItemIds, pageMap)
    }

    /**
     * Revisits only apps, shortcuts, deep shortcuts, folders and pair apps in the workspace or
     * hotseat. Widgets are not revisited; their main positions come from addHomeMainPageItem().
     */
    private fun updateMainPositionOfRemainHomeItem(
        favoritesTableName: String,
        updatedItemIds: List<Int>,
        pageMap: Map<Int, Int>
    ) {
        // Items that found no match in the backup go to the page group with the highest rank
        var maxRank = INVALID
        var maxRankPageId = INVALID
        // maxRank starts at INVALID, so only groups with rank 0 or above can win. If no group is
        // found, maxRankPageId stays INVALID and unmatched items get that as their container.
        pageMap.values.forEach {
            honeyDataSource.getHoneyGroupData(it)?.let { group ->
                if (group.rank > maxRank) {
                    maxRank = group.rank
                    maxRankPageId = group.id
                }
            }
        }
        sourceDb.rawQuery(
            "SELECT ${Favorites.ID.key} FROM $favoritesTableName WHERE " +
                    "(${Favorites.CONTAINER.key} = $CONTAINER_WORKSPACE OR " +
                    "${Favorites.CONTAINER.key} = $CONTAINER_HOTSEAT) AND " +
                    "(${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_APP OR " +
                    "${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_SHORTCUT OR " +
                    "${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_DEEP_SHORTCUT OR " +
                    "${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_FOLDER OR " +
                    "${Favorites.ITEM_TYPE.key} = $ITEM_TYPE_PAIR_APPS)",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val id = getValue(
                        cursor, cursor.getColumnIndex(Favorites.ID.key), Favorites.ID.type
                    ) as Int
                    // Example: if ids 10 and 12 matched in the join, row 11 is moved to
                    // maxRankPageId with both cells set to INVALID, while 10 and 12 keep their
                    // backup positions.
                    if (updatedItemIds.contains(id).not()) {
                        honeyDataSource.getHoneyData(id)?.apply {
                            containerId = maxRankPageId
                            setPosition(INVALID, INVALID)
                            honeyDataSource.updateItem(this)
                            info("update home undefined $this")
                        }
                    }
                } catch (e: Exception) {
                    writeToFileLog("updateMainPositionOfRemainHomeItem err : $e")
                }
            }
        }
    }

    /**
     * Maps a legacy container value to a container kind: INVALID to UNDEFINED, hotseat or
     * workspace to ITEM_GROUP, and any other value, which getFavoritesNewContainerId() treats as a
     * folder id, to FOLDER.
     */
    private fun getFavoritesContainer(container: Int): ContainerType {
        return when (container) {
            INVALID -> ContainerType.UNDEFINED
            CONTAINER_HOTSEAT, CONTAINER_WORKSPACE -> ContainerType.ITEM_GROUP
            else -> ContainerType.FOLDER
        }
    }

    /**
     * Resolves the new parent id. Folder children keep the raw container value, which matches
     * because favorites folders are stored under their legacy _id, or because full-sync children
     * had CONTAINER rewritten to the new folder id first. Hotseat rows choose a hotseat by screen,
     * and workspace rows look up their screen in pageMap. Null means no page was mapped; callers
     * turn it into INVALID.
     */
    private fun getFavoritesNewContainerId(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        containerType: ContainerType,
        container: Int,
        isExtra: Boolean = false
    ): Int? {
        return if (container == INVALID) {
            INVALID
        } else {
            if (containerType == ContainerType.FOLDER) {
                if (isExtra) {
                    attr[FavoritesExtraPosition.CONTAINER.ordinal] as Int
                } else {
                    attr[Favorites.CONTAINER.ordinal] as Int
                }
            } else {
                // Example: container CONTAINER_HOTSEAT with screen CONTAINER_HOTSEAT_FRONT
                // resolves to the front hotseat; any other screen, null included, resolves to the
                // main one. The front lookup is null when no front hotseat was created, as on
                // non-foldable builds.
                if (container == CONTAINER_HOTSEAT) {
                    val screen = if (isExtra) {
                        attr[FavoritesExtraPosition.SCREEN.ordinal] as Int?
                    } else {
                        attr[Favorites.SCREEN.ordinal] as Int?
                    }
                    if (screen == CONTAINER_HOTSEAT_FRONT) {
                        pageMap[CONTAINER_HOTSEAT_FRONT]
                    } else {
                        pageMap[CONTAINER_HOTSEAT]
                    }
                } else {
                    if (isExtra) {
                        pageMap[attr[FavoritesExtraPosition.SCREEN.ordinal] as Int]
                    } else {
                        pageMap[attr[Favorites.SCREEN.ordinal] as Int]
                    }
                }
            }
        }
    }

    /**
     * The local named screen holds the legacy container, and rows without one are dropped. Extra
     * rows reuse the legacy _id and only add a cover position. Full-sync copies outside home-only
     * mode take the next counter id, and every other row keeps its legacy _id.
     */
    private fun addFavoritesApp(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {

        val screen = if (isExtra) {
            attr[FavoritesExtraPosition.CONTAINER.ordinal] as Int? ?: INVALID
        } else {
            attr[Favorites.CONTAINER.ordinal] as Int? ?: INVALID
        }

        if (screen == INVALID) return

        val containerType = getFavoritesContainer(screen)

        val screenId = getFavoritesNewContainerId(attr, pageMap, containerType, screen, isExtra)

        // Example: with favoritesMaxId 40 and stackedWidgetMaxId 2 the first full-sync copy gets
        // id 43 and the next 44, while favoritesMaxId becomes 41 and then 42.
        val itemId = if (isExtra) {
            attr[FavoritesExtraPosition.ID.ordinal] as Int
        } else if (isFullSyncBackupData && !isHomeOnlyMode) {
            (++favoritesMaxId) + stackedWidgetMaxId
        } else {
            attr[Favorites.ID.ordinal] as Int
        }
        writeToFileLog("addFavoritesApp $isExtra $itemId(${screenId ?: "null"}): $attr")

        if (isExtra) {
            val rank = attr[FavoritesExtraPosition.RANK.ordinal] as Int
            val positionX = attr[FavoritesExtraPosition.CELL_X.ordinal] as Int
            val positionY = attr[FavoritesExtraPosition.CELL_Y.ordinal] as Int
            insertMultiDisplayPosition(itemId, containerType, screenId, rank,
                positionX, positionY)
        } else {
            val intent = attr[Favorites.INTENT.ordinal] as String

            // parseUri throws on a malformed string, and a null intent already fails the String
            // cast above; either way the caller's try/catch logs the row and skips it.
            val appIntent = Intent.parseUri(intent, 0)

            // An intent without an explicit component is not stored as an app.
            if (appIntent.component == null) {
                writeToFileLog("addFavoritesApp - component is null $attr")
                return
            }

            // An empty blob is treated like a missing icon, so decodeByteArray is only called with
            // data.
            val iconByteArray = attr[Favorites.ICON.ordinal] as ByteArray?

            val iconBitmap = if (iconByteArray != null && iconByteArray.isNotEmpty()) {
                BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.size)
            } else {
                null
            }

            // Missing cells and rank default to -1 and missing restored or hidden values default
            // to 0. profileId has no default: a null fails the cast and the whole row is skipped.
            val appItem = ItemData(
                id = itemId,
                type = ItemType.APP,
                title = attr[Favorites.TITLE.ordinal] as String?,
                component = appIntent.component?.flattenToShortString(),
                restored = (attr[Favorites.RESTORED.ordinal] as Int?) ?: 0,
                hidden = HiddenType.getType((attr[Favorites.HIDDEN.ordinal] as Int?) ?: 0),
                positionX = (attr[Favorites.CELL_X.ordinal] as Int?) ?: -1,
                positionY = (attr[Favorites.CELL_Y.ordinal] as Int?) ?: -1,
                rank = (attr[Favorites.RANK.ordinal] as Int?) ?: -1,
                containerType = containerType,
                containerId = screenId ?: INVALID,
                profileId = attr[Favorites.PROFILE_ID.ordinal] as Int,
                icon = iconBitmap
            )

            honeyDataSource.insertItem(appItem)

            // Home-only full-sync rows keep their legacy id and also get a front position from the
            // same row's cells and rank, which must then be non-null.
            if (isFullSyncBackupData && isHomeOnlyMode) {
                val rank = attr[Favorites.RANK.ordinal] as Int
                val positionX = attr[Favorites.CELL_X.ordinal] as Int
                val positionY = attr[Favorites.CELL_Y.ordinal] as Int
                insertMultiDisplayPosition(itemId, containerType, screenId, rank,
                    positionX, positionY)
            }
        }
    }

    /**
     * Follows the same id and container rules as addFavoritesApp(), except that folders always sit
     * in an item group and options and color must be present. Outside home-only mode a full-sync
     * folder is stored under a new id, and its children are then copied from the backup table.
     */
    private fun addFavoritesFolder(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {

        val screen = if (isExtra) {
            attr[FavoritesExtraPosition.CONTAINER.ordinal] as Int? ?: INVALID
        } else {
            attr[Favorites.CONTAINER.ordinal] as Int? ?: INVALID
        }

        if (screen == INVALID) return

        val screenId = getFavoritesNewContainerId(
            attr, pageMap,
            ContainerType.ITEM_GROUP, screen, isExtra
        )

        val itemId = if (isExtra) {
            attr[FavoritesExtraPosition.ID.ordinal] as Int
        } else if (isFullSyncBackupData && !isHomeOnlyMode) {
            (++favoritesMaxId) + stackedWidgetMaxId
        } else {
            attr[Favorites.ID.ordinal] as Int
        }
        writeToFileLog("addFavoritesFolder $isExtra $itemId($screenId): $attr")

        if (isExtra) {
            val rank = attr[FavoritesExtraPosition.RANK.ordinal] as Int
            val positionX = attr[FavoritesExtraPosition.CELL_X.ordinal] as Int
            val positionY = attr[FavoritesExtraPosition.CELL_Y.ordinal] as Int
            insertMultiDisplayPosition(itemId, ContainerType.ITEM_GROUP, screenId, rank,
                positionX, positionY)
        } else {
            val folderItem = ItemData(
                id = itemId,
                type = ItemType.FOLDER,
                title = (attr[Favorites.TITLE.ordinal] as String?) ?: "",
                positionX = (attr[Favorites.CELL_X.ordinal] as Int?) ?: -1,
                positionY = (attr[Favorites.CELL_Y.ordinal] as Int?) ?: -1,
                rank = (attr[Favorites.RANK.ordinal] as Int?) ?: -1,
                options = (attr[Favorites.OPTIONS.ordinal] as Int),
                color = (attr[Favorites.COLOR.ordinal] as Int),
                containerType = ContainerType.ITEM_GROUP,
                containerId = screenId ?: INVALID,
                profileId = attr[Favorites.PROFILE_ID.ordinal] as Int,
            )

            honeyDataSource.insertItem(folderItem)

            // Home-only mode records a front position. Otherwise the backup folder's children are
            // copied into the new folder, since the backup rows are not read by the main loop;
            // live folder children are inserted by migrateFavorites() itself.
            if (isFullSyncBackupData) {
                if (isHomeOnlyMode) {
                    insertMultiDisplayPosition(itemId, ContainerType.ITEM_GROUP, screenId,
                        attr[Favorites.RANK.ordinal] as Int,
                        attr[Favorites.CELL_X.ordinal] as Int,
                        attr[Favorites.CELL_Y.ordinal] as Int)
                } else {
                    addFolderChildWithFullSyncBackupData(attr, pageMap, itemId)
                }
            }
        }
    }

    /**
     * Reads backup rows whose container is the backup folder's _id and rewrites CONTAINER to
     * folderId, so that getFavoritesContainer() sees a folder and getFavoritesNewContainerId()
     * returns folderId. Example: backup folder _id 12 copied as item 41; a child with container 12
     * becomes a new app with id 42, when stackedWidgetMaxId is 0, and containerId 41. Nested
     * folders and widgets are skipped.
     */
    private fun addFolderChildWithFullSyncBackupData(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        folderId: Int
    ) {
        val tableName = "$FAVORITES${mode.postFix}$FULL_SYNC_BACKUP_POST_FIX"
        val folderIdFromCurrentTable = attr[Favorites.ID.ordinal] as Int
        val query = "SELECT * FROM $tableName " +
                "WHERE ${Favorites.CONTAINER.key} = $folderIdFromCurrentTable"

        sourceDb.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val favoriteAttr = mutableListOf<Any?>()
                    Favorites.values().forEach {
                        favoriteAttr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }
                    favoriteAttr[Favorites.CONTAINER.ordinal] = folderId

                    val itemType =
                        typeString(favoriteAttr[Favorites.ITEM_TYPE.ordinal] as Int)

                    when (itemType) {
                        ItemType.APP -> {
                            addFavoritesApp(
                                favoriteAttr, pageMap,
                                isExtra = false, isFullSyncBackupData = true
                            )
                        }

                        ItemType.SHORTCUT, ItemType.DEEP_SHORTCUT, ItemType.PAIR_APPS -> {
                            addShortcut(
                                favoriteAttr, pageMap, itemType,
                                isExtra = false, isFullSyncBackupData = true
                            )
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    writeToFileLog("addFolderChildWithFullSyncBackupData err : $e")
                }
            }
        }
    }

    /**
     * Handles workspace widgets only: the container is always an item group looked up by screen,
     * and a screen with no page gives INVALID. useMaxId gives full-sync copies a fresh counter id.
     * screen, the provider string, appWidgetId and profileId must be non-null; an unparsable
     * provider leaves component null.
     */
    private fun addAppWidget(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        useMaxId: Boolean = false
    ) {
        val screen = attr[Favorites.SCREEN.ordinal] as Int

        val screenId = pageMap[screen] ?: INVALID

        val itemId = if (useMaxId) {
            (++favoritesMaxId) + stackedWidgetMaxId
        } else {
            attr[Favorites.ID.ordinal] as Int
        }
        writeToFileLog("addWidget $itemId($screenId) : $attr")

        val widgetItem = ItemData(
            id = itemId,
            type = ItemType.WIDGET,
            component = ComponentName.unflattenFromString(
                attr[Favorites.APP_WIDGET_PROVIDER.ordinal] as String
            )?.flattenToShortString(),
            appWidgetId = attr[Favorites.APP_WIDGET_ID.ordinal] as Int,
            positionX = (attr[Favorites.CELL_X.ordinal] as Int?) ?: -1,
            positionY = (attr[Favorites.CELL_Y.ordinal] as Int?) ?: -1,
            spanX = (attr[Favorites.SPAN_X.ordinal] as Int?) ?: 1,
            spanY = (attr[Favorites.SPAN_Y.ordinal] as Int?) ?: 1,
            containerType = ContainerType.ITEM_GROUP,
            containerId = screenId,
            profileId = attr[Favorites.PROFILE_ID.ordinal] as Int,
        )

        honeyDataSource.insertItem(widgetItem)
    }

    /**
     * Stores the stack as an item, then copies its child widgets from the stacked widget database,
     * where each child points at its stack through container equal to the stack's legacy _id. When
     * that database file is missing, nothing is stored, not even the stack.
     */
    private fun addStackedWidget(
        favoritesAttr: List<Any?>,
        pageMap: Map<Int, Int>,
        useMaxId: Boolean = false
    ) {
        if(!isLegacyDbExist(STACKED_WIDGET_DB_NAME)) {
            return
        }

        val originId = favoritesAttr[Favorites.ID.ordinal] as Int
        // screenId is the new id of the stack item, not a page; the children use it as their
        // containerId.
        val screenId = if (useMaxId) {
            (++favoritesMaxId) + stackedWidgetMaxId
        } else {
            originId
        }
        writeToFileLog("addStackedWidget : $screenId $favoritesAttr")

        val widgetItem = ItemData(
            id = screenId,
            type = ItemType.STACKED_WIDGET,
            positionX = (favoritesAttr[Favorites.CELL_X.ordinal] as Int?) ?: -1,
            positionY = (favoritesAttr[Favorites.CELL_Y.ordinal] as Int?) ?: -1,
            spanX = (favoritesAttr[Favorites.SPAN_X.ordinal] as Int?) ?: 1,
            spanY = (favoritesAttr[Favorites.SPAN_Y.ordinal] as Int?) ?: 1,
            containerType = ContainerType.ITEM_GROUP,
            containerId = pageMap[favoritesAttr[Favorites.SCREEN.ordinal] as Int] ?: INVALID,
            profileId = favoritesAttr[Favorites.PROFILE_ID.ordinal] as Int,
        )

        honeyDataSource.insertItem(widgetItem)

        // Children are found by originId, the legacy _id, even when the stack itself got a new id
        // through useMaxId.
        val query = "SELECT * FROM $TABLE_STACKED_WIDGET WHERE " +
                "${StackedWidget.CONTAINER.key}=$originId"

        stackedWidgetDb.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    StackedWidget.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    // Each child bumps stackedWidgetMaxId, which also shifts every later derived
                    // id. Example: favoritesMaxId 40 and two children give ids 41 and 42; an apps
                    // tray row _id 5 read afterwards becomes 5 + 40 + 2 = 47.
                    val subItemId = ++stackedWidgetMaxId + favoritesMaxId
                    writeToFileLog("addStackedWidget child $subItemId($screenId): $attr")

                    val subItem = ItemData(
                        id = subItemId,
                        type = ItemType.WIDGET,
                        component = ComponentName.unflattenFromString(
                            attr[StackedWidget.APP_WIDGET_PROVIDER.ordinal] as String
                        )?.flattenToShortString(),
                        appWidgetId = attr[StackedWidget.APP_WIDGET_ID.ordinal] as Int,
                        spanX = (attr[StackedWidget.SPAN_X.ordinal] as Int?) ?: 1,
                        spanY = (attr[StackedWidget.SPAN_Y.ordinal] as Int?) ?: 1,
                        rank = (attr[StackedWidget.RANK.ordinal] as Int?) ?: 0,
                        containerType = ContainerType.STACK_WIDGET,
                        containerId = screenId,
                    )

                    honeyDataSource.insertItem(subItem)
                    info("addStackedWidget added : $subItemId")
                } catch (e: Exception) {
                    writeToFileLog("addStackedWidget err : $e")
                }
            }
        }
        // Removing the copied rows means a later call with the same originId finds no children, so
        // each stack's children are copied at most once.
        stackedWidgetDb.execSQL("DELETE FROM $TABLE_STACKED_WIDGET WHERE " +
                "${StackedWidget.CONTAINER.key}=$originId")
    }

    /**
     * Covers shortcuts, deep shortcuts and pair apps with the same container and id rules as
     * addFavoritesApp(). A plain SHORTCUT needs a stored icon and is skipped without one; the
     * other types store no bitmap. All three keep their intent, icon package and icon resource
     * strings.
     */
    private fun addShortcut(
        attr: List<Any?>, pageMap: Map<Int, Int>,
        itemType: ItemType, isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {
        val screen = if (isExtra) {
            attr[FavoritesExtraPosition.CONTAINER.ordinal] as Int? ?: INVALID
        } else {
            attr[Favorites.CONTAINER.ordinal] as Int? ?: INVALID
        }

        if (screen == INVALID) return

        val containerType = getFavoritesContainer(screen)

        val screenId = getFavoritesNewContainerId(attr, pageMap, containerType, screen, isExtra)

        val itemId = if (isExtra) {
            attr[FavoritesExtraPosition.ID.ordinal] as Int
        } else if (isFullSyncBackupData && !isHomeOnlyMode) {
            (++favoritesMaxId) + stackedWidgetMaxId
        } else {
            attr[Favorites.ID.ordinal] as Int
        }
        writeToFileLog("addShortcut $isExtra $itemId($screenId): $attr")

        if (isExtra) {
            val rank = attr[FavoritesExtraPosition.RANK.ordinal] as Int
            val positionX = attr[FavoritesExtraPosition.CELL_X.ordinal] as Int
            val positionY = attr[FavoritesExtraPosition.CELL_Y.ordinal] as Int
            insertMultiDisplayPosition(itemId, containerType, screenId, rank,
                positionX, positionY)
        } else {
            val iconByteArray = attr[Favorites.ICON.ordinal] as ByteArray?

            val iconBitmap = if (itemType == ItemType.SHORTCUT) {
                if (iconByteArray == null || iconByteArray.isEmpty()) {
                    writeToFileLog("shortcut icon is null or empty.")
                    return
                } else {
                    BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.size)
                }
            } else {
                null
            }

            val itemData = ItemData(
                id = itemId,
                type = itemType,
                title = attr[Favorites.TITLE.ordinal] as String?,
                intent = attr[Favorites.INTENT.ordinal] as String?,
                icon = iconBitmap,
                iconPackage = attr[Favorites.ICON_PACKAGE.ordinal] as String?,
                iconResource = attr[Favorites.ICON_RESOURCE.ordinal] as String?,
                positionX = (attr[Favorites.CELL_X.ordinal] as Int?) ?: -1,
                positionY = (attr[Favorites.CELL_Y.ordinal] as Int?) ?: -1,
                rank = (attr[Favorites.RANK.ordinal] as Int?) ?: -1,
                containerType = containerType,
                containerId = screenId ?: INVALID,
                profileId = attr[Favorites.PROFILE_ID.ordinal] as Int,
            )

            honeyDataSource.insertItem(itemData)

            if (isFullSyncBackupData && isHomeOnlyMode) {
                val rank = attr[Favorites.RANK.ordinal] as Int
                val positionX = attr[Favorites.CELL_X.ordinal] as Int
                val positionY = attr[Favorites.CELL_Y.ordinal] as Int
                insertMultiDisplayPosition(itemId, containerType, screenId, rank,
                    positionX, positionY)
            }
        }
    }

    /**
     * Creates an app screen group with an app list group under it, then reads rows ordered by
     * profile and _id and creates pages as new screens appear. When a full-sync backup table
     * exists, the list and its pages are marked as front display, and
     * migrateAppsTrayFullSyncBackup() later builds a separate main-display list.
     */
    private fun migrateAppsTray(): Boolean {
        val appsTrayTable = if (isTableExists(APPS_TRAY + mode.postFix)) {
            APPS_TRAY + mode.postFix
        } else {
            APPS_TRAY
        }

        if (!isTableExists(appsTrayTable)) {
            return false
        }

        val recordCount = getRecordCountOrDropTableIfEmpty(appsTrayTable)
        if (recordCount <= 0) {
            return false
        }

        val isExistFullSyncBackupTable = if (isTableExists(APPS_TRAY + mode.postFix + FULL_SYNC_BACKUP_POST_FIX)) {
            true
        } else {
            false
        }

        val appListId = honeyDataSource.getNewHoneyGroupId()
        honeyDataSource.insertItemGroup(ItemGroupData(
            id = appListId,
            type = HoneyType.APP_SCREEN.type,
            containerId = -10
        ))

        val trayId = honeyDataSource.getNewHoneyGroupId()
        honeyDataSource.insertItemGroup(ItemGroupData(
            id = trayId,
            type = HoneyType.APPLIST.type,
            containerId = appListId,
            displayType = if(isExistFullSyncBackupTable) SCREEN_TYPE_FRONT else SCREEN_TYPE_MAIN
        ))

        // Maps legacy screen numbers to new page ids; addAppsItems() fills it as screens are first
        // seen.
        val appsPages = mutableMapOf<Int, Int>()

        sourceDb.rawQuery(
            "SELECT * FROM $appsTrayTable " +
                    "ORDER BY ${AppsTray.PROFILE_ID.key}, ${AppsTray.ID.key}",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    AppsTray.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }
                    addAppsItems(honeyDataSource, attr, appsPages, trayId, isExtra = false,
                        isFullSyncBackupData = isExistFullSyncBackupTable)
                } catch (e: Exception) {
                    writeToFileLog("migrateAppsTray err : $e")
                }
            }
        }
        // Runs after every folder was inserted, so the lock preference is rewritten once with all
        // collected ids.
        if (Rune.SUPPORT_FOLDER_LOCK) {
            updateFolderLockPref()
        }

        if (!isFoldableModel) {
            dropTables.add(appsTrayTable)
        }

        info("migrateAppsTray - finish")

        return true
    }

    /**
     * Adds front-display ranks for apps tray items already inserted by migrateAppsTray(). A new
     * front app list is created under the first main-display app screen group, and each joined row
     * carries its cover screen and rank. Rows without an extra entry get no cover position.
     * migrate() ignores the return value.
     */
    private fun migrateAppsTrayExtraPosition(): Boolean {
        info("migrateAppsTrayExtraPosition")

        val appsTrayTable = if (isTableExists(APPS_TRAY + mode.postFix)) {
            APPS_TRAY + mode.postFix
        } else {
            APPS_TRAY
        }

        if (!isTableExists(appsTrayTable)) {
            return false
        }

        val appsTrayExtraPositionTable =
            if (isTableExists(APPS_TRAY_EXTRA_POSITION + mode.postFix)) {
            APPS_TRAY_EXTRA_POSITION + mode.postFix
        } else {
                APPS_TRAY_EXTRA_POSITION
            }

        if (!isTableExists(appsTrayExtraPositionTable)) {
            return false
        }

        // Takes the first main-display app screen group; an empty result throws here, outside any
        // try/catch.
        val parentId = honeyDataSource.getHoneyGroupData(
            HoneyType.APP_SCREEN.type, DeviceStatusSource.DISPLAY_MAIN
        )[0].id

        val trayId = honeyDataSource.getNewHoneyGroupId()
        honeyDataSource.insertItemGroup(ItemGroupData(
            id = trayId,
            type = HoneyType.APPLIST.type,
            containerId = parentId,
            displayType = SCREEN_TYPE_FRONT
        ))

        val appsPages = mutableMapOf<Int, Int>()

        // The extra table's screen and rank are aliased to extra_screen and extra_rank, so they do
        // not clash with A's columns of the same names and both enums can read from one row.
        val query =
                "SELECT A.*, B.${AppsTray.SCREEN.key} AS ${AppsTrayExtraPosition.SCREEN.key}, " +
                "B.${AppsTray.RANK.key} AS ${AppsTrayExtraPosition.RANK.key}" +
                " FROM $appsTrayTable AS A JOIN $appsTrayExtraPositionTable AS B" +
                " ON A._id = B._id"

        sourceDb.rawQuery(query, null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    AppsTray.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    val extraAttr = mutableListOf<Any?>()
                    AppsTrayExtraPosition.values().forEach {
                        extraAttr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }

                    // Overwriting screen and rank lets addAppsItems() create pages and ranks from
                    // the cover values while every other column still comes from the live row.
                    attr[AppsTray.SCREEN.ordinal] =
                        extraAttr[AppsTrayExtraPosition.SCREEN.ordinal]
                    attr[AppsTray.RANK.ordinal] =
                        extraAttr[AppsTrayExtraPosition.RANK.ordinal]

                    // isExtra makes new pages front-display and gives items only a
                    // MultiDisplayPosition under the same offset id as in migrateAppsTray(). Lock
                    // ids are not collected on this path; the map was emptied after
                    // migrateAppsTray(), so the preference is left unchanged below.
                    addAppsItems(
                        honeyDataSource, attr, appsPages, trayId, isExtra = true
                    )
                } catch (e: Exception) {
                    writeToFileLog("migrateAppsTrayExtraPosition err : $e")
                }
            }
        }

        if (Rune.SUPPORT_FOLDER_LOCK) {
            updateFolderLockPref()
        }

        dropTables.add(appsTrayTable)
        dropTables.add(appsTrayExtraPositionTable)

        info("migrateAppsTrayExtraPosition - finish")

        return true
    }

    /**
     * Moves apps tray items onto a new main-display app list, using positions from the backup
     * table. If any of the three tables is missing, all three are dropped at once instead of
     * queued, and nothing is moved.
     */
    private fun migrateAppsTrayFullSyncBackup(fullSyncBackupTableName: String) {
        info("migrateAppsTrayFullSyncBackup")

        val appsTrayTableName = if (isTableExists(APPS_TRAY + mode.postFix)) {
            APPS_TRAY + mode.postFix
        } else {
            APPS_TRAY
        }

        val appsTrayExtraPositionTableName =
            if (isTableExists(APPS_TRAY_EXTRA_POSITION + mode.postFix)) {
                APPS_TRAY_EXTRA_POSITION + mode.postFix
            } else {
                APPS_TRAY_EXTRA_POSITION
            }

        if (! (isTableExists(appsTrayTableName) &&
                    isTableExists(appsTrayExtraPositionTableName) &&
                    isTableExists(fullSyncBackupTableName))) {
            sourceDb.execSQL("DROP TABLE IF EXISTS $appsTrayTableName")
            sourceDb.execSQL("DROP TABLE IF EXISTS $appsTrayExtraPositionTableName")
            sourceDb.execSQL("DROP TABLE IF EXISTS $fullSyncBackupTableName")
            writeToFileLog("apps tray tables are not exists")
            return
        }

        val parentId = honeyDataSource.getHoneyGroupData(
            HoneyType.APP_SCREEN.type, DeviceStatusSource.DISPLAY_MAIN
        )[0].id

        val trayId = honeyDataSource.getNewHoneyGroupId()
        honeyDataSource.insertItemGroup(ItemGroupData(
            id = trayId,
            type = HoneyType.APPLIST.type,
            containerId = parentId,
            displayType = SCREEN_TYPE_MAIN
        ))

        val updatedAppsItemIds = mutableListOf<Int>()
        val appsPages = mutableMapOf<Int, Int>()

        // Each joined row holds the live item's columns with the backup screen and rank.
        // updateAppsItem() creates main pages on demand, moves the existing item and returns its
        // id for the leftover pass.
        sourceDb.rawQuery(getQueryStringForAppsMainPositionWithAppsTrayFullSyncBackup(
            appsTrayTableName,
            fullSyncBackupTableName
        ), null).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val attr = mutableListOf<Any?>()
                    AppsTray.values().forEach {
                        attr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }
                    val extraAttr = mutableListOf<Any?>()
                    AppsTrayExtraPosition.values().forEach {
                        extraAttr.add(
                            getValue(
                                cursor, cursor.getColumnIndex(it.key), it.type
                            )
                        )
                    }
                    attr[AppsTray.SCREEN.ordinal] =
                        extraAttr[AppsTrayExtraPosition.SCREEN.ordinal]
                    attr[AppsTray.RANK.ordinal] =
                        extraAttr[AppsTrayExtraPosition.RANK.ordinal]
                    updatedAppsItemIds.add(
                        updateAppsItem(attr, appsPages, trayId)
                    )
                } catch (e: Exception) {
                    writeToFileLog("migrateAppsTrayFullSyncBackup err : $e")
                }
            }
        }

        // Items not matched in the join are moved to the highest-ranked main page; this needs the
        // complete id list, so it runs after the loop.
        updateMainPositionOfRemainAppsItem(trayId, appsTrayTableName, updatedAppsItemIds)

        dropTables.add(appsTrayTableName)
        dropTables.add(appsTrayExtraPositionTableName)
        dropTables.add(fullSyncBackupTableName)

        writeToFileLog("migrateAppsTrayFullSyncBackup - finish")
    }

    /**
     * Apps match on component, profile, type and same container; folders match on title or _id.
     * Only live rows in CONTAINER_APPS are taken, so apps inside folders keep their folder
     * placement.
     */
    private fun getQueryStringForAppsMainPositionWithAppsTrayFullSyncBackup(
        appsTrayTableName: String,
        appsTrayFullSyncBackup: String
    ): String {
        return "SELECT A.*, B.${AppsTray.SCREEN.key} AS ${AppsTrayExtraPosition.SCREEN.key}, " +
                "B.${AppsTray.RANK.key} AS ${AppsTrayExtraPosition.RANK.key} FROM $appsTrayTableName " +
                "AS A JOIN $appsTrayFullSyncBackup AS B ON " +
                "((A.${AppsTray.COMPONENT_NAME.key} = B.${AppsTray.COMPONENT_NAME.key} AND " +
                "A.${AppsTray.PROFILE_ID.key} = B.${AppsTray.PROFILE_ID.key} AND " +
                "A.${AppsTray.ITEM_TYPE.key} = $ITEM_TYPE_APP AND " +
                "A.${AppsTray.ITEM_TYPE.key} = B.${AppsTray.ITEM_TYPE.key} AND " +
                "A.${AppsTray.CONTAINER.key} = B.${AppsTray.CONTAINER.key}) OR " +
                "((A.${AppsTray.TITLE} = B.${AppsTray.TITLE} OR " +
                "A.${AppsTray.ID.key} = B.${AppsTray.ID.key}) AND " +
                "A.${AppsTray.ITEM_TYPE.key} = $ITEM_TYPE_FOLDER AND " +
                "A.${AppsTray.ITEM_TYPE.key} = B.${AppsTray.ITEM_TYPE.key}))" +
                " WHERE A.${AppsTray.CONTAINER.key} = $CONTAINER_APPS"
    }

    private fun updateMainPositionOfRemainAppsItem(
        trayId: Int,
        appsTrayTableName: String,
        updatedAppsItemIds: List<Int>
    ) {
        // This stays INVALID when the join pass above created no main page. The page with the
        // highest rank takes the unmatched apps.
        val maxRankPageId = honeyDataSource.getHoneyGroupData(
            trayId, DeviceStatusSource.DISPLAY_MAIN
        ).maxByOrNull { it.rank }?.id ?: INVALID

        // Ids are rebuilt with the same offsets as updateAppsItem() so they compare against the
        // matched list. Example: with offsets 40 and 2, row _id 9 checks item 51. Unmatched items
        // get rank Int.MAX_VALUE.
        sourceDb.rawQuery(
            "SELECT ${AppsTray.ID.key} FROM $appsTrayTableName WHERE " +
                    "${AppsTray.CONTAINER.key} = $CONTAINER_APPS",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    val id = getValue(
                        cursor, cursor.getColumnIndex(AppsTray.ID.key), AppsTray.ID.type
                    ) as Int
                    val itemId = id + favoritesMaxId + stackedWidgetMaxId
                    if (updatedAppsItemIds.contains(itemId).not()) {
                        honeyDataSource.getHoneyData(itemId)?.apply {
                            containerId = maxRankPageId
                            rank = Int.MAX_VALUE
                            honeyDataSource.updateItem(this)
                            info("update apps undefined $this")
                        }
                    }
                } catch (e: Exception) {
                    writeToFileLog("updateMainPositionOfRemainAppsItem err : $e")
                }
            }
        }
    }

    /**
     * Every position written here is for the front display. Apps tray callers leave the cells at
     * -1 because apps tray rows carry no cells, and a null screenId is stored as INVALID.
     */
    private fun insertMultiDisplayPosition(
        id: Int,
        containerType: ContainerType,
        screenId: Int?,
        rank: Int,
        positionX: Int = -1,
        positionY: Int = -1
    ) {
        val position = MultiDisplayPosition(
            id = honeyDataSource.getNewMultiDisplayPositionId(),
            itemId = id,
            displayType = SCREEN_TYPE_FRONT,
            containerType = containerType,
            containerId = screenId ?: INVALID,
            positionX = positionX,
            positionY = positionY,
            rank = rank,
        )
        honeyDataSource.insertMultiDisplayPosition(position)
    }

    /**
     * Shared by the apps tray passes: it fixes folder screens, creates the page for a newly seen
     * screen, then dispatches by item type; other types are ignored. pageMap is mutated, so pages
     * created for earlier rows are reused. Example: rows on screens 0, 0 and 1 create two pages,
     * ranked 0 and 1.
     */
    private fun addAppsItems(
        source: HoneyDataSource,
        attr: MutableList<Any?>,
        pageMap: MutableMap<Int, Int>,
        parentId: Int,
        isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {
        var screen = attr[AppsTray.SCREEN.ordinal] as Int? ?: -1
        val container = attr[AppsTray.CONTAINER.ordinal] as Int? ?: -1
        val itemType = typeString(attr[AppsTray.ITEM_TYPE.ordinal] as Int)

        // A folder directly in the apps container with no screen is moved to screen 0 so that a
        // page exists for it.
        if (itemType == ItemType.FOLDER && container == CONTAINER_APPS && screen == -1) {
            writeToFileLog("APPS_TRAY change folder screen : $screen -> 0")
            attr[AppsTray.SCREEN.ordinal] = 0
            screen = 0
        }

        // Page rank is the legacy screen number. Pages are front-display for the extra and
        // full-sync passes and main-display otherwise.
        if (container == CONTAINER_APPS && screen != INVALID && pageMap.containsKey(screen).not()) {
            val id = source.getNewHoneyGroupId()
            val data = ItemGroupData(
                id = id,
                type = HoneyType.PAGE.type,
                containerId = parentId,
                rank = screen,
                displayType = if (isExtra || isFullSyncBackupData) SCREEN_TYPE_FRONT else SCREEN_TYPE_MAIN
            )
            source.insertItemGroup(data)
            pageMap[screen] = id
            writeToFileLog("APPS_TRAY add page : $screen - $id")
        }

        when (itemType) {
            ItemType.APP -> {
                addAppsTrayApp(attr, pageMap, isExtra, isFullSyncBackupData)
            }
            ItemType.FOLDER -> {
                addAppsTrayFolder(attr, pageMap, isExtra, isFullSyncBackupData)
            }
            else -> {}
        }
    }

    /**
     * An app inside a folder takes the folder's legacy id plus the same offsets used by
     * addAppsTrayFolder(), so it points at the folder's new id. Example: with offsets 40 and 2,
     * folder _id 7 becomes item 49, and its child with container 7 gets containerId 49. Apps
     * directly in the apps container resolve their page by screen.
     */
    private fun addAppsTrayApp(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {
        val container = attr[AppsTray.CONTAINER.ordinal] as Int? ?: -1
        val screenType = if (container == CONTAINER_APPS) {
            ContainerType.ITEM_GROUP
        } else {
            ContainerType.FOLDER
        }
        val screenId = if (screenType == ContainerType.FOLDER) {
            (attr[AppsTray.CONTAINER.ordinal] as Int) + favoritesMaxId + stackedWidgetMaxId
        } else {
            pageMap[attr[AppsTray.SCREEN.ordinal] as Int]
        }
        val itemId = (attr[AppsTray.ID.ordinal] as Int) + favoritesMaxId + stackedWidgetMaxId
        writeToFileLog("addAppsTrayApp $isExtra : $itemId ($screenId) - $attr")

        // A row without a component name is skipped; profileId and rank must be non-null or the
        // row fails and is logged.
        val componentNameString = attr[AppsTray.COMPONENT_NAME.ordinal] as String? ?: return
        val profileId = attr[AppsTray.PROFILE_ID.ordinal] as Int

        if (isExtra) {
            val rank = attr[AppsTray.RANK.ordinal] as Int
            insertMultiDisplayPosition(itemId, screenType, screenId, rank)
        } else {
            val restored = (attr[AppsTray.RESTORED.ordinal] as Int?) ?: 0
            val componentKey = ComponentKey(componentNameString, profileId)
            // Icons are looked up only when the restored state differs from IconState.NONE and the
            // icon database file exists; a lookup error just leaves the icon null. If several rows
            // match, the last non-empty blob wins.
            val iconBitmap: Bitmap? =
                if (restored != IconState.NONE.state && isLegacyDbExist(ICON_DB_NAME)) {
                    try {
                        iconDb.rawQuery(
                            "SELECT icon FROM $TABLE_ICONS WHERE componentName=?",
                            arrayOf(componentKey.componentName.flattenToString())
                        ).use { cursor ->
                            var iconBitmap: Bitmap? = null
                            while (cursor.moveToNext()) {
                                val value = getValue(
                                    cursor, 0, FieldType.BLOB
                                ) as? ByteArray
                                if (value != null && value.isNotEmpty()) {
                                    iconBitmap = BitmapFactory.decodeByteArray(
                                        value, 0, value.size
                                    )
                                }
                            }
                            iconBitmap
                        }
                    } catch (e: Exception) {
                        writeToFileLog("addAppsTrayApp (loading icon) err : $e")
                        null
                    }
                } else {
                    null
                }

            info("$restored, $componentNameString, $iconBitmap")

            val appsTrayAppItem = ItemData(
                id = itemId,
                type = ItemType.APP,
                title = attr[AppsTray.TITLE.ordinal] as String?,
                component = componentNameString,
                profileId = profileId,
                restored = restored,
                rank = attr[AppsTray.RANK.ordinal] as Int,
                hidden = HiddenType.getType((attr[AppsTray.HIDDEN.ordinal] as Int?) ?: 0),
                containerType = screenType,
                containerId = screenId ?: INVALID,
                icon = iconBitmap
            )

            honeyDataSource.insertItem(appsTrayAppItem)

            // Full-sync rows also get a front position with the same rank, because
            // updateAppsItem() later moves their primary placement onto main pages.
            if (isFullSyncBackupData) {
                val rank = attr[AppsTray.RANK.ordinal] as Int
                insertMultiDisplayPosition(itemId, screenType, screenId, rank)
            }
        }
    }

    /**
     * Folders always sit on a page, and a screen with no page gives containerId -1. The new id is
     * the legacy _id plus both offsets, which child apps depend on. With folder lock support, old
     * and new ids of locked folders are recorded for updateFolderLockPref().
     */
    private fun addAppsTrayFolder(
        attr: List<Any?>,
        pageMap: Map<Int, Int>,
        isExtra: Boolean = false,
        isFullSyncBackupData: Boolean = false
    ) {
        val itemId = (attr[AppsTray.ID.ordinal] as Int) + favoritesMaxId + stackedWidgetMaxId
        val screen = attr[AppsTray.SCREEN.ordinal] as Int
        val screenId = pageMap[screen] ?: -1
        writeToFileLog("addAppsTrayFolder $isExtra : $itemId ($screenId) - $attr")

        if (isExtra) {
            val rank = attr[AppsTray.RANK.ordinal] as Int
            insertMultiDisplayPosition(itemId, ContainerType.ITEM_GROUP, screenId, rank)
        } else {
            val appsTrayFolderItem = ItemData(
                id = itemId,
                type = ItemType.FOLDER,
                title = (attr[AppsTray.TITLE.ordinal] as String?) ?: "",
                rank = attr[AppsTray.RANK.ordinal] as Int,
                options = (attr[AppsTray.OPTIONS.ordinal] as Int),
                color = (attr[AppsTray.COLOR.ordinal] as Int),
                containerType = ContainerType.ITEM_GROUP,
                containerId = screenId,
                profileId = attr[AppsTray.PROFILE_ID.ordinal] as Int,
            )

            honeyDataSource.insertItem(appsTrayFolderItem)

            if (Rune.SUPPORT_FOLDER_LOCK) {
                val odlId = attr[AppsTray.ID.ordinal] as Int
                collectionLockId(odlId, itemId)
            }

            if (isFullSyncBackupData) {
                insertMultiDisplayPosition(itemId, ContainerType.ITEM_GROUP, screenId,
                    attr[AppsTray.RANK.ordinal] as Int)
            }
        }
    }

    /**
     * The lock preference is a comma-separated list of legacy folder ids, and only folders whose
     * id appears in it are recorded. Example: a stored "7,12," with folder 7 becoming 49 records
     * "7" to "49".
     */
    private fun collectionLockId(
        odlId: Int, newId: Int
    ) {
        val contentVal =
            context.getSharedPreferences(LOCKED_RECORD_NAME_DEF, Context.MODE_PRIVATE)
                .getString(LOCK_CONTAINER_MENU, EMPTY_STRING)
        contentVal?.let {
            val contentArr = it.split(SEPARATOR_PACKAGE)
            if (contentArr.contains(odlId.toString())) {
                writeToFileLog("collectionLockId: odlId: $odlId newId: $newId")
                folderLockMap[odlId.toString()] = newId.toString()
            }
        }
    }

    /**
     * Replaces the whole preference with the new ids only, each followed by a comma; for example,
     * map {7=49, 12=54} writes "49,54,". Legacy ids with no migrated folder are not carried over.
     * An empty map writes nothing and leaves the old value; the map is cleared after writing.
     */
    private fun updateFolderLockPref() {
        if (folderLockMap.isNotEmpty()) {
            val mapStr = buildString {
                folderLockMap.forEach {
                    append(it.value)
                    append(SEPARATOR_PACKAGE)
                }
            }
            writeToFileLog("updateFolderLockPref: $mapStr")
            context.getSharedPreferences(LOCKED_RECORD_NAME_DEF, Context.MODE_PRIVATE).edit()
                .putString(LOCK_CONTAINER_MENU, mapStr).apply()

            folderLockMap.clear()
        }
    }

    /**
     * Maps legacy item type numbers to ItemType. Any other value, APPS_BUTTON included, becomes
     * UNDEFINED, which every caller's when skips.
     */
    private fun typeString(type: Int): ItemType {
        return when (type) {
            ITEM_TYPE_APP -> {
                ItemType.APP
            }
            ITEM_TYPE_SHORTCUT -> {
                ItemType.SHORTCUT
            }
            ITEM_TYPE_FOLDER -> {
                ItemType.FOLDER
            }
            ITEM_TYPE_WIDGET -> {
                ItemType.WIDGET
            }
            ITEM_TYPE_STACKED_WIDGET -> {
                ItemType.STACKED_WIDGET
            }
            ITEM_TYPE_DEEP_SHORTCUT -> {
                ItemType.DEEP_SHORTCUT
            }
            ITEM_TYPE_PAIR_APPS -> {
                ItemType.PAIR_APPS
            }
            else -> {
                ItemType.UNDEFINED
            }
        }
    }

    /**
     * Builds the home structure and returns, per display type, a map from legacy screen id to new
     * page id plus one hotseat entry. The target store is cleared first, so this must be the first
     * write of a migration. It returns an empty map, before clearing anything, when the screens
     * table is missing or empty.
     */
    private fun migrateWorkspaceScreens():
            MutableMap<DisplayType, Map<Int, Int>> {
        val table = if (isTableExists(WORKSPACE_SCREENS + mode.postFix)) {
            WORKSPACE_SCREENS + mode.postFix
        } else {
            WORKSPACE_SCREENS
        }
        // A backup screens table is used only on foldable builds, and there only for the main
        // display.
        val backupTable = if (isFoldableModel && isTableExists(
                WORKSPACE_SCREENS + mode.postFix + FULL_SYNC_BACKUP_POST_FIX)) {
            WORKSPACE_SCREENS + mode.postFix + FULL_SYNC_BACKUP_POST_FIX
        } else {
            null
        }

        writeToFileLog("migrateWorkspaceScreens : $table, backup table : $backupTable")

        val pageMap = mutableMapOf<DisplayType, Map<Int, Int>>()

        if (!isTableExists(table)) {
            return pageMap
        }

        val recordCount = getRecordCountOrDropTableIfEmpty(table)
        if (recordCount <= 0) {
            return pageMap
        }

        honeyDataSource.clearAll("begin migrate")

        val idPosition = WorkspaceScreens.ID.ordinal
        val rankPosition = WorkspaceScreens.RANK.ordinal
        val screenTypePosition = WorkspaceScreens.TYPE.ordinal

        val homeId = honeyDataSource.getNewHoneyGroupId().also {
            honeyDataSource.insertItemGroup(ItemGroupData(
                id = it,
                type = HoneyType.HOME_SCREEN.type,
                containerId = -10
            ))
        }

        // Non-foldable builds get a main workspace and hotseat only; foldable builds also get a
        // front workspace and hotseat.
        val targetScreenTypeList = mutableListOf(SCREEN_TYPE_MAIN)

        if (isFoldableModel) {
            targetScreenTypeList.add(SCREEN_TYPE_FRONT)
        }

        for (screenType in targetScreenTypeList) {
            val workspaceId = honeyDataSource.getNewHoneyGroupId()
            honeyDataSource.insertItemGroup(ItemGroupData(
                id = workspaceId,
                type = HoneyType.WORKSPACE.type,
                containerId = homeId,
                displayType = screenType
            ))

            val pages = mutableMapOf<Int, Int>()
            pageMap[screenType] = pages

            // For the main display the backup table, when present, replaces the live one; the
            // front display always reads the live table. Rows are filtered by their screenType
            // column.
            val targetScreenTable = if (!backupTable.isNullOrEmpty() &&
                screenType == SCREEN_TYPE_MAIN) {
                backupTable
            } else {
                table
            }

            writeToFileLog("migrateWorkspaceScreens : screenType - $screenType $targetScreenTable")

            sourceDb.rawQuery(
                "SELECT * FROM $targetScreenTable WHERE ${WorkspaceScreens.TYPE.key}=${screenType.value}",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    try {
                        val attr = mutableListOf<Any?>()

                        WorkspaceScreens.values().forEach {
                            attr.add(
                                getValue(
                                    cursor, cursor.getColumnIndex(it.key), it.type
                                )
                            )
                        }

                        writeToFileLog("legacy workspace screen $attr")

                        val originId = attr[idPosition]

                        // Rows with a null id, or an id already mapped for this display, are
                        // skipped, so for duplicate ids the first row's page is kept.
                        if (originId !is Int || pages.containsKey(originId)) {
                            continue
                        }

                        val pageId = honeyDataSource.getNewHoneyGroupId()

                        // rank and screenType must be non-null; otherwise the cast throws and the
                        // row is logged and skipped.
                        honeyDataSource.insertItemGroup(ItemGroupData(
                            id = pageId,
                            type = HoneyType.PAGE.type,
                            containerId = workspaceId,
                            rank = attr[rankPosition] as Int,
                            displayType = DisplayType.getType(
                                attr[screenTypePosition] as Int
                            )
                        ))

                        pages[originId] = pageId
                        if (screenType == SCREEN_TYPE_MAIN) {
                            mainWorkspacePageIds.add(originId)
                        }

                        writeToFileLog("WORKSPACE_SCREENS : legacy id - $originId / id - $pageId")
                    } catch (e: Exception) {
                        writeToFileLog("migrateWorkspaceScreens err : $e")
                    }
                }
            }

            // The hotseat goes into the same map under CONTAINER_HOTSEAT or
            // CONTAINER_HOTSEAT_FRONT, which the favorites code looks up directly. Example: main
            // screens 0 and 1 give {0=p0, 1=p1, CONTAINER_HOTSEAT=h}.
            val hotseatId = honeyDataSource.getNewHoneyGroupId().also {
                honeyDataSource.insertItemGroup(ItemGroupData(
                    id = it,
                    type = HoneyType.HOTSEAT.type,
                    containerId = homeId,
                    displayType = screenType
                ))
            }
            if (screenType == SCREEN_TYPE_MAIN) {
                pages[CONTAINER_HOTSEAT] = hotseatId
            } else {
                pages[CONTAINER_HOTSEAT_FRONT] = hotseatId
            }
        }

        // Tables are queued only after every display has read them.
        dropTables.add(table)
        if (!backupTable.isNullOrEmpty()) {
            dropTables.add(backupTable)
        }
        return pageMap
    }

    /**
     * Creates main-display pages under the new list on demand, then moves the stored app or
     * folder, found by its offset id, to the backup screen's page with the backup rank. It returns
     * that id even when no stored item was found, and INVALID for other types; the result feeds
     * the matched list for the leftover pass.
     */
    private fun updateAppsItem(
        attr: List<Any?>,
        pageMap: MutableMap<Int, Int>,
        appListId: Int
    ): Int {
        val screen = attr[AppsTray.SCREEN.ordinal] as Int? ?: -1
        val container = attr[AppsTray.CONTAINER.ordinal] as Int? ?: -1

        if (container == CONTAINER_APPS && screen != INVALID && pageMap.containsKey(screen).not()) {
            val id = honeyDataSource.getNewHoneyGroupId()
            honeyDataSource.insertItemGroup(ItemGroupData(
                id = id,
                type = HoneyType.PAGE.type,
                containerId = appListId,
                rank = screen,
                displayType = SCREEN_TYPE_MAIN
            ))
            pageMap[screen] = id
            info("updateAppsItems APPS_TRAY add page : $screen - $id")
        }

        return when (typeString(attr[AppsTray.ITEM_TYPE.ordinal] as Int)) {
            ItemType.APP, ItemType.FOLDER -> {
                val itemId = favoritesMaxId + stackedWidgetMaxId + (attr[AppsTray.ID.ordinal] as Int)
                honeyDataSource.getHoneyData(itemId)?.apply {
                    containerId = pageMap[attr[AppsTray.SCREEN.ordinal] as Int] ?: INVALID
                    rank = attr[AppsTray.RANK.ordinal] as Int
                    honeyDataSource.updateItem(this)
                }
                itemId
            }
            else -> INVALID
        }
    }

    /**
     * A failing DROP, for example for a table that is already gone, is logged and not rethrown, so
     * the remaining tables are still dropped.
     */
    private fun drop(db: SQLiteDatabase, tableName: String) {
        try {
            db.execSQL("DROP TABLE $tableName")
            writeToFileLog("drop table : $tableName")
        } catch (e: Exception) {
            writeToFileLog("fail to drop table : $tableName - $e")
        }
    }

    /**
     * Drops every queued table inside one transaction. Because drop() never throws, the
     * transaction is always marked successful. The queue is emptied, so a later call drops
     * nothing.
     */
    internal fun dropLegacyTable() {
        sourceDb.beginTransaction()
        dropTables.forEach {
            drop(sourceDb, it)
        }
        sourceDb.setTransactionSuccessful()
        sourceDb.endTransaction()

        dropTables.clear()
    }

    /**
     * Reads a column with the getter for its declared type and returns null for SQL NULL, so
     * callers can apply defaults with ?: or fail on a non-null cast.
     */
    private fun getValue(
        cursor: Cursor, columnIndex: Int, type: FieldType
    ): Any? {
        return when (type) {
            FieldType.INTEGER -> if (cursor.isNull(columnIndex).not()) {
                cursor.getInt(columnIndex)
            } else {
                null
            }
            FieldType.TEXT -> if (cursor.isNull(columnIndex).not()) {
                cursor.getString(columnIndex)
            } else {
                null
            }
            FieldType.BLOB -> if (cursor.isNull(columnIndex).not()) {
                cursor.getBlob(columnIndex)
            } else {
                null
            }
        }
    }

    /**
     * Flattens the per-display maps into one legacy-screen-to-page map. Without a usable backup,
     * main and then front entries are merged in insertion order, so a front entry replaces a main
     * entry with the same legacy screen id; the two hotseat keys differ. With a backup on a
     * foldable build, only the front map is used.
     */
    private fun getWorkspacePages(
        pageMap: Map<DisplayType, Map<Int, Int>>,
        isExistFullSyncBackupTable: Boolean
    ): Map<Int, Int> {
        return mutableMapOf<Int, Int>().also { list ->
            if (isFoldableModel && isExistFullSyncBackupTable) {
                pageMap[SCREEN_TYPE_FRONT]?.let {
                    list.putAll(it)
                }
            } else {
                pageMap.forEach { value ->
                    value.value?.let {
                        list.putAll(it)
                    }
                }
            }
        }
    }

    /**
     * Table-name suffix for each launcher mode; most lookups try name plus suffix and fall back to
     * the bare name.
     */
    private enum class Mode(val postFix: String) {
        HOME_APPS(
            "_homeApps"
        ),
        HOME_ONLY(
            "_homeOnly"
        ),
        EASY(
            "_easy"
        )
    }

    /**
     * Called on the empty-schema, no-screens and failure paths of migrate(). On success the legacy
     * file is instead deleted later by finishMigration().
     */
    internal fun closeLegacyDb() {
        if (sourceDb.isOpen) {
            sourceDb.close()
        }
        // Closing must not open the icon DB, which a legacy launcher may not have.
        if (iconDbLazy.isInitialized() && iconDb.isOpen) {
            iconDb.close()
        }
    }

    /**
     * Selects which Cursor getter getValue() uses for a column.
     */
    private enum class FieldType {
        INTEGER, TEXT, BLOB
    }

    /**
     * Entry order defines each column's index in the attr lists built from workspace screen rows.
     */
    private enum class WorkspaceScreens(val key: String, val type: FieldType) {
        ID("_id", FieldType.INTEGER),
        RANK("screenRank", FieldType.INTEGER),
        LOCK("lock", FieldType.INTEGER),
        TYPE("screenType", FieldType.INTEGER),
    }

    /**
     * Live favorites rows, full-sync backup rows and backup folder children are all read through
     * these columns, and attr indexes follow this entry order.
     */
    private enum class Favorites(val key: String, val type: FieldType) {
        ID("_id", FieldType.INTEGER),
        TITLE("title", FieldType.TEXT),
        CONTAINER("container", FieldType.INTEGER),
        SCREEN("screen", FieldType.INTEGER),
        CELL_X("cellX", FieldType.INTEGER),
        CELL_Y("cellY", FieldType.INTEGER),
        SPAN_X("spanX", FieldType.INTEGER),
        SPAN_Y("spanY", FieldType.INTEGER),
        RANK("rank", FieldType.INTEGER),
        ITEM_TYPE("itemType", FieldType.INTEGER),
        INTENT("intent", FieldType.TEXT),
        APP_WIDGET_ID("appWidgetId", FieldType.INTEGER),
        APP_WIDGET_PROVIDER("appWidgetProvider", FieldType.TEXT),
        ICON_PACKAGE("iconPackage", FieldType.TEXT),
        ICON_RESOURCE("iconResource", FieldType.TEXT),
        ICON("icon", FieldType.BLOB),
        RESTORED("restored", FieldType.INTEGER),
        PROFILE_ID("profileId", FieldType.INTEGER),
        OPTIONS("options", FieldType.INTEGER),
        COLOR("color", FieldType.INTEGER),
        HIDDEN("hidden", FieldType.INTEGER)
    }

    /**
     * Only the five columns selected by the favorites position join.
     */
    private enum class FavoritesFullSyncMainPosition(val key: String, val type: FieldType) {
        ID("_id", FieldType.INTEGER),
        SCREEN("screen", FieldType.INTEGER),
        CELL_X("cellX", FieldType.INTEGER),
        CELL_Y("cellY", FieldType.INTEGER),
        RANK("rank", FieldType.INTEGER)
    }

    /**
     * Read from the favorites extra-position join, where ITEM_TYPE comes from the favorites side
     * and the rest from the extra table.
     */
    private enum class FavoritesExtraPosition(val key: String, val type: FieldType) {
        ID("_id", FieldType.INTEGER),
        CONTAINER("container", FieldType.INTEGER),
        SCREEN("screen", FieldType.INTEGER),
        CELL_X("cellX", FieldType.INTEGER),
        CELL_Y("cellY", FieldType.INTEGER),
        RANK("rank", FieldType.INTEGER),
        ITEM_TYPE("itemType", FieldType.INTEGER)
    }

    /**
     * Aliases produced by the apps tray extra-position and full-sync joins for the other table's
     * screen and rank.
     */
    private enum class AppsTrayExtraPosition(val key: String, val type: FieldType) {
        SCREEN("extra_screen", FieldType.INTEGER),
        RANK("extra_rank", FieldType.INTEGER),
    }

    private enum class AppsTray(val key: String, val type: FieldType) {
        ID("_id", FieldType.INTEGER),
        ITEM_TYPE("itemType", FieldType.INTEGER),
        COMPONENT_NAME("componentName", FieldType.TEXT),
        TITLE("title", FieldType.TEXT),
        CONTAINER("container", FieldType.INTEGER),
        SCREEN("screen", FieldType.INTEGER),
        RANK("rank", FieldType.INTEGER),
        OPTIONS("options", FieldType.INTEGER),
        COLOR("color", FieldType.INTEGER),
        HIDDEN("hidden", FieldType.INTEGER),
        RESTORED("restored", FieldType.INTEGER),
        PROFILE_ID("profileId", FieldType.INTEGER)
    }

    /**
     * Columns of child rows in the stacked widget table, linked to their stack through CONTAINER.
     */
    private enum class StackedWidget(val key: String, val type: FieldType) {
        CONTAINER("container", FieldType.INTEGER),
        SPAN_X("spanX", FieldType.INTEGER),
        SPAN_Y("spanY", FieldType.INTEGER),
        RANK("rank", FieldType.INTEGER),
        APP_WIDGET_ID("appWidgetId", FieldType.INTEGER),
        APP_WIDGET_PROVIDER("appWidgetProvider", FieldType.TEXT)
    }

    /**
     * Used for logging only: returns table names, each followed by ", ". A read error is logged
     * and the names collected so far are returned.
     */
    private fun getOldTableList(): String {
        var result = ""
        sourceDb.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table'",
            null
        ).use { cursor ->
            try {
                while (cursor.moveToNext()) {
                    val tableName = cursor.getString(0)
                    result = result.plus("$tableName, ")
                }
            } catch (e: Exception) {
                writeToFileLog("getOldTableList err : $e")
            }
        }
        return result
    }

    internal fun writeToFileLog(log: String) {
        infoToFile(context, scope, log)
    }

    companion object {

        private const val DB_NAME = "launcher.db"
        private const val ICON_DB_NAME = "app_icons.db"
        private const val TABLE_ICONS = "icons"
        private const val INVALID = -1
        private const val EMPTY_STRING = ""
        private const val SEPARATOR_PACKAGE = ","
        private const val LOCK_CONTAINER_MENU = "menu_locked_items"
        private const val LOCKED_RECORD_NAME_DEF = "locked_folder_records"

        private const val WORKSPACE_SCREENS = "workspaceScreens"

        private const val EXTRA_POSITION = "ExtraPosition"
        private const val FAVORITES = "favorites"
        private const val FULL_SYNC_BACKUP_POST_FIX = "_full_sync_backup"
        /**
         * The code calls DisplayType.COVER the front display throughout.
         */
        private val SCREEN_TYPE_MAIN = DisplayType.MAIN
        private val SCREEN_TYPE_FRONT = DisplayType.COVER
        private const val FAVORITES_EXTRA = FAVORITES + EXTRA_POSITION

        private const val CONTAINER_HOTSEAT = -101
        private const val CONTAINER_WORKSPACE = -100
        private const val CONTAINER_APPS = -102

        /**
         * Values of the screen column for rows in CONTAINER_HOTSEAT, choosing the main or the
         * front hotseat.
         */
        private const val CONTAINER_HOTSEAT_MAIN = -1010
        private const val CONTAINER_HOTSEAT_FRONT = -1011
        /**
         * An item type value, not a container; it only sets a preference in migrateFavorites().
         */
        private const val APPS_BUTTON = 101

        private const val ITEM_TYPE_APP = 0
        private const val ITEM_TYPE_SHORTCUT = 1
        private const val ITEM_TYPE_FOLDER = 2
        private const val ITEM_TYPE_WIDGET = 4
        private const val ITEM_TYPE_STACKED_WIDGET = 102
        private const val ITEM_TYPE_DEEP_SHORTCUT = 6
        private const val ITEM_TYPE_PAIR_APPS = 7

        private const val APPS_TRAY = "appsTray"
        private const val APPS_TRAY_EXTRA_POSITION = APPS_TRAY + EXTRA_POSITION

        private const val STACKED_WIDGET_DB_NAME = "stacked_widget.db"
        private const val TABLE_STACKED_WIDGET = "stackedwidgetlist"
    }

}
