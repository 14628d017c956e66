/*
 * Keeps launcher grid and layout settings in a Jetpack DataStore file named by fileName and
 * exposes each one as a StateFlow. During construction, the init block reads every key once,
 * blocking, through readFlow. Missing or failed reads fall back to defaultValue, and each result
 * is wrapped in an internal MutableStateFlow with a read-only public view. Cover ("front_") flows
 * exist only when Rune.SUPPORT_FOLDABLE_COVER_HOME is set and are null otherwise. Persistent
 * writes go through save or migrateFolderGrid, while the set/init methods only change the
 * in-memory flows.
 */
package com.cyrerel.ui.common.preference

import android.content.Context
import android.graphics.Point
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.cyrerel.common.Rune
import com.cyrerel.common.utils.OnBoardingUtil
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.preference.AbsDefaultPreferenceValue
import com.cyrerel.sdk.preference.DefaultPreferenceValue
import com.cyrerel.sdk.source.EasyModeWidgetDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.runBlocking

/**
 * When no defaultValue is passed, an anonymous AbsDefaultPreferenceValue is built from the same
 * context.
 */
abstract class BasePreferenceDataSource(
    internal val context: Context,
    internal val fileName: String,
    protected val scope: CoroutineScope,
    override val defaultValue: DefaultPreferenceValue = object : AbsDefaultPreferenceValue(context) {}
) : PreferenceDataSource {

    // The preferencesDataStore delegate creates one DataStore for fileName on first access and
    // reuses it afterwards; DataStore allows only one active instance per file, so two objects
    // with the same fileName would conflict.
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = fileName)

    // Gives other classes in the module the same cached DataStore, so their reads and edits share
    // one file and one instance.
    internal fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    // Built before init runs, because property initializers run in declaration order; for a
    // default folder of Point(4, 4) this is "4X4", with the capital X that parseFolderGrid splits
    // on.
    private val defaultFolderGridText = "${defaultValue.folder.x}X${defaultValue.folder.y}"

    // HomeUp
    override val homeUp: HomeUpDataSource by lazy {
        HomeUpDataSourceImpl(context, this, defaultValue)
    }

    override val sharedPreferencesFileName: String
        get() = fileName

    // Blocks the calling thread until DataStore delivers its first snapshot; catch turns any read
    // error into empty preferences, so the caller gets default instead of an exception. The three
    // overloads differ only in value type.
    private fun readFlow(key: Preferences.Key<Boolean>, default: Boolean): Boolean = runBlocking {
        context.dataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { it[key] ?: default }
            .first()
    }

    private fun readFlow(key: Preferences.Key<String>, default: String): String = runBlocking {
        context.dataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { it[key] ?: default }
            .first()
    }

    private fun readFlow(key: Preferences.Key<Int>, default: Int): Int = runBlocking {
        context.dataStore
            .data
            .catch { emit(emptyPreferences()) }
            .map { it[key] ?: default }
            .first()
    }

    // Holds the stored Boolean as a snapshot; later DataStore changes do not flow into it.
    private fun createFlow(key: Preferences.Key<Boolean>, default: Boolean) =
        MutableStateFlow(readFlow(key, default))

    // Rejects stored values below MIN_GRID: a stored 2 with default 4 logs an error and yields 4,
    // and a stored 5 yields 5. A missing key reads as default and is then kept even if it is under
    // 3.
    private fun createGridFlow(key: Preferences.Key<Int>, default: Int): MutableStateFlow<Int> {
        val gridValue = readFlow(key, default)
        var value = default
        if (gridValue < MIN_GRID) {
            Log.e(TAG, "[Error] createFlow default value : ${gridValue}")
        } else {
            value = gridValue
        }
        return MutableStateFlow(value)
    }

    private fun createFlowForCover(
        key: Preferences.Key<Int>,
        default: Int
    ): MutableStateFlow<Int>? {
        // Returns before reading anything, so the DataStore is not read for cover keys when the
        // feature is off.
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return null
        return MutableStateFlow(readFlow(key, default))
    }

    private fun createGridFlowForCover(
        key: Preferences.Key<Int>,
        default: Int
    ): MutableStateFlow<Int>? {
        // Same minimum check as the main grid flows, applied only when cover support is on.
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return null
        return createGridFlow(key, default)
    }

    override suspend fun save(key: String, value: Any?, displayType: DisplayType) {
        // edit applies the change as one atomic write. SavePreferenceEditor maps the string key and
        // value onto this MutablePreferences.
        context.dataStore.edit {
            SavePreferenceEditor(key, value, displayType, this@BasePreferenceDataSource)(it)
        }
    }

    // Moves folder grid strings from a legacy SharedPreferences file into the DataStore keys
    // FOLDER_GRID and FRONT_FOLDER_GRID. Only the stored file changes here: this method does not
    // touch _folderGrid or _folderGridForCover.
    protected suspend fun migrateFolderGrid(legacySharedFileName: String) {
        val legacySharedPreferences =
            context.getSharedPreferences(legacySharedFileName, Context.MODE_PRIVATE)
        val editor = legacySharedPreferences.edit()
        mapOf(
            LEGACY_KEY_FOLDER_GRID to FOLDER_GRID.name,
            LEGACY_KEY_FRONT_FOLDER_GRID to FRONT_FOLDER_GRID.name
        ).forEach { (legacyKey, newKey) ->
            legacySharedPreferences.getString(legacyKey, null)?.let {
                // Only three-character text such as "5X4" is moved and removed; anything else,
                // such as "10X4", stays in the legacy file untouched.
                if (it.length == 3) {
                    save(newKey, it)
                    editor.remove(legacyKey)
                }
            }
        }
        // A single apply after the loop commits every removal together, asynchronously.
        editor.apply()
    }

    /**************** Apps Button ****************/
    internal val _appsButton: MutableStateFlow<Boolean>
    // Each underscore field is the writable source and each public override is a read-only view of
    // that same flow, assigned in init, so writes to the internal field reach collectors of the
    // public one.
    final override val appsButton: StateFlow<Boolean>

    /**************** Home ****************/
    internal val _workspaceCellX: MutableStateFlow<Int>
    final override val workspaceCellX: StateFlow<Int>

    // All ForCover pairs are null when cover support is off, so callers must handle null.
    internal val _workspaceCellXForCover: MutableStateFlow<Int>?
    final override val workspaceCellXForCover: StateFlow<Int>?

    internal val _workspaceCellY: MutableStateFlow<Int>
    final override val workspaceCellY: StateFlow<Int>

    internal val _workspaceCellYForCover: MutableStateFlow<Int>?
    final override val workspaceCellYForCover: StateFlow<Int>?

    internal val _freegridCellX: MutableStateFlow<Int>
    final override val freegridCellX: StateFlow<Int>

    internal val _freegridCellY: MutableStateFlow<Int>
    final override val freegridCellY: StateFlow<Int>

    internal val _freegridCellXForCover: MutableStateFlow<Int>?
    final override val freegridCellXForCover: StateFlow<Int>?

    internal val _freegridCellYForCover: MutableStateFlow<Int>?
    final override val freegridCellYForCover: StateFlow<Int>?

    internal val _hotseatCount: MutableStateFlow<Int>
    final override val hotseatCount: StateFlow<Int>

    internal val _hotseatCountForCover: MutableStateFlow<Int>?
    final override val hotseatCountForCover: StateFlow<Int>?

    /**************** Apps ****************/
    internal val _applistCellX: MutableStateFlow<Int>
    final override val applistCellX: StateFlow<Int>

    internal val _applistCellXForCover: MutableStateFlow<Int>?
    final override val applistCellXForCover: StateFlow<Int>?

    internal val _applistCellY: MutableStateFlow<Int>
    final override val applistCellY: StateFlow<Int>

    internal val _applistCellYForCover: MutableStateFlow<Int>?
    final override val applistCellYForCover: StateFlow<Int>?

    internal val _applistSortType: MutableStateFlow<String>
    final override val applistSortType: StateFlow<String>

    /**************** Default HomePage ****************/
    internal val _defaultHomePage: MutableStateFlow<Int>
    final override val defaultHomePage: StateFlow<Int>

    internal val _defaultCoverHomePage: MutableStateFlow<Int>?
    final override val defaultCoverHomePage: StateFlow<Int>?

    /**************** Folder ****************/
    internal val _folderGrid: MutableStateFlow<Point>
    // Folder grid is kept as a Point (x columns, y rows), parsed from the stored text.
    final override val folderGrid: StateFlow<Point>

    internal val _folderGridForCover: MutableStateFlow<Point>?
    final override val folderGridForCover: StateFlow<Point>?

    companion object {
        private const val TAG = "BasePreferenceDataSource"

        const val INVALID = -1
        // Lower bound used by createGridFlow; stored grid and hotseat values under 3 fall back to
        // the default.
        private const val MIN_GRID = 3
        // Matches the "front_" prefix used by every cover key name below.
        const val PREFIX_FRONT = "front_"

        /**************** Apps Button ****************/
        internal val APPS_BUTTON_SETTING = booleanPreferencesKey("pref_apps_button_setting")

        /**************** Home ****************/
        internal val WORKSPACE_CELLX = intPreferencesKey("Workspace.CellX")
        internal val WORKSPACE_CELLY = intPreferencesKey("Workspace.CellY")
        internal val FREEGRID_CELLX = intPreferencesKey("Freegrid.CellX")
        internal val FREEGRID_CELLY = intPreferencesKey("Freegrid.CellY")
        internal val WORKSPACE_HOTSEAT_COUNT = intPreferencesKey("Workspace.Hotseat.Count")

        /**************** Apps ****************/
        internal val APPLIST_CELLX = intPreferencesKey("Apps.CellX")
        internal val APPLIST_CELLY = intPreferencesKey("Apps.CellY")
        internal val APPLIST_VIEW_TYPE = stringPreferencesKey("AppsStage.ViewType")

        /**************** Folder / Default HomePage ****************/
        internal val FOLDER_GRID = stringPreferencesKey("Folder.Grid")
        // Cover key name is PREFIX_FRONT followed by the FOLDER_GRID name.
        internal val FRONT_FOLDER_GRID = stringPreferencesKey("front_Folder.Grid")
        internal val DEFAULT_HOME_PAGE = intPreferencesKey("pref_default_home_page")
        internal val DEFAULT_COVER_HOME_PAGE = intPreferencesKey("pref_default_cover_home_page")

        /**************** Front Home ****************/
        internal val FRONT_WORKSPACE_CELLX = intPreferencesKey("front_Workspace.CellX")
        // Front keys back the ForCover flows and are read only when cover support is on.
        internal val FRONT_WORKSPACE_CELLY = intPreferencesKey("front_Workspace.CellY")
        internal val FRONT_FREEGRID_CELLX = intPreferencesKey("front_Freegrid.CellX")
        internal val FRONT_FREEGRID_CELLY = intPreferencesKey("front_Freegrid.CellY")
        internal val FRONT_WORKSPACE_HOTSEAT_COUNT = intPreferencesKey("front_Workspace.Hotseat.Count")

        /**************** Front Apps ****************/
        internal val FRONT_APPLIST_CELLX = intPreferencesKey("front_Apps.CellX")
        internal val FRONT_APPLIST_CELLY = intPreferencesKey("front_Apps.CellY")

        // Legacy SharedPreferences key names read by migrateFolderGrid.
        private const val LEGACY_KEY_FOLDER_GRID = "pref_folder_grid"
        private const val LEGACY_KEY_FRONT_FOLDER_GRID = "pref_folder_grid_front"

        const val LEGACY_FILE_NAME = "com.sec.android.app.launcher.prefs"
    }

    // Must stay after the dataStore delegate, defaultFolderGridText and the backing fields. Moving
    // it above them would let readFlow or parseFolderGrid see uninitialized properties.
    init {
        _appsButton = createFlow(APPS_BUTTON_SETTING, defaultValue.appsButtonEnabled)
        appsButton = _appsButton.asStateFlow()

        _workspaceCellX = createGridFlow(WORKSPACE_CELLX, defaultValue.workspace.x)
        workspaceCellX = _workspaceCellX.asStateFlow()
        _workspaceCellXForCover =
            createGridFlowForCover(FRONT_WORKSPACE_CELLX, defaultValue.coverWorkspace.x)
        workspaceCellXForCover = _workspaceCellXForCover?.asStateFlow()

        _workspaceCellY = createGridFlow(WORKSPACE_CELLY, defaultValue.workspace.y)
        workspaceCellY = _workspaceCellY.asStateFlow()
        _workspaceCellYForCover =
            createGridFlowForCover(FRONT_WORKSPACE_CELLY, defaultValue.coverWorkspace.y)
        workspaceCellYForCover = _workspaceCellYForCover?.asStateFlow()

        // Free grid has no default of its own and falls back to the workspace default size.
        _freegridCellX = createGridFlow(FREEGRID_CELLX, defaultValue.workspace.x)
        freegridCellX = _freegridCellX.asStateFlow()
        _freegridCellY = createGridFlow(FREEGRID_CELLY, defaultValue.workspace.y)
        freegridCellY = _freegridCellY.asStateFlow()

        _freegridCellXForCover =
            createGridFlowForCover(FRONT_FREEGRID_CELLX, defaultValue.coverWorkspace.x)
        freegridCellXForCover = _freegridCellXForCover?.asStateFlow()

        _freegridCellYForCover =
            createGridFlowForCover(FRONT_FREEGRID_CELLY, defaultValue.coverWorkspace.y)
        freegridCellYForCover = _freegridCellYForCover?.asStateFlow()

        _hotseatCount = createGridFlow(WORKSPACE_HOTSEAT_COUNT, defaultValue.hotseatCount)
        hotseatCount = _hotseatCount.asStateFlow()

        _hotseatCountForCover =
            createGridFlowForCover(FRONT_WORKSPACE_HOTSEAT_COUNT, defaultValue.hotseatCountForCover)
        hotseatCountForCover = _hotseatCountForCover?.asStateFlow()

        _applistCellX = createGridFlow(APPLIST_CELLX, defaultValue.applist.x)
        applistCellX = _applistCellX.asStateFlow()

        _applistCellXForCover = createGridFlowForCover(
            FRONT_APPLIST_CELLX,
            defaultValue.coverApplist.x
        )
        applistCellXForCover = _applistCellXForCover?.asStateFlow()

        _applistCellY = createGridFlow(APPLIST_CELLY, defaultValue.applist.y)
        applistCellY = _applistCellY.asStateFlow()

        _applistCellYForCover = createGridFlowForCover(
            FRONT_APPLIST_CELLY,
            defaultValue.coverApplist.y
        )
        applistCellYForCover = _applistCellYForCover?.asStateFlow()

        // Sort type is read as plain text with "CUSTOM_GRID" as the fallback and no validation.
        _applistSortType = MutableStateFlow(readFlow(APPLIST_VIEW_TYPE, "CUSTOM_GRID"))
        applistSortType = _applistSortType.asStateFlow()
        // Home page index skips the MIN_GRID check, so stored values 0, 1 or 2 are kept as they
        // are.
        _defaultHomePage = MutableStateFlow(readFlow(DEFAULT_HOME_PAGE, defaultValue.homePageIndex))
        defaultHomePage = _defaultHomePage.asStateFlow()

        // Cover home page falls back to the same homePageIndex as the main screen.
        _defaultCoverHomePage =
            createFlowForCover(DEFAULT_COVER_HOME_PAGE, defaultValue.homePageIndex)
        defaultCoverHomePage = _defaultCoverHomePage?.asStateFlow()

        // A bad stored text such as "4x4" (lowercase x) is replaced by the default grid in
        // parseFolderGrid before it becomes a Point.
        _folderGrid = MutableStateFlow(readFlow(FOLDER_GRID, defaultFolderGridText).toPoint())
        folderGrid = _folderGrid.asStateFlow()

        // Written inline because createFlowForCover only handles Int keys.
        _folderGridForCover = if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            MutableStateFlow(readFlow(FRONT_FOLDER_GRID, defaultFolderGridText).toPoint())
        } else {
            null
        }
        folderGridForCover = _folderGridForCover?.asStateFlow()
    }

    // parseFolderGrid always returns two integer strings, so toInt here does not throw; "5X4"
    // becomes Point(5, 4).
    internal fun String.toPoint(): Point {
        return parseFolderGrid(this).let {
            Point(it[0].toInt(), it[1].toInt())
        }
    }

    // Falls back to the default folder grid when the stored text is not "<int>X<int>"
    private fun parseFolderGrid(folderGrid: String?): List<String> {
        // Each check falls back to the default split: "4X4X4" gives three parts and "4Xa" fails
        // the integer test, so both become the default grid.
        var grid = folderGrid ?: defaultFolderGridText
        if (!grid.contains("X")) {
            grid = defaultFolderGridText
        }
        var grids = grid.split("X")
        if (grids.size != 2) {
            grids = defaultFolderGridText.split("X")
        }
        if (!isIntString(grids[0]) || !isIntString(grids[1])) {
            grids = defaultFolderGridText.split("X")
        }
        return grids
    }

    private fun isIntString(text: String?): Boolean {
        // Accepts only text that toIntOrNull parses, so "+3" and "-1" pass but " 3" does not.
        return text?.toIntOrNull() != null
    }

    // Changes only the in-memory flows; nothing is written to DataStore.
    override fun setDefaultHomeGrid(cols: Int, rows: Int) {
        _workspaceCellX.value = cols
        _workspaceCellY.value = rows
    }

    // Has no effect when cover support is off, because both flows are null.
    override fun setDefaultFrontHomeGrid(cols: Int, rows: Int) {
        _workspaceCellXForCover?.value = cols
        _workspaceCellYForCover?.value = rows
    }

    override fun setDefaultAppsGrid(cols: Int, rows: Int) {
        _applistCellX.value = cols
        _applistCellY.value = rows
    }

    // Copies the current workspace grid into the free grid. Each cover value is copied only when
    // both its workspace flow and its free grid flow exist.
    override fun initDefaultFreeGridData() {
        _freegridCellX.value = workspaceCellX.value
        _freegridCellY.value = workspaceCellY.value
        workspaceCellXForCover?.let { _freegridCellXForCover?.value = it.value }
        workspaceCellYForCover?.let { _freegridCellYForCover?.value = it.value }

        Log.i(TAG, "initDefaultFreeGridData (${freegridCellX.value}, ${freegridCellY.value})" +
                ", cover: (${freegridCellXForCover?.value}, ${freegridCellYForCover?.value})"
        )
    }

    // Keys are made per widget by suffixing the id, so widget 7 uses "easy_mode_widget_theme_7"
    // and so on, and widgets do not share settings.
    override fun getEasyModeWidgetDataSource(appWidgetId: Int): EasyModeWidgetDataSource {
        return EasyModeWidgetDataSourceImpl(
            source = this,
            easyModeWidgetTheme = intPreferencesKey("easy_mode_widget_theme_$appWidgetId"),
            easyModeWidgetType = intPreferencesKey("easy_mode_type_$appWidgetId"),
            easyModeWidgetTransparency = intPreferencesKey("easy_mode_widget_transparency_$appWidgetId"),
            easyModeWidgetDarkMatch = booleanPreferencesKey("easy_mode_widget_dark_mode_match_$appWidgetId")
        )
    }

    // Reads one Int key and persists its default the first time. The first snapshot goes through
    // catch and transform, and first() returns the resulting single value.
    suspend fun getEasyModeWidgetDataSource(key: Preferences.Key<Int>,  default: Int): Int {
        // Only CorruptionException and IOException are handled; any other failure is rethrown to
        // the caller.
        val data = getDataStore(context).data.catch { e ->
            when (e) {
                is CorruptionException,
                is IOException,
                -> {
                    Log.w("BasePreferenceDataSource", "Data Store Exception $e")

                    // Drop the damaged preference file from the datastore directory
                    context.filesDir.listFiles()
                        .firstOrNull { it.name == "datastore" }
                        ?.let {
                            it.listFiles()
                                .firstOrNull { file -> file.name.contains(sharedPreferencesFileName) }
                                ?.apply {
                                    Log.w("BasePreferenceDataSource", "Data Store File delete $name")
                                    delete()
                                }
                        }

                    emit(emptyPreferences())
                }

                else -> throw e
            }
        }.transform { value ->
            Log.i("BasePreferenceDataSource", "[default] preference load : $key = ${value[key]}, $default")
            // A missing key (first run or after the file was dropped) sets the onboarding flag for
            // this key and stores default. The edit produces a new snapshot, but first() has
            // already taken this one.
            if (value[key] == null) {
                OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                    context, fileName, key.name, true
                )
                getDataStore(context).edit {
                    it[key] = default
                }
            }

            // Emits the stored value if present, or the default that was just written.
            emit(value[key] ?: default)
        }
        return data.first() ?: default

    }
}
