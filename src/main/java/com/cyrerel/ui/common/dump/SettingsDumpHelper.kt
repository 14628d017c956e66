/*
 * Writes a plain-text snapshot of launcher settings to a PrintWriter for diagnostic dumps.
 * Construction injects the data sources through a Hilt entry point taken from the application
 * context. The preference source and the space info are then resolved lazily from the generated
 * component, so they are only fetched once dump runs. dump calls up to four section builders in a
 * fixed order. Each builder returns one indented line of label/value pairs joined by " | ". The
 * taskbar and HomeUp sections are added only when the taskbar flag or the HomeUp enabled state
 * allows.
 */
package com.cyrerel.ui.common.dump

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import java.io.PrintWriter
import javax.inject.Inject

class SettingsDumpHelper(private val context: Context) : LogTag {

    override val TAG: String = "SettingsDumpHelper"

    companion object {
        private const val MONETIZE_ACTION = "com.android.systemui.action.MONETIZE"
    }

    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    @Inject
    lateinit var globalSettings: GlobalSettingsDataSource

    /**
     * Lazy because generatedComponentManager is only assigned by the inject call in init, so
     * evaluating this eagerly during construction would hit an uninitialized lateinit property.
     */
    private val preference: PreferenceDataSource by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            SettingsDataSourceEntryPoint::class.java
        ).settingsDataSource
    }

    /**
     * Also lazy for the same reason, and read for both the section header and the "Current Space"
     * field.
     */
    private val spaceInfo: CyreRelInfo by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            CyreRelInfoEntryPoint::class.java
        ).cyreRelInfo
    }

    @Inject
    lateinit var commonSettings: CommonSettingsDataSource

    /**
     * Opened only on first use, which happens only in the taskbar section.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
    }

    /**
     * Must run before anything touches the lazy entry-point properties, since they depend on
     * generatedComponentManager being set here.
     */
    init {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            SettingDumpEntryPoint::class.java
        ).inject(this)
    }

    /**
     * Evaluated once at construction, after the init block because of declaration order. The &&
     * short-circuits, so the package manager is queried only when the discover-tab flag is true.
     */
    private val isMonetizeAvailable =
        Rune.APPS_SUPPORT_DISCOVER_TAB && isPluginPackageExist(context,
            MONETIZE_ACTION
        )

    /**
     * Returns true when at least one service on the device answers an implicit intent with the
     * given action. Flags of 0 apply no extra match filtering.
     */
    private fun isPluginPackageExist(context: Context, pluginAction: String): Boolean {
        val intent = Intent(pluginAction)
        val resolveInfos: List<ResolveInfo> =
            context.packageManager.queryIntentServices(intent, 0)
        return resolveInfos.isNotEmpty()
    }

    /**
     * Sections are written in order: common, space, optional taskbar, optional HomeUp. A blank
     * line separates them.
     */
    fun dump(writer: PrintWriter) {
        try {
            writer.println()
            writer.println("Home Common Settings")
            writer.println(homeCommonSettingsText())
            writer.println()

            writer.println("${spaceInfo.name} Settings")
            writer.println(getSpaceSettings())

            if (Rune.HOME_SUPPORT_TASKBAR) {
                writer.println()
                writer.println("Task Bar Settings")
                writer.println(getTaskbarSettings())
            }
            // This is the first read of preference unless getSpaceSettings already ran, and it
            // gates the section on the current HomeUp enabled state.
            if (preference.homeUp.enabled.value.enabled) {
                writer.println()
                writer.println("HomeUp Settings")
                writer.println(getHomeUpSettings(preference.homeUp))
            }
        } catch (exception: Exception) {
            // The catch covers every section. Lines already printed stay in the writer, and any
            // later sections are skipped.
            warn("Error occurred while Settings dump : $exception")
        }
    }

    /**
     * Every field ends with " | " except the monetize value, so the line ends with a trailing
     * separator whenever monetize is unavailable.
     */
    private fun homeCommonSettingsText(): String {
        return buildString {
            append("    ")
            append("Current Space : ${spaceInfo.name} | ")
            append("MinusOnePageActivated : ${commonSettings.mediaPage.value} | ")
            append("MinusOnePageApp : ${commonSettings.mediaPageContents.value} | ")
            append("Edit Lock : ${commonSettings.workspaceLock.value} | ")
            append("Add New App To Home : ${commonSettings.addNewAppAutomatic.value} | ")
            append("Badge Type : ${commonSettings.badgeType.value} | ")
            append("Quick Panel : ${commonSettings.showNotificationPanel.value} | ")
            // Portrait mode comes from the global settings store keyed by a
            // CommonSettingsDataSource constant, not from commonSettings itself.
            append("Portrait Only : ${globalSettings.get(CommonSettingsDataSource.Constants.KEY_GLOBAL_SETTING_PORTRAIT_MODE).value} | ")
            append("Quick Access Finder : ${commonSettings.quickAccessFinder.value} | ")
            append("App Icon Label : ${commonSettings.iconLabelValue.value} | ")
            append("Widget Label : ${commonSettings.widgetLabelValue.value} | ")
            append("Item Size Level : ${commonSettings.itemSizeLevelValue.value} | ")

            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                // coverMainSync is nullable, so the template prints "null" when it is absent.
                append("Cover Sync : ${commonSettings.coverMainSync?.value} | ")
            }

            if (isMonetizeAvailable) {
                // Last field, appended without a trailing separator.
                append(
                    "Monetize Value :" +
                            " ${globalSettings.get(CommonSettingsDataSource.Constants.KEY_DISCOVER_STATUS_SETTING).value}"
                )
            }
        }
    }

    /**
     * Reports main-screen grids from preference, then cover-screen values only when foldable cover
     * home is supported.
     */
    private fun getSpaceSettings(): String {
        return buildString {
            append("    ")
            val workspaceGridX = preference.workspaceCellX.value
            val workspaceGridY = preference.workspaceCellY.value

            append("Home Grid : ${workspaceGridX} X ${workspaceGridY} | ")
            append("Hotseat Max Count : ${preference.hotseatCount.value} | ")

            val listGridX = preference.applistCellX.value
            val listGridY = preference.applistCellY.value

            append("App List Grid : ${listGridX} X ${listGridY} | ")
            append("App List Sort Type : ${preference.applistSortType.value} | ")
            // folderGrid exposes x and y, formatted as e.g. "4 X 4" for a 4 by 4 value.
            append("Folder Grid : ${preference.folderGrid.value.x} X ${preference.folderGrid.value.y} | ")
            append("Default Home Page : ${preference.defaultHomePage.value} | ")
            append("Apps Button : ${preference.appsButton.value} | ")

            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                // Cover properties are nullable, so a missing source prints e.g. "Cover Home Grid
                // : null X null" instead of failing.
                val coverWorkspaceGridX = preference.workspaceCellXForCover?.value
                val coverWorkspaceGridY = preference.workspaceCellYForCover?.value
                append("Cover Home Grid : ${coverWorkspaceGridX} X ${coverWorkspaceGridY} | ")
                append("Cover Hotseat Max Count : ${preference.hotseatCountForCover?.value} | ")
                val coverListGridX = preference.applistCellXForCover?.value
                val coverListGridY = preference.applistCellYForCover?.value
                append("Cover App List Grid : ${coverListGridX} X ${coverListGridY} | ")
                val coverFolderGridX = preference.folderGridForCover?.value?.x
                // Despite its name, this variable holds the y component of the cover folder grid.
                val coverFolderX = preference.folderGridForCover?.value?.y
                append("Cover Folder Grid : ${coverFolderGridX} X ${coverFolderX} | ")
                append("Default Cover Home Page : ${preference.defaultCoverHomePage?.value} | ")

            }
        }
    }

    /**
     * Integer global settings are turned into readable values: a flag prints true only when it
     * equals 1, so 0 or 2 both print false.
     */
    private fun getTaskbarSettings(): String {
        return buildString {
            append("    ")
            append(
                "Task Bar Enabled : " + (globalSettings.get(GlobalSettingKeys.TASK_BAR_ENABLED).value == 1) + " | "
            )
            // A TASK_BAR_TYPE of 0 prints "Floating"; any other value, e.g. 1, prints "Fixed".
            append(
                "Type : " + (if (globalSettings.get(GlobalSettingKeys.TASK_BAR_TYPE)
                        .value == 0
                )
                    "Floating" else "Fixed") + " | "
            )
            append(
                "Recent Enabled : " + (globalSettings.get(GlobalSettingKeys.TASK_BAR_RECENT_ENABLED).value == 1) + " | "
            )
            // Printed as the raw integer, with no conversion.
            append(
                "Recent Max Count : " + globalSettings.get(
                    GlobalSettingKeys.TASK_BAR_MAX_RECENT_COUNT
                ).value + " | "
            )
            append(
                "Stash Setting : " + (globalSettings.get(GlobalSettingKeys.TASK_BAR_HIDE_ON_HOLD_ENABLED).value == 1) + " | "
            )
            // Read from the launcher's private preferences file, defaulting to false when the
            // "taskbar_stash" key has never been written.
            append(
                "Stash State : " + sharedPreferences.getBoolean(
                    "taskbar_stash",
                    false
                )
            )
        }
    }

    /**
     * Receives the same HomeUp source whose enabled state dump just checked. Values are printed
     * through their own string form, and the final field has no trailing separator.
     */
    private fun getHomeUpSettings(homeUp: HomeUpDataSource): String {
        return buildString {
            append("    ")
            append("workspaceGrid : " + homeUp.workspaceGrid.value + " | ")
            append("applistGrid : " + homeUp.applistGrid.value + " | ")
            append("folderIconGrid : " + homeUp.folderIconGrid.value + " | ")
            append("folderSetting : " + homeUp.folderSetting.value + " | ")
            append("popupFolder : " + homeUp.popupFolder.value + " | ")
            append("backgroundBlur : " + homeUp.backgroundBlur.value + " | ")
            append("backgroundDim : " + homeUp.backgroundDim.value + " | ")
            append("backupAndRestore : " + homeUp.backupAndRestore.value + " | ")
            append("iconView : " + homeUp.iconView.value + " | ")
            append("homePageLooping : " + homeUp.homePageLooping.value + " | ")
            append("appsPageLooping : " + homeUp.appsPageLooping.value + " | ")
            append("homeFinderAccess : " + homeUp.homeFinderAccess.value + " | ")
            append("appsFinderAccess : " + homeUp.appsFinderAccess.value + " | ")
            append("SettingDialog : " + homeUp.settingDialog.value + " | ")
            append("Sticker : " + homeUp.sticker.value + " | ")
            append("FreeGrid : " + homeUp.freeGrid.value + " | ")
            append("Hotseat : " + homeUp.hotseat.value + " | ")
            append("AppsButton : " + homeUp.appsButton.value)
        }
    }
}
