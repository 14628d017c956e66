/*
 * Keeps the launcher's work-profile strings (education text, paused-profile messages, tab labels,
 * folder name and admin-disabled message) in memory. Each string comes from the device policy's
 * updatable string resources when an override exists, and from the app's own string resources
 * otherwise. The constructor loads every string once, then reloads all of them whenever the
 * device-policy resource update broadcast or the locale-change broadcast arrives. Loading runs as
 * a coroutine in the shared application scope, so each property reads null until the first load
 * has assigned it. A reload replaces the values one by one in a fixed order.
 */
package com.cyrerel.common.workprofile

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import com.android.systemui.shared.launcher.DevicePolicyManagerCompat
import com.cyrerel.common.R
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.sdk.cache.WorkProfileStringCache
import com.samsung.android.knox.EnterpriseDeviceManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Singleton scope means one set of cached strings and one broadcast subscription serve the whole
 * app.
 */
@Singleton
class WorkProfileStringCacheImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val applicationScope: CoroutineScope,
    broadcastDispatcher: BroadcastDispatcher
) : WorkProfileStringCache {

    /**
     * Each backing field starts as null and is written only by loadString; the paired public
     * property exposes it read-only.
     */
    private var _workProfileEdu: String? = null
    override val workProfileEdu: String?
        get() = _workProfileEdu

    private var _workProfileFolderEdu: String? = null
    override val workProfileFolderEdu: String?
        get() = _workProfileFolderEdu

    private var _workProfileEduAccept: String? = null
    override val workProfileEduAccept: String?
        get() = _workProfileEduAccept

    private var _workProfilePausedTitle: String? = null
    override val workProfilePausedTitle: String?
        get() = _workProfilePausedTitle

    private var _workProfilePausedDescription: String? = null
    override val workProfilePausedDescription: String?
        get() = _workProfilePausedDescription

    private var _workProfilePauseButton: String? = null
    override val workProfilePauseButton: String?
        get() = _workProfilePauseButton

    private var _workProfileEnableButton: String? = null
    override val workProfileEnableButton: String?
        get() = _workProfileEnableButton

    private var _allAppsWorkTab: String? = null
    override val allAppsWorkTab: String?
        get() = _allAppsWorkTab

    private var _allAppsPersonalTab: String? = null
    override val allAppsPersonalTab: String?
        get() = _allAppsPersonalTab

    private var _allAppsWorkTabAccessibility: String? = null
    override val allAppsWorkTabAccessibility: String?
        get() = _allAppsWorkTabAccessibility

    private var _allAppsPersonalTabAccessibility: String? = null
    override val allAppsPersonalTabAccessibility: String?
        get() = _allAppsPersonalTabAccessibility

    private var _workFolderName: String? = null
    override val workFolderName: String?
        get() = _workFolderName

    private var _widgetsWorkTab: String? = null
    override val widgetsWorkTab: String?
        get() = _widgetsWorkTab

    private var _widgetsPersonalTab: String? = null
    override val widgetsPersonalTab: String?
        get() = _widgetsPersonalTab

    private var _disabledByAdminMessage: String? = null
    override val disabledByAdminMessage: String?
        get() = _disabledByAdminMessage

    /**
     * This is computed on every read by asking the Knox enterprise device manager for its API
     * level and comparing it against 6; nothing is cached.
     */
    override val supportKnox: Boolean
        get() = EnterpriseDeviceManager.getAPILevel() >= 6

    /**
     * The first loadString call fills the cache without waiting for a broadcast, and the
     * subscription keeps it current afterwards; because launchIn uses applicationScope, the
     * subscription lasts as long as that scope.
     */
    init {
        loadString()
        // Either action triggers a full reload of all fifteen strings: a locale change can alter
        // the fallback resources, and a policy update can alter the overrides.
        broadcastDispatcher(
            DevicePolicyManager.ACTION_DEVICE_POLICY_RESOURCE_UPDATED,
            Intent.ACTION_LOCALE_CHANGED
        ).onEach { loadString() }
            .launchIn(applicationScope)
    }

    /**
     * This returns as soon as the work is scheduled, so a caller that reads properties right after
     * calling it may still see null or the previous values.
     */
    override fun loadString() {
        applicationScope.launch {
            _workProfileEdu = getEnterpriseString(
                context,
                WORK_PROFILE_EDU,
                R.string.work_profile_edu_work_apps
            )
            _workProfileFolderEdu = getEnterpriseString(
                context,
                WORK_PROFILE_FOLDER_EDU,
                R.string.work_apps_are_marked_with_a_eclipsis
            )
            _workProfileEduAccept = getEnterpriseString(
                context,
                WORK_PROFILE_EDU_ACCEPT,
                R.string.work_profile_edu_accept
            )
            _workProfilePausedTitle = getEnterpriseString(
                context,
                WORK_PROFILE_PAUSED_TITLE,
                R.string.work_apps_paused_title
            )
            _workProfilePausedDescription = getEnterpriseString(
                context,
                WORK_PROFILE_PAUSED_DESCRIPTION,
                R.string.work_apps_paused_body
            )
            _workProfilePauseButton = getEnterpriseString(
                context,
                WORK_PROFILE_PAUSE_BUTTON,
                R.string.work_apps_pause_btn_text
            )
            _workProfileEnableButton = getEnterpriseString(
                context,
                WORK_PROFILE_ENABLE_BUTTON,
                R.string.work_apps_enable_btn_text
            )
            // This tab label and the work folder name below both fall back to R.string.knox_work
            // but use different updatable ids, so a policy can rename one without changing the
            // other.
            _allAppsWorkTab = getEnterpriseString(
                context,
                ALL_APPS_WORK_TAB,
                R.string.knox_work
            )
            _allAppsPersonalTab = getEnterpriseString(
                context,
                ALL_APPS_PERSONAL_TAB,
                R.string.knox_personal
            )
            _allAppsWorkTabAccessibility = getEnterpriseString(
                context,
                ALL_APPS_WORK_TAB_ACCESSIBILITY,
                R.string.all_apps_button_work_label
            )
            _allAppsPersonalTabAccessibility = getEnterpriseString(
                context,
                ALL_APPS_PERSONAL_TAB_ACCESSIBILITY,
                R.string.all_apps_button_personal_label
            )
            _workFolderName = getEnterpriseString(
                context,
                WORK_FOLDER_NAME,
                R.string.knox_work
            )
            _widgetsWorkTab = getEnterpriseString(
                context,
                WIDGETS_WORK_TAB,
                R.string.widgets_full_sheet_work_tab
            )
            _widgetsPersonalTab = getEnterpriseString(
                context,
                WIDGETS_PERSONAL_TAB,
                R.string.widgets_full_sheet_personal_tab
            )
            _disabledByAdminMessage = getEnterpriseString(
                context,
                DISABLED_BY_ADMIN_MESSAGE,
                R.string.msg_disabled_by_admin
            )
        }
    }

    /**
     * Looks up updatableStringId in the system DevicePolicyManager through the compat helper, and
     * the lambda supplies the local resource when no override is available. For example, with no
     * policy string for "Launcher.WORK_FOLDER_NAME", the result is
     * context.getString(R.string.knox_work).
     */
    private fun getEnterpriseString(context: Context, updatableStringId: String, defaultStringId: Int): String {
        return DevicePolicyManagerCompat.getString(
            context.getSystemService(DevicePolicyManager::class.java),
            updatableStringId
        ) {
            context.getString(defaultStringId)
        }
    }

    companion object {
        /**
         * Every updatable id is PREFIX plus the constant's own name; for example, WORK_PROFILE_EDU
         * becomes "Launcher.WORK_PROFILE_EDU", and lookups succeed only when this matches the id
         * the device policy publishes.
         */
        private const val PREFIX = "Launcher."

        private const val WORK_PROFILE_EDU = PREFIX + "WORK_PROFILE_EDU"
        private const val WORK_PROFILE_FOLDER_EDU = PREFIX + "WORK_PROFILE_FOLDER_EDU"
        private const val WORK_PROFILE_EDU_ACCEPT = PREFIX + "WORK_PROFILE_EDU_ACCEPT"

        // Paused work profile
        private const val WORK_PROFILE_PAUSED_TITLE = PREFIX + "WORK_PROFILE_PAUSED_TITLE"
        private const val WORK_PROFILE_PAUSED_DESCRIPTION =
            PREFIX + "WORK_PROFILE_PAUSED_DESCRIPTION"
        private const val WORK_PROFILE_PAUSE_BUTTON = PREFIX + "WORK_PROFILE_PAUSE_BUTTON"
        private const val WORK_PROFILE_ENABLE_BUTTON = PREFIX + "WORK_PROFILE_ENABLE_BUTTON"

        // Tabs
        private const val ALL_APPS_WORK_TAB = PREFIX + "ALL_APPS_WORK_TAB"
        private const val ALL_APPS_PERSONAL_TAB = PREFIX + "ALL_APPS_PERSONAL_TAB"
        private const val ALL_APPS_WORK_TAB_ACCESSIBILITY =
            PREFIX + "ALL_APPS_WORK_TAB_ACCESSIBILITY"
        private const val ALL_APPS_PERSONAL_TAB_ACCESSIBILITY =
            PREFIX + "ALL_APPS_PERSONAL_TAB_ACCESSIBILITY"

        // Folder names
        const val WORK_FOLDER_NAME = PREFIX + "WORK_FOLDER_NAME"

        // Widgets
        private const val WIDGETS_WORK_TAB = PREFIX + "WIDGETS_WORK_TAB"
        private const val WIDGETS_PERSONAL_TAB = PREFIX + "WIDGETS_PERSONAL_TAB"

        private const val DISABLED_BY_ADMIN_MESSAGE = PREFIX + "DISABLED_BY_ADMIN_MESSAGE"
    }
}
