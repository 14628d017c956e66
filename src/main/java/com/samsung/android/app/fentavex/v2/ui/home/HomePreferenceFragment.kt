/*
 * Builds a home-screen settings page from the home_preference XML and ties each switch and grid
 * entry to a plugin property. Values are read and stored through one shared
 * PlugInPropertyOperator. On each resume the page reloads every mapped property, wires the switch
 * listeners, and shows or hides grid entries by display (cover or main), cover sync, home mode,
 * apps sort type and device type. It then applies the master switch state and refreshes summaries.
 * Grid and count entries open at most one dialog at a time, tracked in showingDialog; its callback
 * rewrites the summary, and onPause dismisses it.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeslSwitchPreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.seslSetSummaryColor
import com.cyrerel.common.Rune
import com.cyrerel.common.context.blockLandEdit
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.apps.BlurSettingPreviewActivity
import com.samsung.android.app.fentavex.v2.ui.apps.CustomApplistColumnDialog
import com.samsung.android.app.fentavex.v2.ui.apps.PageLoopingDialog
import com.samsung.android.app.fentavex.v2.ui.folder.LargeFolderSettingActivity
import com.samsung.android.app.fentavex.v2.ui.folder.PopupFolderSettingActivity
import com.samsung.android.app.fentavex.v2.ui.grid.ExpandableAppsGridDialog
import com.samsung.android.app.fentavex.v2.ui.grid.ExpandableHomeGridDialog
import com.samsung.android.app.fentavex.v2.ui.grid.FolderIconGridDialog
import com.samsung.android.app.fentavex.v2.ui.grid.FolderScreenGridDialog
import com.samsung.android.app.fentavex.v2.ui.icon.IconSettingPreviewActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt

/**
 * Also acts as the shared click listener for grid, count, page looping and finder access entries,
 * and as the MasterSwitchListener that enables or disables the whole page.
 */
class HomePreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener,
    MasterSwitchListener {

    companion object {
        /**
         * The keys below must match the preference keys in R.xml.home_preference; findPreference
         * and the onPreferenceClick dispatch both rely on them.
         */
        private const val TAG = "HomePreferenceFragment"
        private const val PREF_ICON_SETTING = "pref_key_icon_setting"
        private const val PREF_BG_BLUR = "pref_key_background_blur"
        private const val PREF_PAGE_LOOPING = "pref_key_page_looping"
        private const val PREF_FREE_GRID_SETTING = "pref_key_free_grid_enabled_setting"
        private const val PREF_HOME_GRID = "pref_key_expandable_home_grid"
        private const val PREF_HOME_COVER_GRID = "pref_key_expandable_home_cover_grid"
        private const val PREF_HOTSEAT_MAX_COUNT = "pref_key_expandable_hotseat"
        private const val PREF_HOTSEAT_COVER_MAX_COUNT = "pref_key_expandable_hotseat_cover"
        private const val PREF_SHOW_HOTSEAT = "pref_key_show_hotseat"
        private const val PREF_MOVE_APPS_BUTTON = "pref_key_movable_apps_button"
        private const val PREF_APPS_GRID = "pref_key_expandable_apps_grid"
        private const val PREF_APPS_COVER_GRID = "pref_key_expandable_apps_cover_grid"
        private const val PREF_APPLIST_COLUMN = "pref_key_custom_applist_column"
        private const val PREF_APPLIST_COVER_COLUMN = "pref_key_custom_applist_cover_column"
        private const val PREF_FOLDER_SCREEN_GRID = "pref_key_folder_flexible_grid"
        private const val PREF_FOLDER_COVER_SCREEN_GRID = "pref_key_cover_folder_flexible_grid"
        private const val PREF_FOLDER_ICON_GRID = "pref_key_folder_flexible_icon_grid"
        private const val PREF_POPUP_FOLDER_STYLE = "pref_key_popup_folder"
        private const val PREF_LARGE_FOLDER_STYLE = "pref_key_large_folder"
        private const val PREF_FOLDER_BG_COLOR = "pref_key_folder_background_color"
        private const val PREF_FINDER_ACCESS = "pref_key_finder_access"
        /**
         * Tags passed to DialogFragment.show for the dialogs opened by the click handlers.
         */
        private const val FRAGMENT_HOME_GRID = "fragment_home_grid"
        private const val FRAGMENT_APPS_GRID = "fragment_apps_grid"
        private const val FRAGMENT_FOLDER_GRID = "fragment_folder_grid"
        private const val FRAGMENT_HOTSEAT = "fragment_hotseat"
        private const val FRAGMENT_PAGE_LOOPING = "fragment_page_looping"
        private const val FRAGMENT_FINDER_ACCESS = "fragment_finder_access"
    }

    /**
     * Preference references stay null until onCreate finds them, and stay null if a key is absent
     * from the XML, so every use goes through a safe call.
     */
    private var iconSettingPref: SeslSwitchPreferenceScreen? = null
    private var backgroundBlurPref: SeslSwitchPreferenceScreen? = null
    private var pageLoopingPref: Preference? = null
    private var finderAccessPref: Preference? = null
    private var freeGridPref: SeslSwitchPreferenceScreen? = null
    private var expandableHomeGridPref: Preference? = null
    private var expandableHomeCoverGridPref: Preference? = null
    private var expandableHotseatPref: Preference? = null
    private var expandableHotseatCoverPref: Preference? = null
    private var showHotseatPref: SwitchPreferenceCompat? = null
    private var movableAppsButtonPref: SwitchPreferenceCompat? = null
    private var expandableAppsGridPref: Preference? = null
    private var expandableAppsCoverGridPref: Preference? = null
    private var applistCustomColumnPref: Preference? = null
    private var applistCustomCoverColumnPref: Preference? = null
    private var folderScreenGridPref: Preference? = null
    private var folderCoverScreenGridPref: Preference? = null
    private var folderIconGridPref: Preference? = null
    private var popupFolderPref: SwitchPreferenceCompat? = null
    private var largeFolderPref: SwitchPreferenceCompat? = null
    private var folderBgColorPref: SwitchPreferenceCompat? = null
    /**
     * The one dialog currently open from this page. Click handlers refuse to open another while it
     * is added, and result or dismiss callbacks reset it to null.
     */
    private var showingDialog: DialogFragment? = null

    /**
     * Property objects hold the values shown here. Some lines call propertyDataSource[...] and
     * discard the result, then read the object itself, for example enabledProperty.getBoolean().
     */
    private val enabledProperty = HomePlugin.Property.HomeMasterEnabled()
    private val homeModeProperty = HomePlugin.Property.HomeMode()
    private val coverSyncedProperty = HomePlugin.Property.CoverSynced()
    private val appsSortTypeProperty = HomePlugin.Property.AppsSortType()
    private val iconSettingProperty = HomePlugin.Property.IconView()
    private val backgroundBlurProperty = HomePlugin.Property.BgBlur()
    private val stickerEnabledProperty = HomePlugin.Property.StickerEnabled()
    private val freeGridEnabledProperty = HomePlugin.Property.FreeGridEnabled()
    private val homeGridProperty = HomePlugin.Property.HomeGrid()
    /**
     * The cover-screen properties are created lazily, on first use.
     */
    private val homeCoverGridProperty by lazy {
        HomePlugin.Property.HomeCoverGrid()
    }
    private val hotseatCountProperty = HomePlugin.Property.HotseatMaxCount()
    private val hotseatCountCoverProperty by lazy {
        HomePlugin.Property.HotseatCoverMaxCount()
    }
    private val hotseatShowProperty = HomePlugin.Property.HotseatShow()
    private val movableAppsButtonProperty = HomePlugin.Property.MovableAppsButton()
    private val appsGridProperty = HomePlugin.Property.AppsGrid()
    /**
     * Built from AppsGrid like appsGridProperty; the column entries show only its cols value.
     */
    private val appsColumnProperty = HomePlugin.Property.AppsGrid()
    private val appsCoverGridProperty by lazy {
        HomePlugin.Property.AppsCoverGrid()
    }
    private val appsCoverColumnProperty by lazy {
        HomePlugin.Property.AppsCoverGrid()
    }
    private val folderGridProperty = HomePlugin.Property.FolderGrid()
    private val folderCoverGridProperty by lazy {
        HomePlugin.Property.FolderCoverGrid()
    }
    private val folderIconGridProperty = HomePlugin.Property.FolderIconGridCols()
    private val folderPopupStyleProperty = HomePlugin.Property.PopupFolderStyle()
    private val folderLargeStyleProperty = HomePlugin.Property.LargeFolderStyle()
    private val folderBgColorProperty = HomePlugin.Property.FolderBgColorEnabled()
    /**
     * Created lazily because requireContext() works only once the fragment is attached.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    /**
     * Pairs each property with the preference that shows it; initProperties and onSwitchChanged
     * walk these pairs. Being lazy, the map keeps whatever preference references exist on first
     * access, which is in onResume, after onCreate has assigned them. Reading it earlier would
     * store nulls for good.
     */
    private val propertyPrefMap: MutableMap<HomePlugin.Property, Preference?> by lazy {
        mutableMapOf<HomePlugin.Property, Preference?>(
            iconSettingProperty to iconSettingPref,
            backgroundBlurProperty to backgroundBlurPref,
            freeGridEnabledProperty to freeGridPref,
            homeGridProperty to expandableHomeGridPref,
            hotseatCountProperty to expandableHotseatPref,
            hotseatShowProperty to showHotseatPref,
            movableAppsButtonProperty to movableAppsButtonPref,
            appsGridProperty to expandableAppsGridPref,
            appsColumnProperty to applistCustomColumnPref,
            folderGridProperty to folderScreenGridPref,
            folderIconGridProperty to folderIconGridPref,
            folderPopupStyleProperty to popupFolderPref,
            folderLargeStyleProperty to largeFolderPref,
            folderBgColorProperty to folderBgColorPref,
        ).apply {
            // Cover-screen pairs join the map only when the foldable cover flag is set. Without
            // it, onSwitchChanged never reloads, enables or summarises those five entries.
            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                putAll(
                    mapOf(
                        homeCoverGridProperty to expandableHomeCoverGridPref,
                        appsCoverGridProperty to expandableAppsCoverGridPref,
                        appsCoverColumnProperty to applistCustomCoverColumnPref,
                        folderCoverGridProperty to folderCoverScreenGridPref,
                        hotseatCountCoverProperty to expandableHotseatCoverPref
                    )
                )
            }
        }
    }

    /**
     * Resolves the theme's colorPrimaryDark attribute, following references, and returns the
     * resource id it points to.
     */
    private fun getResourceIdFromAttribute(): Int {
        val typedValue = TypedValue().apply {
            requireContext().theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
        }
        return typedValue.resourceId
    }

    /**
     * Summary colour for enabled entries, taken from the theme attribute above.
     */
    private fun getSummaryColor() = resources.getColor(
        getResourceIdFromAttribute(),
        requireContext().theme
    )

    /**
     * Summary colour for disabled entries, a fixed colour resource resolved against the current
     * theme.
     */
    private fun getSummaryDisableColor() = resources.getColor(
        R.color.preference_summary_disable_color,
        requireContext().theme
    )

    /**
     * Left empty; preferences are inflated in onCreate instead.
     */
    override fun onCreatePreferences(bundle: Bundle?, s: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before the findPreference calls below, which return null for keys
        // not yet in the hierarchy.
        addPreferencesFromResource(R.xml.home_preference)
        iconSettingPref = findPreference(PREF_ICON_SETTING)
        backgroundBlurPref = findPreference(PREF_BG_BLUR)
        pageLoopingPref = findPreference(PREF_PAGE_LOOPING)
        finderAccessPref = findPreference(PREF_FINDER_ACCESS)
        freeGridPref = findPreference(PREF_FREE_GRID_SETTING)
        expandableHomeGridPref = findPreference(PREF_HOME_GRID)
        expandableHomeCoverGridPref = findPreference(PREF_HOME_COVER_GRID)
        expandableHotseatPref = findPreference(PREF_HOTSEAT_MAX_COUNT)
        expandableHotseatCoverPref = findPreference(PREF_HOTSEAT_COVER_MAX_COUNT)
        showHotseatPref = findPreference(PREF_SHOW_HOTSEAT)
        movableAppsButtonPref = findPreference(PREF_MOVE_APPS_BUTTON)
        expandableAppsGridPref = findPreference(PREF_APPS_GRID)
        expandableAppsCoverGridPref = findPreference(PREF_APPS_COVER_GRID)
        applistCustomColumnPref = findPreference(PREF_APPLIST_COLUMN)
        applistCustomCoverColumnPref = findPreference(PREF_APPLIST_COVER_COLUMN)
        folderScreenGridPref = findPreference(PREF_FOLDER_SCREEN_GRID)
        folderCoverScreenGridPref = findPreference(PREF_FOLDER_COVER_SCREEN_GRID)
        folderIconGridPref = findPreference(PREF_FOLDER_ICON_GRID)
        popupFolderPref = findPreference(PREF_POPUP_FOLDER_STYLE)
        largeFolderPref = findPreference(PREF_LARGE_FOLDER_STYLE)
        folderBgColorPref = findPreference(PREF_FOLDER_BG_COLOR)
    }

    /**
     * Binds a switch to a boolean property. The listener returns true, so the switch accepts the
     * toggle. Before storing, a property with sub-items is reloaded from the data source. The new
     * value is then set, saved and sent for analytics. When the property is free grid, dependent
     * state is recomputed.
     */
    private fun init(pref: SwitchPreferenceCompat, property: V2Plugin.BaseProperty) {
        pref.setOnPreferenceChangeListener { _, newValue ->
            if (property.subItems.isNotEmpty()) {
                init(property)
            }
            // newValue is the switch's new checked state, supplied by the preference framework.
            property.setValue(newValue!!)
            propertyDataSource.save(property)
            propertyDataSource.sendAnalyticData(property)
            // Runs after save, so the reads inside updateFreeGridProperty happen once the new
            // value is stored.
            updateFreeGridProperty(property)
            true
        }
        // A property with no boolean value shows as unchecked.
        pref.isChecked = property.getBoolean() ?: false
        updateFreeGridProperty(property)
    }

    /**
     * Acts only for the free grid property; other properties return at once. It re-checks the home
     * grid entries, because free grid hides them, then sets whether the free grid switch is
     * usable. Last, it stores the sticker property as master enabled AND free grid on.
     */
    private fun updateFreeGridProperty(property: V2Plugin.BaseProperty) {
        if (property != freeGridEnabledProperty) {
            return
        }
        val isFrontDisplay = Utilities.isFrontDisplay(requireContext())
        val isSynced: Boolean = propertyDataSource[coverSyncedProperty].value as? Boolean ?: false
        val homeMode = propertyDataSource[homeModeProperty].value as? String
        val isEasyLayout = homeMode == "Easy"
        val isHomeOnlyLayout = homeMode == "HomeOnly"
        val isFreeGrid: Boolean = propertyDataSource[freeGridEnabledProperty].value as? Boolean ?: false
        // Results discarded; these lookups run before initHomeGridPref, which shows or hides the
        // grid entries.
        propertyDataSource[homeGridProperty]
        propertyDataSource[homeCoverGridProperty]
        initHomeGridPref(isFrontDisplay, isSynced, isEasyLayout, isFreeGrid, isHomeOnlyLayout)
        val orientationLandscape =
            requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        propertyDataSource[enabledProperty]
        val gridSettingEnable = enabledProperty.getBoolean() ?: false
        // Example: master on, not synced, a phone (not large screen) held in landscape, so true &&
        // true && (false || false) gives a disabled switch. Rotating to portrait enables it.
        freeGridPref?.isEnabled = gridSettingEnable
                && !isSynced
                && (Utilities.isLargeScreen(requireContext()) || !orientationLandscape)

        // With the master switch off, stickers are stored as disabled even when free grid is on.
        stickerEnabledProperty.setValue(gridSettingEnable && isFreeGrid)
        propertyDataSource.save(stickerEnabledProperty)
    }

    /**
     * Reloads every property in propertyPrefMap from the data source before any preference reads
     * it.
     */
    private fun initProperties() {
        propertyPrefMap.forEach {
            init(it.key)
        }
    }

    /**
     * Reads the property from the data source; the returned value is not used here.
     */
    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource[property]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes sure the whole screen starts enabled; onSwitchChanged later disables single
        // entries.
        preferenceScreen.isEnabled = true
    }

    /**
     * The order matters. Properties are loaded first, so switches and visibility rules see current
     * values. Listeners and checked states come next, then visibility, and last the master switch
     * state, which also sets the enabled colours used by summaries.
     */
    override fun onResume() {
        super.onResume()
        // If the fragment is detached, nothing is refreshed; the error is logged and the method
        // returns.
        if (context == null) {
            Log.e(TAG, "getContext() is null!")
            return
        }
        initProperties()
        initPreferences()
        updatePreferencesBySpace()
        updatePreferencesByDevice()
        propertyDataSource[enabledProperty]
        // A missing master value counts as off, so every mapped entry is disabled.
        onSwitchChanged(enabledProperty.getBoolean() ?: false)
    }

    private fun updatePreferencesByDevice() {
        if (context == null) {
            Log.e(TAG, "context is null on updatePreferencesByDevice")
            return
        }
        val isTablet = Utilities.isTablet(requireContext())
        // Popup folder style is shown only on non-tablet devices.
        popupFolderPref?.isVisible = !isTablet
    }

    /**
     * Applies every visibility rule from four inputs: whether the cover (front) display is active,
     * whether cover is synced, the home mode string ("Easy" or "HomeOnly"), and whether free grid
     * is on. Missing values count as false or as no mode.
     */
    private fun updatePreferencesBySpace() {
        if (context == null) {
            Log.e(TAG, "context is null on updatePreferencesBySpace")
            return
        }
        val isFrontDisplay = Utilities.isFrontDisplay(requireContext())
        val isCoverSynced: Boolean = propertyDataSource[coverSyncedProperty].value as? Boolean ?: false
        val homeMode = propertyDataSource[homeModeProperty].value as? String
        val isEasyLayout = homeMode == "Easy"
        val isHomeOnlyLayout = homeMode == "HomeOnly"
        val isFreeGrid: Boolean = propertyDataSource[freeGridEnabledProperty].value as? Boolean
            ?: false

        initHomeGridPref(
            isCoverScreen = isFrontDisplay,
            isCoverSynced = isCoverSynced,
            isEasyLayout = isEasyLayout,
            isFreeGrid = isFreeGrid,
            isHomeOnlyLayout = isHomeOnlyLayout
        )
        initHotseatGridPref(isFrontDisplay, isCoverSynced, isEasyLayout)
        initAppsGridPref(isFrontDisplay, isCoverSynced, isEasyLayout, isHomeOnlyLayout)
        initFolderGridPref(isFrontDisplay, isCoverSynced, isEasyLayout)
        initFreeGridPref(isHomeOnlyLayout, isEasyLayout)
        // HomeOnly mode hides finder access and the movable apps button.
        finderAccessPref?.isVisible = !isHomeOnlyLayout
        movableAppsButtonPref?.isVisible = !isHomeOnlyLayout
    }

    /**
     * Hides the entry when isHiddenCondition is true. Otherwise it shows the entry unless the
     * context has blockLandEdit set. A missing context counts as not blocked. Only shown entries
     * get this fragment as click listener and a fresh summary, so hidden entries keep their old
     * summary.
     */
    private fun initGridPreference(preference: Preference?, isHiddenCondition: Boolean) {
        if (preference != null) {
            if (isHiddenCondition) {
                preference.isVisible = false
            } else {
                val context = context
                if (context == null || !context.blockLandEdit) {
                    preference.isVisible = true
                    setUpGridPref(preference)
                } else {
                    preference.isVisible = false
                }
            }
        }
    }

    /**
     * Free grid is hidden when Rune.SUPPORT_TABLET_TYPE is set, in HomeOnly mode and in Easy mode;
     * otherwise it is shown.
     */
    private fun initFreeGridPref(isHomeOnly: Boolean, isEasy: Boolean) {
        freeGridPref?.let { pref ->
            pref.isVisible = if (Rune.SUPPORT_TABLET_TYPE || isHomeOnly || isEasy) {
                false
            } else {
                true
            }
        }
    }

    private fun initFolderGridPref(
        isCoverScreen: Boolean,
        isCoverSynced: Boolean,
        isEasyLayout: Boolean
    ) {
        // The main folder grid shows only on the main display, unsynced, outside Easy mode. The
        // cover one shows only on the cover display or when synced, again outside Easy mode.
        initGridPreference(folderScreenGridPref, isCoverScreen || isCoverSynced || isEasyLayout)
        initGridPreference(folderCoverScreenGridPref, (!isCoverScreen && !isCoverSynced) || isEasyLayout)
        // Folder icon grid has no hiding condition; only blockLandEdit can hide it.
        initGridPreference(folderIconGridPref, false)
    }

    /**
     * A missing sort type counts as "CUSTOM_GRID". Grid entries need custom grid sort; column
     * entries need a sort that is neither custom grid nor "APP_GROUP". So with "APP_GROUP" all
     * four are hidden. With any other sort on the main display, outside Easy and HomeOnly, only
     * the main column entry shows.
     */
    private fun initAppsGridPref(isCoverScreen: Boolean, isCoverSynced: Boolean, isEasyLayout: Boolean, isHomeOnlyLayout: Boolean) {
        val sortType = propertyDataSource[appsSortTypeProperty].value as? String ?: "CUSTOM_GRID"
        val isCustomGrid = sortType == "CUSTOM_GRID"
        val isAppGroup = sortType == "APP_GROUP"
        initGridPreference(expandableAppsGridPref, isCoverScreen || isCoverSynced || isEasyLayout || isHomeOnlyLayout || !isCustomGrid)
        initGridPreference(expandableAppsCoverGridPref, (!isCoverScreen && !isCoverSynced) || isEasyLayout || isHomeOnlyLayout || !isCustomGrid)
        // The column entries ignore cover sync: the main one needs the main display and the cover
        // one needs the cover display.
        initGridPreference(applistCustomColumnPref, isCoverScreen || isEasyLayout || isHomeOnlyLayout || isCustomGrid || isAppGroup)
        initGridPreference(applistCustomCoverColumnPref, !isCoverScreen || isEasyLayout || isHomeOnlyLayout || isCustomGrid || isAppGroup)
    }

    private fun initHotseatGridPref(
        isCoverScreen: Boolean,
        isCoverSynced: Boolean,
        isEasyLayout: Boolean
    ) {
        // The main hotseat count hides on the cover display or in Easy mode; cover sync is not
        // checked.
        initGridPreference(expandableHotseatPref, isCoverScreen || isEasyLayout)
        // The cover hotseat entry is always passed as hidden.
        initGridPreference(expandableHotseatCoverPref, true)
    }

    /**
     * Example: main display, unsynced, not Easy, free grid on, mode not HomeOnly. The main entry
     * hides through (true && true), and the cover entry hides through (!false && !false), so no
     * home grid entry shows. In HomeOnly mode free grid no longer hides them.
     */
    private fun initHomeGridPref(
        isCoverScreen: Boolean,
        isCoverSynced: Boolean,
        isEasyLayout: Boolean,
        isFreeGrid: Boolean,
        isHomeOnlyLayout: Boolean
    ) {
        initGridPreference(
            expandableHomeGridPref,
            isCoverScreen || isCoverSynced || isEasyLayout || (isFreeGrid && !isHomeOnlyLayout)
        )
        initGridPreference(
            expandableHomeCoverGridPref,
            (!isCoverScreen && !isCoverSynced) || isEasyLayout || (isFreeGrid && !isHomeOnlyLayout)
        )
    }

    /**
     * Called only for entries that initGridPreference makes visible.
     */
    private fun setUpGridPref(preference: Preference) {
        preference.onPreferenceClickListener = this
        setGridPrefSummary(preference.key)
    }

    /**
     * Wires each switch to its property through init(pref, property). The free grid, blur, icon,
     * popup folder and large folder entries also get their own click listeners that open a preview
     * or settings activity. Page looping and finder access use this fragment's onPreferenceClick.
     */
    private fun initPreferences() {
        showHotseatPref?.let {
            init(it, hotseatShowProperty)
        }
        pageLoopingPref?.let {
            it.onPreferenceClickListener = this
        }
        // A click listener here handles taps on the entry, while init adds the change listener for
        // its switch.
        freeGridPref?.let { preference ->
            preference.setOnPreferenceClickListener {
                val freeGridSet = Intent(preference.context, FreeGridPreviewActivity::class.java)
                startActivity(freeGridSet)
                true
            }

            init(preference, freeGridEnabledProperty)
        }
        backgroundBlurPref?.let { preference ->
            preference.setOnPreferenceClickListener {
                val bgBlurSet = Intent(preference.context, BlurSettingPreviewActivity::class.java)
                startActivity(bgBlurSet)
                true
            }
            init(preference, backgroundBlurProperty)
        }
        iconSettingPref?.let { preference ->
            preference.setOnPreferenceClickListener {
                val appInfoSet = Intent(preference.context, IconSettingPreviewActivity::class.java)
                startActivity(appInfoSet)
                true
            }
            init(preference, iconSettingProperty)
        }
        movableAppsButtonPref?.let {
            init(it, movableAppsButtonProperty)
        }
        popupFolderPref?.let { preference ->
            preference.setOnPreferenceClickListener {
                val popupFolderSet = Intent(preference.context, PopupFolderSettingActivity::class.java)
                startActivity(popupFolderSet)
                true
            }
            init(preference, folderPopupStyleProperty)
        }
        largeFolderPref?.let { preference ->
            preference.setOnPreferenceClickListener {
                val largeFolderSet = Intent(preference.context, LargeFolderSettingActivity::class.java)
                startActivity(largeFolderSet)
                true
            }
            init(preference, folderLargeStyleProperty)
        }
        folderBgColorPref?.let {
            init(it, folderBgColorProperty)
        }
        finderAccessPref?.let {
            it.onPreferenceClickListener = this
        }
        freeGridPref?.let {
            init(it, freeGridEnabledProperty)
        }
    }

    /**
     * Runs on resume and whenever the master switch changes. Each mapped property is reloaded and
     * its preference enabled to match the master switch. Free grid is the exception and gets its
     * own rule. The enabled state is set before the summary, because setSummaryColor picks its
     * colour from isEnabled.
     */
    override fun onSwitchChanged(isMasterEnabled: Boolean) {
        propertyPrefMap.forEach {
            init(it.key)
            val pref = it.value
            if (pref != null) {
                if (pref == freeGridPref) {
                    updateFreeGridProperty(it.key)
                } else {
                    pref.isEnabled = isMasterEnabled
                }
                // For switch entries the key matches no branch in setGridPrefSummary, so nothing
                // changes.
                setGridPrefSummary(pref.key)
            }
        }
        pageLoopingPref?.isEnabled = isMasterEnabled
        finderAccessPref?.isEnabled = isMasterEnabled
        // Apps grid entries are already handled in the map loop; setting them again here gives the
        // same value.
        expandableAppsGridPref?.isEnabled = isMasterEnabled
        expandableAppsCoverGridPref?.isEnabled = isMasterEnabled
    }

    /**
     * Dispatches grid, count, page looping and finder access taps. It returns true for keys it
     * handled and false otherwise, so unlisted keys get the framework's default handling.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            PREF_HOME_GRID -> {
                onClickExpandableHomeGridPref(false)
                return true
            }

            PREF_HOME_COVER_GRID -> {
                onClickExpandableHomeGridPref(true)
                return true
            }

            PREF_APPS_GRID -> {
                onClickExpandableAppsGridPref(false)
                return true
            }

            PREF_APPS_COVER_GRID -> {
                onClickExpandableAppsGridPref(true)
                return true
            }

            PREF_APPLIST_COLUMN -> {
                onClickCustomApplistColumnPref(false)
                return true
            }

            PREF_APPLIST_COVER_COLUMN -> {
                onClickCustomApplistColumnPref(true)
                return true
            }

            PREF_FOLDER_SCREEN_GRID -> {
                onClickFlexibleFolderScreenGridPref(false)
                return true
            }

            PREF_FOLDER_COVER_SCREEN_GRID -> {
                onClickFlexibleFolderScreenGridPref(true)
                return true
            }

            PREF_FOLDER_ICON_GRID -> {
                onClickFlexibleFolderIconGridPref()
                return true
            }

            PREF_HOTSEAT_MAX_COUNT -> {
                onClickExpandableHotseatPref(false)
                return true
            }

            PREF_HOTSEAT_COVER_MAX_COUNT -> {
                onClickExpandableHotseatPref(true)
                return true
            }

            PREF_PAGE_LOOPING -> {
                onClickPageLoopingPref()
                return true
            }

            PREF_FINDER_ACCESS -> {
                onClickFinderAccessPref()
                return true
            }
        }
        return false
    }

    /**
     * The other dialog handlers follow the same pattern. Bail out if there is no fragment manager
     * or a dialog is already added. Create the dialog, register a callback that writes the chosen
     * value into the matching summary, recolour it, clear showingDialog, then show it.
     */
    private fun onClickExpandableHomeGridPref(isCoverScreen: Boolean) {
        val fragmentManager = fragmentManager ?: return
        // Blocks double taps from stacking a second dialog over one still on screen.
        if (showingDialog != null && showingDialog?.isAdded == true) return
        val isCoverSynced = propertyDataSource[coverSyncedProperty].value as? Boolean ?: false
        showingDialog = ExpandableHomeGridDialog.newInstance(isCoverScreen, isCoverSynced)
        (showingDialog as? ExpandableHomeGridDialog)?.let {
            it.setResultCallback { col, row ->
                val preference =
                    if (isCoverScreen) expandableHomeCoverGridPref else expandableHomeGridPref
                // Example: a 4 by 5 result gives the summary "4 X 5", the same format
                // setGridPrefSummary uses.
                preference?.summary = "$col X $row"
                setSummaryColor(preference)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_HOME_GRID)
        }
    }

    private fun onClickExpandableAppsGridPref(isCoverScreen: Boolean) {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        val isCoverSynced = propertyDataSource[coverSyncedProperty].value as? Boolean ?: false
        showingDialog = ExpandableAppsGridDialog.newInstance(isCoverScreen, isCoverSynced)
        (showingDialog as? ExpandableAppsGridDialog)?.let {
            it.setResultCallback { col, row ->
                val preference =
                    if (isCoverScreen) expandableAppsCoverGridPref else expandableAppsGridPref
                preference?.summary = "$col X $row"
                setSummaryColor(preference)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_APPS_GRID)
        }
    }

    private fun onClickCustomApplistColumnPref(isCoverScreen: Boolean) {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = CustomApplistColumnDialog.newInstance(isCoverScreen)
        (showingDialog as? CustomApplistColumnDialog)?.let {
            it.setResultCallback { col ->
                val preference =
                    if (isCoverScreen) applistCustomCoverColumnPref else applistCustomColumnPref
                // Column dialogs return one number, so the summary is that number alone.
                preference?.summary = col.toString()
                setSummaryColor(preference)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_APPS_GRID)
        }
    }

    private fun onClickFlexibleFolderScreenGridPref(isCoverScreen: Boolean) {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = FolderScreenGridDialog.newInstance(isCoverScreen)
        (showingDialog as? FolderScreenGridDialog)?.let {
            it.setResultCallback { col, row ->
                val preference =
                    if (isCoverScreen) folderCoverScreenGridPref else folderScreenGridPref
                preference?.summary = "$col X $row"
                setSummaryColor(preference)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_FOLDER_GRID)
        }
    }

    private fun onClickFlexibleFolderIconGridPref() {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = FolderIconGridDialog.newInstance()
        (showingDialog as? FolderIconGridDialog)?.let {
            it.setResultCallback { col ->
                folderIconGridPref?.summary = "$col X $col"
                setSummaryColor(folderIconGridPref)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_FOLDER_GRID)
        }
    }

    private fun onClickExpandableHotseatPref(isCoverScreen: Boolean) {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = ExpandableHotseatDialog.newInstance(isCoverScreen)
        (showingDialog as? ExpandableHotseatDialog)?.let {
            it.setResultCallback { count ->
                val preference =
                    if (isCoverScreen) expandableHotseatCoverPref else expandableHotseatPref
                preference?.summary = count.toString()
                setSummaryColor(preference)
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_HOTSEAT)
        }
    }

    private fun onClickPageLoopingPref() {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = PageLoopingDialog.newInstance()
        (showingDialog as? PageLoopingDialog)?.let {
            // Page looping and finder access store nothing in a summary; dismissing them only
            // frees showingDialog.
            it.setDismissCallback {
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_PAGE_LOOPING)
        }
    }

    private fun onClickFinderAccessPref() {
        val fragmentManager = fragmentManager ?: return
        if (showingDialog != null && showingDialog?.isAdded == true) return
        showingDialog = FinderAccessDialog.newInstance()
        (showingDialog as? FinderAccessDialog)?.let {
            it.setDismissCallback {
                showingDialog = null
            }
            it.show(fragmentManager, FRAGMENT_FINDER_ACCESS)
        }
    }

    /**
     * Writes the summary for the entry with this key from its property's current value. Grid
     * properties show "cols X rows" and counts show the number; the column entries show only cols.
     * If the value is null, the summary is left unchanged, and so is its colour. Unknown keys do
     * nothing.
     */
    private fun setGridPrefSummary(key: String) {
        when {
            PREF_HOME_GRID == key -> {
                val value = homeGridProperty.grid ?: return
                expandableHomeGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(expandableHomeGridPref)

            }

            PREF_HOME_COVER_GRID == key -> {
                val value = homeCoverGridProperty.grid ?: return
                expandableHomeCoverGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(expandableHomeCoverGridPref)
            }

            PREF_APPS_GRID == key -> {
                val value = appsGridProperty.grid ?: return
                expandableAppsGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(expandableAppsGridPref)
            }

            PREF_APPS_COVER_GRID == key -> {
                val value = appsCoverGridProperty.grid ?: return
                expandableAppsCoverGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(expandableAppsCoverGridPref)
            }

            PREF_FOLDER_SCREEN_GRID == key -> {
                val value = folderGridProperty.grid ?: return
                folderScreenGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(folderScreenGridPref)
            }

            PREF_FOLDER_ICON_GRID == key -> {
                // The folder icon grid is an int, shown square, e.g. 4 gives "4 X 4".
                val value = folderIconGridProperty.getInt() ?: return
                folderIconGridPref?.summary = "$value X $value"
                setSummaryColor(folderIconGridPref)
            }

            PREF_HOTSEAT_MAX_COUNT == key -> {
                val value = hotseatCountProperty.getInt() ?: return
                expandableHotseatPref?.summary = value.toString()
                setSummaryColor(expandableHotseatPref)
            }

            PREF_HOTSEAT_COVER_MAX_COUNT == key -> {
                val value = hotseatCountCoverProperty.getInt() ?: return
                expandableHotseatCoverPref?.summary = value.toString()
                setSummaryColor(expandableHotseatCoverPref)
            }

            PREF_FOLDER_COVER_SCREEN_GRID == key -> {
                val value = folderCoverGridProperty.grid ?: return
                folderCoverScreenGridPref?.summary = "${value.cols} X ${value.rows}"
                setSummaryColor(folderCoverScreenGridPref)
            }

            PREF_APPLIST_COLUMN == key -> {
                val value = appsColumnProperty.grid ?: return
                applistCustomColumnPref?.summary = "${value.cols}"
                setSummaryColor(applistCustomColumnPref)
            }

            PREF_APPLIST_COVER_COLUMN == key -> {
                val value = appsCoverColumnProperty.grid ?: return
                applistCustomCoverColumnPref?.summary = "${value.cols}"
                setSummaryColor(applistCustomCoverColumnPref)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open dialog so none outlives the visible page; onResume rebuilds the
        // summaries later.
        dismissShowingDialog()
    }

    private fun dismissShowingDialog() {
        // Clears the reference even when no dialog was open, so the next click can open one.
        showingDialog?.dismiss()
        showingDialog = null
    }

    /**
     * Enabled entries use the theme colour and disabled ones the fixed disabled colour. Call it
     * after setting isEnabled, or the colour follows the old state.
     */
    fun setSummaryColor(preference: Preference?) {
        preference?.seslSetSummaryColor(
            if (preference?.isEnabled == true) {
                getSummaryColor()
            } else {
                getSummaryDisableColor()
            }
        )
    }
}
