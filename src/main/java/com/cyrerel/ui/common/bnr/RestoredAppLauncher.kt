/*
 * Chooses the Intent for a tapped restored app icon. When the SmartSwitch package is enabled and
 * the package's install session belongs to that package's UID, it returns a SmartSwitch intent.
 * Otherwise deny-list icons go to getDenyListIntent, and apps installed by one of the two store
 * packages get a store detail intent. The final fallback is null when SmartSwitch is enabled and a
 * market details intent with this app as referrer when it is not. A null result means no intent,
 * for example after DenyListAppDialog was shown.
 */
package com.cyrerel.ui.common.bnr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.util.PackageUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Built by Hilt, and context is the application context used for package checks and the referrer
 * authority.
 */
class RestoredAppLauncher @Inject constructor(
    private val installSessionHelper: InstallSessionHelper,
    @ApplicationContext private val context: Context
) : LogTag {
    override val TAG = "RestoredAppLauncher"

    companion object {
        private const val STORE_NAME_GALAXY_STORE = "galaxy store"
        private const val STORE_NAME_PLAY_STORE = "playstore"
        private const val STORE_NAME_NONE = "na"

        private const val SMART_SWITCH_ACTION_NAME = "com.samsung.android.intent.action.LAUNCH_SSM_APPBACKUP_UI"
        private const val SMART_SWITCH_PACKAGE_TAG = "PKG_NAME"
        private const val SMART_SWITCH_LIST_TYPE = "LIST_TYPE"
        private const val SMART_SWITCH_DENY_LIST = "DenyList"
        private const val SMART_SWITCH_APP_STORE_TAG = "STORE_NAME"

        private const val SCHEME_MARKET = "market"
        private const val AUTHORITY_DETAILS = "details"
        private const val QUERY_KEY_ID = "id"
        private const val REFERRER_SCHEME = "android-app"

        private const val URL_MARKET_SERVICE_WEB = "https://play.google.com/store/apps/details?id="
        private const val URL_GALAXY_STORE_SERVICE = "samsungapps://ProductDetail/"
    }

    /**
     * activity is only used to host DenyListAppDialog, so when it is null no dialog appears and
     * non-store deny-list icons yield null silently.
     */
    fun getRestoredAppIntent(
        activity: Activity?, appItem: AppItem
    ): Intent? {
        val packageName = appItem.component.packageName
        if (isEnabledSmartSwitch(context)) {
            // The installer UID is looked up only when the SmartSwitch package is enabled, and a
            // null UID skips straight to the icon-state checks.
            getInstallerUid(packageName)?.let {
                try {
                    PackageManagerWrapper.getNameForUid(
                        context, it.toInt()
                    ).let { nameForUid ->
                        this.info("install session made by $nameForUid")
                        // Only a session owned by the SmartSwitch package returns early here, and
                        // any other owner falls through.
                        if (nameForUid == getSmartSwitchPackageName()) {
                            return getSmartSwitchIntent(appItem, packageName)
                        }
                    }
                } catch (e: UncaughtNotifyException) {
                    // Exceptions that ExceptionThrowCondition flags are rethrown, and others are
                    // swallowed so the icon-state checks still run.
                    if (ExceptionThrowCondition.isThrowCondition(e)) throw e
                }
            }
        }
        return if (isDenyListIcon(appItem)) {
            getDenyListIntent(activity, appItem, packageName)
        }else {
            // Store redirects apply only to non-deny-list icons whose installer package equals one
            // of the store package names, while a null or unmatched installer falls to the
            // fallback.
            getInstallerPackageName(packageName)?.let { installerPackageName ->
                if (installerPackageName == getPlayStorePackageName()) {
                    return startStore(URL_MARKET_SERVICE_WEB + packageName)
                } else if (installerPackageName == getGalaxyStorePackageName()) {
                    return startStore(URL_GALAXY_STORE_SERVICE + packageName)
                }
            }
            // With SmartSwitch enabled but no path matched, null is returned instead of a market
            // link.
            if (isEnabledSmartSwitch(context)) {
                this.info("Fail to start SmartSwitch restored icon.")
                null
            } else {
                getReferrerMarketIntent(context, packageName)
            }
        }
    }

    private fun isEnabledSmartSwitch(
        context: Context
    ): Boolean {
        return PackageUtils.isAppEnabled(context, getSmartSwitchPackageName())
    }

    private fun getSmartSwitchPackageName(): String {
        return ComponentConstants.getComponent("")
    }

    private fun getPlayStorePackageName(): String {
        return ComponentConstants.getComponent("")
    }

    private fun getGalaxyStorePackageName(): String {
        return ComponentConstants.getComponent("")
    }

    private fun getInstallerPackageName(
        itemPackageName: String
    ): String? {
        return installSessionHelper.getInstallerPackage(itemPackageName)
    }

    private fun getInstallerUid(
        itemPackageName: String
    ): Int? {
        return installSessionHelper.getInstallerUid(itemPackageName)
    }

    private fun isDenyListIcon(appItem: AppItem): Boolean {
        // A missing icon state counts as IconState.NONE before the deny-state check.
        return IconState.isDenyIconState(appItem.iconState.value ?: IconState.NONE)
    }

    /**
     * The intent targets the SmartSwitch package explicitly, and NEW_TASK allows it to be started
     * from a non-Activity context.
     */
    private fun getSmartSwitchIntent(appItem: AppItem, packageName: String, isDenyList: Boolean = false): Intent {
        val i = Intent(SMART_SWITCH_ACTION_NAME)
        i.putExtra(SMART_SWITCH_PACKAGE_TAG, packageName)
        // With isDenyList set, the intent also carries the deny-list type and the store name
        // chosen by getAppStoreName.
        if (isDenyList) {
            i.putExtra(SMART_SWITCH_LIST_TYPE, SMART_SWITCH_DENY_LIST)
            i.putExtra(SMART_SWITCH_APP_STORE_TAG, getAppStoreName(appItem))
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.setPackage(getSmartSwitchPackageName())
        return i
    }

    private fun getReferrerMarketIntent(context: Context, packageName: String): Intent {
        val url = Uri.Builder()
            .scheme(SCHEME_MARKET)
            .authority(AUTHORITY_DETAILS)
            .appendQueryParameter(QUERY_KEY_ID, packageName)
            .build()
        val referrer = Uri.Builder()
            .scheme(REFERRER_SCHEME)
            .authority(context.packageName)
            .build()

        return Intent(Intent.ACTION_VIEW).setData(url)
            .putExtra(Intent.EXTRA_REFERRER, referrer)
    }

    private fun getDenyListIntent(activity: Activity?, appItem: AppItem, packageName: String): Intent? {
        // Only the two store deny-list states open a store page, and any other deny state shows
        // DenyListAppDialog and returns null.
        return if (
            appItem.iconState.value == IconState.SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE ||
            appItem.iconState.value == IconState.SMARTSWITCH_DENYLIST_ICON_PLAY_STORE
        ) {
            startStore(
                (if (appItem.iconState.value == IconState.SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE) {
                    URL_GALAXY_STORE_SERVICE
                } else {
                    URL_MARKET_SERVICE_WEB
                }) + packageName
            )
        } else {
            activity?.fragmentManager?.let { fragmentManager ->
                DenyListAppDialog().createAndShow(fragmentManager)
            }
            null
        }
    }

    /**
     * The two store deny-list states map to their store-name strings, and every other state, null
     * included, yields STORE_NAME_NONE.
     */
    private fun getAppStoreName(appItem: AppItem) =
        if (appItem.iconState.value == IconState.SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE)
            STORE_NAME_GALAXY_STORE
        else if (appItem.iconState.value == IconState.SMARTSWITCH_DENYLIST_ICON_PLAY_STORE)
            STORE_NAME_PLAY_STORE
        else
            STORE_NAME_NONE

    /**
     * CLEAR_TASK combined with NEW_TASK clears any existing task of the handling activity before
     * it starts.
     */
    private fun startStore(uriString: String): Intent {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

}
