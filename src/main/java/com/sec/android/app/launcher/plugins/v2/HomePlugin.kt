/*
 * Describes home-screen, apps-screen, folder, hotseat and icon settings, each as a Property with a
 * "home_"-prefixed key and a Uri under V2Plugin.BASE_URI/home. Most properties stand alone; groups
 * such as BgBlur and IconView hold children in subItems. Defaults are either literals or values
 * read from V2Plugin.DefaultValueSupplier when a property is built. Implementations provide
 * register, save and refresh for these properties, plus the setting dialog view.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import android.view.View
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import com.sec.android.app.launcher.plugins.v2.V2Plugin.DefaultValueSupplier
import java.util.function.Consumer

@ProvidesInterface(action = HomePlugin.ACTION, version = HomePlugin.VERSION)
interface HomePlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "home")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.home"
        /**
         * Property keys use the literal prefix "home_", not this constant.
         */
        const val KEY = "home"
    }

    sealed class Property(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false,
        isMaster: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData, isMaster) {
        /**
         * For example, BgBlur.Value has key "home_bg-blur_value" and uri ending
         * "home/bg-blur_value".
         */
        final override val key: String = "home_$key"
        /**
         * Here key is the constructor parameter, which shadows the prefixed property, so
         * HomeGrid's uri ends "home/grid" while its key is "home_grid".
         */
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        /**
         * The only property here passed isMaster = true, and it has no subItems.
         */
        class HomeMasterEnabled : Property("master-enabled", false, isMaster = true)
        // The launcher's current space name: "OneUI" (home and apps), "HomeOnly" or "Easy".
        class HomeMode : Property("home-mode", "OneUI", isSystemData = true)
        class SettingDialog : Property("setting-dialog", false)
        class CoverSynced : Property("cover-synced", false)

        /**
         * DefaultValueSupplier.homeGrid is evaluated as a constructor argument, so it is read
         * again each time a HomeGrid is created, not once per class.
         */
        class HomeGrid : Property("grid", DefaultValueSupplier.homeGrid) {
            override val subItems = listOf(UsingWidgetRawSize())
            class UsingWidgetRawSize : Property("grid_using-widget-raw-size", false)
        }
        class HomeCoverGrid : Property("cover-grid", DefaultValueSupplier.homeCoverGrid) {
            override val subItems = listOf(UsingWidgetRawSizeCover())
            class UsingWidgetRawSizeCover : Property("cover-grid_using-widget-raw-size", false)
        }
        class AppsGrid : Property("apps-grid", DefaultValueSupplier.appsGrid)
        class AppsCoverGrid : Property("apps-cover-grid", DefaultValueSupplier.appsCoverGrid)
        class FolderGrid : Property("folder-grid", DefaultValueSupplier.folderGrid)
        class FolderCoverGrid : Property("folder-cover_grid", DefaultValueSupplier.folderGrid)
        /**
         * A literal Int 3, unlike the grid properties above, whose defaults come from
         * DefaultValueSupplier.
         */
        class FolderIconGridCols : Property("folder-icon-grid-cols", 3)

        class HotseatMaxCount : Property("hotseat-max-count", DefaultValueSupplier.hotseatCount)
        class HotseatCoverMaxCount : Property("hotseat-cover-max-count", DefaultValueSupplier.hotseatCountForCover)
        /**
         * A literal true, while the two max-count defaults above are read from
         * DefaultValueSupplier.
         */
        class HotseatShow : Property("hotseat-show", true)
        class MovableAppsButton : Property("movable-apps-button", DefaultValueSupplier.appsButtonEnabled)

        class BgBlur : Property("bg-blur", false) {
            override val subItems = listOf(DisableAll(), Value())
            class DisableAll : Property("bg-blur_disable-all", false)
            class Value : Property("bg-blur_value", 100)
        }
        class AppsBgColor : Property("apps-bg-color", false) {
            override val subItems = listOf(Value(), Transparency())
            class Value : Property("apps-bg-color_value", DefaultValueSupplier.appsBgColor)
            class Transparency : Property("apps-bg-color_transparency", DefaultValueSupplier.appsBgTransparency)
        }
        /**
         * A String default, like HomeMode; changing the literal's type changes the boxed type
         * passed as the initial value.
         */
        class AppsSortType : Property("apps-sort-type", "CUSTOM_GRID")

        class HomePageLooping : Property("page-looping", false)
        class AppsPageLooping : Property("apps-page-looping", false)
        class HomeFinderAccess : Property("finder-access", false)
        class AppsFinderAccess : Property("apps-finder-access", false)

        /**
         * Its four children are built fresh for each IconView instance; DefaultIconSize is the
         * only one passed isSystemData = true.
         */
        class IconView : Property("icon-view", false) {
            override val subItems = listOf(ShowLabelOnHome(), ShowLabelOnApps(), IconScale(), DefaultIconSize())
            class ShowLabelOnHome : Property("icon-view_show-label-home", true)
            class ShowLabelOnApps : Property("icon-view_show-label-apps", true)
            class IconScale : Property("icon-view_scale", 100)
            class DefaultIconSize : Property("icon-view_default-icon-size", 200, isSystemData = true)
        }

        /**
         * Five children: FolderSize is the Float 0.9f, and the other four are Booleans starting
         * false.
         */
        class PopupFolderStyle : Property("popup-folder-style", false) {
            override val subItems = listOf(FolderSize(), VariableSize(), FixPosition(), HideFolderEdit(), RemoveBlur())
            class FolderSize : Property("popup-folder-style_folder-size", 0.9f)
            class VariableSize : Property("popup-folder-style_variable-size", false)
            class FixPosition : Property("popup-folder-style_fix-position", false)
            class HideFolderEdit : Property("popup-folder-style_hide-folder-edit", false)
            class RemoveBlur : Property("popup-folder-style_remove-blur", false)
        }
        class LargeFolderStyle : Property("large-folder-style", false) {
            override val subItems = listOf(LargeFolderSpan(), LargeFolderGrid(), LargeFolderIconSize())
            class LargeFolderSpan : Property("large-folder-style_span", 2)
            class LargeFolderGrid : Property("large-folder-style_grid", 3)
            class LargeFolderIconSize : Property("large-folder-style_icon-size", 1)
        }
        class FolderBgColorEnabled : Property("folder-bg-color-enabled", false)

        class FreeGridEnabled : Property("free-grid-enabled", false)
        /**
         * Apart from HomeMode and DefaultIconSize, the only property passed isSystemData = true.
         */
        class FreeGridReset : Property("free-grid-reset", false, isSystemData = true)
        class StickerEnabled : Property("sticker-enabled", false)
    }

    /**
     * Member extensions, callable only with a HomePlugin as receiver, for example with(plugin) {
     * property.refresh() }; the implementation supplies each body.
     */
    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()

    /**
     * Overrides the V2Plugin declaration and carries the same version annotation as the extensions
     * above. The nullable View? return means callers must handle a null result.
     */
    @BaseVersion(version = 1)
    override fun getSettingDialogContentView(settingDialogType: String, spaceName: String, isCoverSynced: Boolean): View?
}
