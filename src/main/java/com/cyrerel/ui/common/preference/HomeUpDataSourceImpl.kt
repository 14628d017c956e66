/*
 * Keeps one observable state holder for each home-screen settings type and persists a few of their
 * flags to SharedPreferences. Each property wraps its starting value in a private Flow wrapper,
 * which adds itself to flowList and exposes a read-only StateFlow. The starting values come from
 * type defaults, from BasePreferenceDataSource cell counts, or from stored booleans. save looks up
 * the holder by the value's runtime class, publishes the value and writes the stored flags.
 * updateGridData changes grid points in place.
 */
package com.cyrerel.ui.common.preference

import android.content.Context
import android.graphics.Point

import com.cyrerel.sdk.RecentsConstants
import com.cyrerel.sdk.preference.DefaultPreferenceValue
import com.cyrerel.sdk.source.HomeUpDataSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeUpDataSourceImpl(
    context: Context,
    basePreference: BasePreferenceDataSource,
    default: DefaultPreferenceValue
) : HomeUpDataSource {

    private val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

    /**
     * Declared before the properties because initializers run top to bottom, and each join call
     * reads this list. Moved below them, it would still be null when the first join runs. Its
     * order is the declaration order of the properties below.
     */
    private val flowList = mutableListOf<Flow<*>>()

    override val enabled = Flow(HomeUpDataSource.HomeUpFeature())
        .join(flowList).flow

    override val settingDialog = Flow(HomeUpDataSource.SettingDialog())
        .join(flowList).flow

    /**
     * The cell counts are read once, at construction. Later changes in basePreference are not
     * reflected here unless save or updateGridData is called.
     */
    override val workspaceGrid = Flow(
        HomeUpDataSource.WorkspaceGrid(
            Point(basePreference.workspaceCellX.value, basePreference.workspaceCellY.value),
            prefs.getBoolean(KEY_DISABLE_WIDGET_RESIZE, false)
        ))
        .join(flowList).flow

    /**
     * A missing cover setting falls back to the main grid, for example a null
     * workspaceCellXForCover with workspaceCellX 4 gives x = 4.
     */
    override val workspaceCoverGrid = Flow(
        HomeUpDataSource.WorkspaceCoverGrid(
            Point(
                basePreference.workspaceCellXForCover?.value ?: basePreference.workspaceCellX.value,
                basePreference.workspaceCellYForCover?.value ?: basePreference.workspaceCellY.value
            ),
            prefs.getBoolean(KEY_DISABLE_WIDGET_RESIZE_COVER, false)
        ))
        .join(flowList).flow

    override val applistGrid = Flow(
        HomeUpDataSource.ApplistGrid(Point(
            basePreference.applistCellX.value,
            basePreference.applistCellY.value))
    ).join(flowList).flow

    override val applistCoverGrid = Flow(
        HomeUpDataSource.ApplistCoverGrid(Point(
            basePreference.applistCellXForCover?.value ?: basePreference.applistCellX.value,
            basePreference.applistCellYForCover?.value ?: basePreference.applistCellY.value))
    ).join(flowList).flow

    override val homePageLooping = Flow(HomeUpDataSource.HomePageLoopingData())
        .join(flowList).flow

    override val appsPageLooping = Flow(HomeUpDataSource.AppsPageLoopingData())
        .join(flowList).flow

    override val backgroundDim = Flow(HomeUpDataSource.BackgroundDimData())
        .join(flowList).flow

    override val backgroundBlur = Flow(HomeUpDataSource.BackgroundBlurData())
        .join(flowList).flow

    override val taskbarData = Flow(HomeUpDataSource.TaskbarData())
    .join(flowList).flow

    override val floatingTaskbarData = Flow(HomeUpDataSource.FloatingTaskbarData())
    .join(flowList).flow

    override val floatingTaskbarAdvancedTuningData = Flow(
        HomeUpDataSource.FloatingTaskbarAdvancedTuningData()).join(flowList).flow

    override val iconView = Flow(HomeUpDataSource.IconViewData())
        .join(flowList).flow

    override val homeFinderAccess = Flow(HomeUpDataSource.HomeFinderAccessData())
        .join(flowList).flow

    override val appsFinderAccess = Flow(HomeUpDataSource.AppsFinderAccessData())
        .join(flowList).flow

    override val popupFolder = Flow(HomeUpDataSource.PopupFolderData())
        .join(flowList).flow

    override val largeFolder = Flow(HomeUpDataSource.LargeFolderData())
        .join(flowList).flow

    override val backupAndRestore = Flow(HomeUpDataSource.BackupAndRestoreData())
        .join(flowList).flow

    /**
     * Seeded with the constant FOLDER_ICON_GRID rather than with a stored value.
     */
    override val folderIconGrid = Flow(HomeUpDataSource.FolderIconGrid(FOLDER_ICON_GRID))
        .join(flowList).flow

    override val folderSetting = Flow(HomeUpDataSource.FolderCommonSetting())
        .join(flowList).flow

    /**
     * Only the allow-to-move flag is restored from storage, and it is false when nothing has been
     * saved yet.
     */
    override val appsButton = Flow(HomeUpDataSource.AppsButton(
            prefs.getBoolean(KEY_APPS_BUTTON_ALLOW_MOVE, false)))
        .join(flowList).flow

    override val hotseat = Flow(HomeUpDataSource.Hotseat())
        .join(flowList).flow

    override val sticker = Flow(HomeUpDataSource.Sticker())
        .join(flowList).flow

    override val freeGrid = Flow(HomeUpDataSource.FreeGrid())
        .join(flowList).flow

    override val gestureSettings = Flow(HomeUpDataSource.GestureSettingsData())
        .join(flowList).flow

    override val syreVel = Flow(HomeUpDataSource.SyreVelData(
            layoutType = RecentsConstants.DEFAULT_LAYOUT_TYPE,
        )).join(flowList).flow

    override val edgePanel = Flow(HomeUpDataSource.EdgePanelData())
        .join(flowList).flow

    override suspend fun save(value: HomeUpDataSource.HomeUpData) {
        // Nothing is persisted when no flow holds data of this type
        val target = flowList.firstOrNull {
            // Matching is on the exact runtime class, so a subclass instance finds no holder; the
            // first holder registered with that class wins.
            it.flow.value::class == value::class
        } ?: return
        // Skipped when the value equals the current one.
        target.emit(value)

        // Only these three types have fields written to storage; every other type exists in memory
        // only and returns to its default on the next construction.
        if (value is HomeUpDataSource.WorkspaceGrid) {
            with(prefs.edit()) {
                putBoolean(KEY_DISABLE_WIDGET_RESIZE, value.disableWidgetResize)
                // apply writes to disk in the background, so the in-memory flow is updated before
                // the file is.
                apply()
            }
        } else if (value is HomeUpDataSource.WorkspaceCoverGrid) {
            with(prefs.edit()) {
                putBoolean(KEY_DISABLE_WIDGET_RESIZE_COVER,
                    value.disableWidgetResize)
                apply()
            }
        } else if (value is HomeUpDataSource.AppsButton) {
            with(prefs.edit()) {
                putBoolean(KEY_APPS_BUTTON_ALLOW_MOVE, value.allowToMove)
                apply()
            }
        }
    }

    /**
     * Unlike save, this publishes nothing. It mutates the Point held by the current value, so
     * collectors receive no new emission, and the change is not persisted.
     */
    override fun updateGridData(value: HomeUpDataSource.HomeUpData) {
        val target = flowList.firstOrNull { it.flow.value::class == value::class }

        // Only the main workspace and applist grids are handled; cover grids and other types fall
        // through unchanged.
        if (value is HomeUpDataSource.WorkspaceGrid) {
            (target?.flow?.value as? HomeUpDataSource.WorkspaceGrid)?.let {
                it.grid.x = value.grid.x
                it.grid.y = value.grid.y
            }
        } else if (value is HomeUpDataSource.ApplistGrid) {
            (target?.flow?.value as? HomeUpDataSource.ApplistGrid)?.let {
                it.grid.x = value.grid.x
                it.grid.y = value.grid.y
            }
        }
    }

    /**
     * Pairs a MutableStateFlow with its read-only view so that only this class can publish new
     * values.
     */
    private class Flow<T : HomeUpDataSource.HomeUpData>(
        data: T
    ) {
        private val _data = MutableStateFlow(data)
        val flow = _data.asStateFlow()

        /**
         * Returns the same wrapper so that a property can register it and read .flow in a single
         * expression.
         */
        fun join(list: MutableList<Flow<*>>) = this.also { list.add(this) }

        suspend fun emit(value: HomeUpDataSource.HomeUpData?) {
            @Suppress("UNCHECKED_CAST")
            val item = value as? T ?: return
            // Equal values are not emitted, and equality follows the data type's equals.
            if (_data.value == item) return
            _data.emit(item)
        }
    }

    companion object {
        /**
         * SharedPreferences file name and keys; changing any of them makes previously saved flags
         * unreadable.
         */
        private const val PREF_FILE = "com.sec.android.app.launcher.v2plugin"
        private const val KEY_DISABLE_WIDGET_RESIZE = "disableWidgetResize"
        private const val KEY_DISABLE_WIDGET_RESIZE_COVER = "disableWidgetResizeCover"
        private const val KEY_APPS_BUTTON_ALLOW_MOVE = "apps_button_allow_move"
        private const val FOLDER_ICON_GRID = 3
    }
}
