/*
 * Keeps the launcher's shared settings in a Preferences DataStore and mirrors each one in a
 * StateFlow that callers read synchronously. Each flow is seeded once at construction by a
 * blocking read of the store, so the current value is ready as soon as the singleton exists. The
 * save overloads dispatch on the key's string name: they update the matching flow and write the
 * store in the same edit transaction. migrate() copies values out of a legacy SharedPreferences
 * file through the Boolean and String save overloads, then removes the copied legacy entries.
 * get() answers Boolean lookups by name from the flows alone and never touches the store.
 */
package com.cyrerel.ui.common.preference

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.BadgeType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Injected as a singleton so all callers share one set of flows; the coroutine scope is used only
 * when migrate() writes log entries to file.
 */
@Singleton
class CommonSettingsDataSourceImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val scope: CoroutineScope
) : CommonSettingsDataSource, LogTag {

    override val TAG = "CommonSettingsDataSourceImpl"

    /**
     * Property initializers run in declaration order, so this delegate must stay above every flow
     * field: each flow's initializer reads the store through it.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = FILE_NAME)

    /**
     * Gives same-module code the instance this class reads and writes, so other code edits the
     * same store.
     */
    internal fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    /**
     * When nothing is stored, the default is true unless
     * Rune.SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05 is set.
     */
    private val _mediaPage  = createFlow(MEDIA_PAGE, getRestrictedFeatureDefaultValue())
    override val mediaPage: StateFlow<Boolean> = _mediaPage.asStateFlow()

    /**
     * When nothing is stored, the default package name comes from getMediaPageName().
     */
    internal val _mediaPageContents = createFlow(MEDIA_PAGE_PACKAGE, getMediaPageName())
    override val mediaPageContents: StateFlow<String> = _mediaPageContents.asStateFlow()
    private val _workspaceLock = createFlow(LOCK_SCREEN_LAYOUT, false)
    override val workspaceLock: StateFlow<Boolean> = _workspaceLock.asStateFlow()

    private val _addNewAppAutomatic = createFlow(ADD_ICON_TO_HOME, getAddIconDefaultValue())
    override val addNewAppAutomatic: StateFlow<Boolean> = _addNewAppAutomatic.asStateFlow()

    private val _showNotificationPanel = createFlow(NOTIFICATION_PANEL_SETTING, true)
    override val showNotificationPanel: StateFlow<Boolean> = _showNotificationPanel.asStateFlow()

    private val _quickAccessFinder  = createFlow(QUICK_ACCESS_FINDER, getRestrictedFeatureDefaultValue())
    override val quickAccessFinder: StateFlow<Boolean> = _quickAccessFinder.asStateFlow()

    /**
     * Badges are stored as a Boolean but exposed as a BadgeType: a stored true gives NUMBER, and a
     * stored false or nothing stored (default true) gives NUMBER or NONE to match.
     */
    private val _badgeType = MutableStateFlow<BadgeType>(
        toBadgeType(default(APP_ICON_BADGES, true))
    )
    override val badgeType: StateFlow<BadgeType> = _badgeType.asStateFlow()


    /**
     * These two flows and their public views are null when Rune.SUPPORT_FOLDABLE_COVER_HOME is
     * off, so readers must handle null.
     */
    private val _coverMainSync = createFlowForCover(COVER_MAIN_SYNC, false)
    override val coverMainSync: StateFlow<Boolean>? = _coverMainSync?.asStateFlow()

    internal val _coverMainSyncTime = createFlowForCover(COVER_MAIN_SYNC_TIME, "")
    override val coverMainSyncTime: StateFlow<String>? = _coverMainSyncTime?.asStateFlow()

    private val _showWidgetContainer = createFlow(BOLD_HIDE_WIDGET_CONTAINER, false)
    override val showWidgetContainer: StateFlow<Boolean> = _showWidgetContainer.asStateFlow()

    private val _iconWidgetStyleClassic = createFlow(ICON_WIDGET_STYLE_CLASSIC,
        true
    )
    override val iconWidgetStyleClassic: StateFlow<Boolean> = _iconWidgetStyleClassic.asStateFlow()

    private val _iconLabelValue = createFlow(SETTINGS_ICON_LABEL, true)
    override val iconLabelValue: StateFlow<Boolean> = _iconLabelValue.asStateFlow()

    private val _widgetLabelValue = createFlow(SETTINGS_WIDGET_LABEL, false)
    override val widgetLabelValue: StateFlow<Boolean> = _widgetLabelValue.asStateFlow()

    /**
     * Holds the ItemSizeLevel ordinal as an Int; with nothing stored it starts at MEDIUM's
     * ordinal.
     */
    internal val _itemSizeLevelValue =
        createFlow(SETTINGS_ITEM_SIZE_LEVEL, CommonSettingsDataSource.ItemSizeLevel.MEDIUM.ordinal)
    override val itemSizeLevelValue: StateFlow<Int> = _itemSizeLevelValue.asStateFlow()


    /**
     * Reified so that default() can cast the stored value to T; the read blocks until the store
     * answers.
     */
    private inline fun <reified T> createFlow(key: Preferences.Key<T>, default: T): MutableStateFlow<T> {
        return MutableStateFlow(this.default(key, default))
    }

    // Cover flows exist only on devices with a foldable cover home screen
    private inline fun <reified T> createFlowForCover(key: Preferences.Key<T>, default: T): MutableStateFlow<T>? {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            return null
        }
        return MutableStateFlow(this.default(key, default))
    }

    // Blocking read of the first stored value, falling back to the default
    private inline fun <reified T, reified R> default(key: Preferences.Key<T>, default: R): R {
        // runBlocking holds the calling thread for each field initializer, so building this
        // singleton costs one store read per flow.
        return runBlocking {
            // A read IOException is treated as an empty store, which yields the default. Any other
            // exception is rethrown and escapes the constructor.
            context.dataStore.data.catch {
                if (it is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw it
                }
            }.map { it[key] ?: default }.first() as? R ?: default
        }
    }

    /**
     * Only two states come out of the Boolean: true gives NUMBER, false gives NONE.
     */
    private fun toBadgeType(value: Boolean) = if (value) BadgeType.NUMBER else BadgeType.NONE

    /**
     * Reads only the in-memory flows. String and Int settings (media page package, sync time, item
     * size) aren't handled here and fall into the unsupported branch.
     */
    override fun get(key: String): Boolean {
        return when (key) {
            NOTIFICATION_PANEL_SETTING.name -> {
                showNotificationPanel.value
            }
            LOCK_SCREEN_LAYOUT.name -> {
                workspaceLock.value
            }
            QUICK_ACCESS_FINDER.name -> {
                quickAccessFinder.value
            }
            // Without cover support the flow is null, so this reports false.
            COVER_MAIN_SYNC.name -> {
                coverMainSync?.value ?: false
            }
            ICON_WIDGET_STYLE_CLASSIC.name -> {
                iconWidgetStyleClassic.value
            }
            SETTINGS_WIDGET_LABEL.name -> {
                widgetLabelValue.value
            }
            ADD_ICON_TO_HOME.name -> {
                addNewAppAutomatic.value
            }
            // Reports true for any badge type other than NONE, which is the inverse of
            // toBadgeType().
            APP_ICON_BADGES.name -> {
                badgeType.value != BadgeType.NONE
            }
            SETTINGS_ICON_LABEL.name -> {
                iconLabelValue.value
            }
            MEDIA_PAGE.name -> {
                mediaPage.value
            }
            BOLD_HIDE_WIDGET_CONTAINER.name -> {
                showWidgetContainer.value
            }
            else -> {
                // Unknown names are logged and read as false, so a misspelled key looks like a
                // disabled setting.
                info("Not Supported Key : $key")
                false
            }
        }

    }

    /**
     * The LEGACY_ names are keys and file names in the old SharedPreferences storage, used only by
     * migrate(). The Preferences keys below are what the DataStore uses, and their names are the
     * strings callers pass to get() and save().
     */
    companion object {
        private const val FILE_NAME = "com.sec.android.app.launcher.common.prefs"
        private const val LEGACY_FILE_NAME = "com.sec.android.app.launcher.prefs"
        private const val LEGACY_HISTORY_TRACER_NAME =
            "com.sec.android.app.launcher.prefs.HistoryTracker"

        private const val LEGACY_MEDIA_PAGE_ENABLED = "com.sec.android.app.launcher.zeropage.state.prefs"
        private const val LEGACY_KEY_LOCK_SCREEN_LAYOUT = "pref_lock_screen_layout"
        private const val LEGACY_KEY_ADD_ICON_TO_HOME = "pref_add_icon_to_home"
        private const val LEGACY_KEY_NOTIFICATION_PANEL = "pref_notification_panel_setting"
        private const val LEGACY_KEY_APP_ICON_BADGES = "pref_app_icon_badges"
        private const val LEGACY_KEY_QUICK_ACCESS_FINDER = "pref_quick_access_finder_setting"
        private const val LEGACY_KEY_COVER_MAIN_SYNC = "pref_cover_main_sync"
        private const val LEGACY_MINUS_ONE_PAGE_APP = "minus_one_page_app"
        private const val LEGACY_MINUS_ONE_PAGE_CHANGED_APP = "minus_one_page_changed_app"

        /**
         * Several new key names match their legacy counterparts word for word. Only the storage
         * they live in differs.
         */
        private val MEDIA_PAGE = booleanPreferencesKey("pref_media_page_enabled")
        internal val MEDIA_PAGE_PACKAGE = stringPreferencesKey("pref_media_page_package")
        private val LOCK_SCREEN_LAYOUT = booleanPreferencesKey("pref_lock_screen_layout")
        private val ADD_ICON_TO_HOME =
            booleanPreferencesKey("pref_add_icon_to_home")
        private val NOTIFICATION_PANEL_SETTING =
            booleanPreferencesKey("pref_notification_panel_setting")
        private val QUICK_ACCESS_FINDER =
            booleanPreferencesKey("pref_quick_access_finder_setting")
        private val APP_ICON_BADGES = booleanPreferencesKey("pref_app_icon_badges")
        private val COVER_MAIN_SYNC = booleanPreferencesKey("pref_cover_main_sync")
        internal val COVER_MAIN_SYNC_TIME = stringPreferencesKey("cover_main_sync_time")
        private val BOLD_HIDE_WIDGET_CONTAINER = booleanPreferencesKey("pref_hide_widget_container")
        private val ICON_WIDGET_STYLE_CLASSIC = booleanPreferencesKey("pref_icon_widget_style")
        private val SETTINGS_ICON_LABEL = booleanPreferencesKey("pref_icon_label_key")
        private val SETTINGS_WIDGET_LABEL = booleanPreferencesKey("pref_widget_label_key")
        internal val SETTINGS_ITEM_SIZE_LEVEL = intPreferencesKey("pref_item_size_level_key")
    }

    /**
     * Must be called from a coroutine. Each value found is written through the matching save
     * overload, so the flows pick up migrated values immediately.
     */
    override suspend fun migrate() {
        // The history tracker file is deleted outright; nothing is copied out of it.
        context.deleteSharedPreferences(LEGACY_HISTORY_TRACER_NAME)

        val sharedPref =
            context.getSharedPreferences(LEGACY_FILE_NAME, Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        val mediaPageKey = mapOf(
            LEGACY_MEDIA_PAGE_ENABLED to MEDIA_PAGE.name,
            LEGACY_KEY_LOCK_SCREEN_LAYOUT to LOCK_SCREEN_LAYOUT.name,
            LEGACY_KEY_ADD_ICON_TO_HOME to ADD_ICON_TO_HOME.name,
            LEGACY_KEY_NOTIFICATION_PANEL to NOTIFICATION_PANEL_SETTING.name,
            LEGACY_KEY_APP_ICON_BADGES to APP_ICON_BADGES.name,
            LEGACY_KEY_QUICK_ACCESS_FINDER to QUICK_ACCESS_FINDER.name,
            LEGACY_KEY_COVER_MAIN_SYNC to COVER_MAIN_SYNC.name
        )
        // Only keys present in the legacy file are copied, so absent legacy values never overwrite
        // DataStore values or defaults.
        mediaPageKey.forEach {
            val legacyKey = it.key
            val key = it.value
            if (sharedPref.contains(legacyKey)) {
                // The false fallback is never used because contains() was checked first.
                val value = sharedPref.getBoolean(legacyKey, false)
                infoToFile(context, scope, "migrate : $key to $value")
                save(key, value)
                editor.remove(legacyKey)
            }
        }
        // Both legacy keys feed the same new key. mapOf keeps insertion order, so a non-empty
        // changed-app value is saved second and wins.
        val mediaPackageNameKey = mapOf(
            LEGACY_MINUS_ONE_PAGE_APP to MEDIA_PAGE_PACKAGE.name,
            LEGACY_MINUS_ONE_PAGE_CHANGED_APP to MEDIA_PAGE_PACKAGE.name,
        )
        mediaPackageNameKey.forEach {
            val legacyKey = it.key
            val key = it.value
            if (sharedPref.contains(legacyKey)) {
                val value = sharedPref.getString(legacyKey, "")
                infoToFile(context, scope, "migrate : $key to $value")
                // Empty or null legacy strings are not saved, but their legacy key is still
                // removed below.
                value?.let {
                    if (value.isNotEmpty()) {
                        save(key, value)
                    }
                }
                editor.remove(legacyKey)
            }
        }
        // Removals are committed only after every save has run. If a save throws, the legacy
        // entries stay in place for a later migration.
        editor.commit()
    }

    /**
     * Updates the flow and writes the store inside one edit. Keys without a Boolean flow (for
     * example the item size key) reach the else branch, are logged, and nothing is written.
     */
    override suspend fun save(key: String, value: Boolean) {
        context.dataStore.edit { preferences ->
            info("[save] preference $key, $value")
            // Flows are set before the preference is written in the same transform. The badge key
            // goes through toBadgeType, so save(APP_ICON_BADGES.name, false) sets NONE and stores
            // false.
            when (key) {
                NOTIFICATION_PANEL_SETTING.name -> {
                    _showNotificationPanel.value = value
                }
                LOCK_SCREEN_LAYOUT.name -> {
                    _workspaceLock.value = value
                }
                QUICK_ACCESS_FINDER.name -> {
                    _quickAccessFinder.value = value
                }
                COVER_MAIN_SYNC.name -> {
                    _coverMainSync?.value = value
                }
                ICON_WIDGET_STYLE_CLASSIC.name -> {
                    _iconWidgetStyleClassic.value = value
                }
                SETTINGS_WIDGET_LABEL.name -> {
                    _widgetLabelValue.value = value
                }
                ADD_ICON_TO_HOME.name -> {
                    _addNewAppAutomatic.value = value
                }
                APP_ICON_BADGES.name -> {
                    _badgeType.value = toBadgeType(value)
                }
                SETTINGS_ICON_LABEL.name -> {
                    _iconLabelValue.value = value
                }
                MEDIA_PAGE.name -> {
                    _mediaPage.value = value
                }
                BOLD_HIDE_WIDGET_CONTAINER.name -> {
                    _showWidgetContainer.value = value
                }
            }
            // Writes through the typed key constant, so the stored entry has the same type that
            // default() reads back at startup.
            when(key) {
                NOTIFICATION_PANEL_SETTING.name -> {
                    preferences[NOTIFICATION_PANEL_SETTING] = value
                }
                LOCK_SCREEN_LAYOUT.name -> {
                    preferences[LOCK_SCREEN_LAYOUT] = value
                }
                QUICK_ACCESS_FINDER.name -> {
                    preferences[QUICK_ACCESS_FINDER] = value
                }
                COVER_MAIN_SYNC.name -> {
                    preferences[COVER_MAIN_SYNC] = value
                }
                ICON_WIDGET_STYLE_CLASSIC.name -> {
                    preferences[ICON_WIDGET_STYLE_CLASSIC] = value
                }
                SETTINGS_WIDGET_LABEL.name -> {
                    preferences[SETTINGS_WIDGET_LABEL] = value
                }
                ADD_ICON_TO_HOME.name -> {
                    preferences[ADD_ICON_TO_HOME] = value
                }
                APP_ICON_BADGES.name -> {
                    preferences[APP_ICON_BADGES] = value
                }
                SETTINGS_ICON_LABEL.name -> {
                    preferences[SETTINGS_ICON_LABEL] = value
                }
                MEDIA_PAGE.name -> {
                    preferences[MEDIA_PAGE] = value
                }
                BOLD_HIDE_WIDGET_CONTAINER.name -> {
                    preferences[BOLD_HIDE_WIDGET_CONTAINER] = value
                }
                else -> {
                    // Nothing is written for unsupported Boolean keys.
                    info("[save boolean value] not support key : $key")
                }
            }
        }
    }

    /**
     * An empty package name leaves the media page flow unchanged but is still written to the
     * store. Without cover support, the sync-time flow is null and only the store is written.
     */
    override suspend fun save(key: String, value: String) {
        context.dataStore.edit {
            when (key) {
                MEDIA_PAGE_PACKAGE.name -> {
                    if (value.isNotEmpty()) _mediaPageContents.value = value
                }
                COVER_MAIN_SYNC_TIME.name -> {
                    _coverMainSyncTime?.value = value
                }
                else -> {
                    info("not support key : $key")
                }
            }
            // Writes under a key rebuilt from the name for every key, including unsupported ones
            // logged above.
            it[stringPreferencesKey(key)] = value
        }
    }

    /**
     * Only SETTINGS_ITEM_SIZE_LEVEL has a flow. Any other name is logged and still written to the
     * store as an Int.
     */
    override suspend fun save(key: String, value: Int) {
        context.dataStore.edit {
            when (key) {
                SETTINGS_ITEM_SIZE_LEVEL.name -> {
                    _itemSizeLevelValue.value = value
                }
                else -> {
                    info("not support key : $key")
                }
            }
            it[intPreferencesKey(key)] = value
        }
    }

    /**
     * Resets only the in-memory item size flow to MEDIUM. The stored value is unchanged, so a
     * fresh instance starts again from what is stored.
     */
    @EnabledSince(targetSdkVersion = 4)
    override fun reset() {
        _itemSizeLevelValue.value = CommonSettingsDataSource.ItemSizeLevel.MEDIUM.ordinal
    }

    /**
     * Returns one of two fixed package names depending on Rune.SUPPORT_CHINA_MODEL. It is used
     * only as the default before anything is stored or migrated.
     */
    private fun getMediaPageName(): String {
        return if (Rune.SUPPORT_CHINA_MODEL) {
            "com.samsung.android.app.spage"
        } else {
            "com.google.android.googlequicksearchbox"
        }
    }

    /**
     * True only when Rune.ENABLE_ADD_TO_HOME_APPS is on and the restricted-feature flag is off. If
     * either check fails, new apps are not added to home by default.
     */
    private fun getAddIconDefaultValue(): Boolean {
        return Rune.ENABLE_ADD_TO_HOME_APPS && getRestrictedFeatureDefaultValue()
    }

    /**
     * The inverse of the flag: features gated by it default to off when the flag is set and to on
     * otherwise.
     */
    private fun getRestrictedFeatureDefaultValue(): Boolean {
        return !Rune.SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05
    }
}
