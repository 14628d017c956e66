/*
 * Stateless helpers around the platform package manager and activity launching. They check whether
 * packages or components are installed, enabled or at a minimum version, start uninstall and
 * settings screens, and build the launch intent for a home-screen item. Uninstall goes through
 * checkUninstallPackage, which sends packages listed in Rune.PREGRANT_FEATURE straight to an
 * ACTION_UNINSTALL_PACKAGE request and all others to an ACTION_DELETE screen whose windowing mode
 * depends on a reflective dex-mode check. Home settings first try an embedded deep link through
 * the system Settings screen on foldable-cover or tablet builds, and otherwise fall back to
 * launching the settings activity directly. Most launch helpers catch ActivityNotFoundException
 * and only log it.
 */
package com.cyrerel.ui.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.UserHandle
import android.provider.Settings.ACTION_SETTINGS_EMBED_DEEP_LINK_ACTIVITY
import android.provider.Settings.EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_HIGHLIGHT_MENU_KEY
import android.provider.Settings.EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_INTENT_URI
import android.text.TextUtils

import androidx.core.content.pm.PackageInfoCompat

import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.reflection.ActivityOptionsReflection
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.bnr.RestoredAppLauncher
import com.cyrerel.ui.common.pai.AutoInstallsLayout

object PackageUtils : LogTag {
    /**
     * Explicit package for the deep-link destination, so the settings activity resolves in this
     * package whatever context the caller passes.
     */
    private const val APPLICATION_ID = "com.sec.android.app.launcher"
    private const val HOMESCREEN_SETTINGS_ACTIVITY_NAME =
        "com.android.homescreen.settings.HomeScreenSettingsActivity"
    private const val EXTRA_UNINSTALL_ALL_USERS = "android.intent.extra.UNINSTALL_ALL_USERS"
    private const val DISCOVER_SETTINGS_ACTION = "com.samsung.discover.ACTION_DISCOVER_SETTINGS"
    private const val START_EDIT_VALUE = "StartEdit"
    private const val TOP_LEVEL_HOMESCREEN_SETTINGS_VALUE = "top_level_homescreen"
    override val TAG = "PackageUtils"

    /**
     * Returns ApplicationInfo.enabled for the package; a package that is not installed yields
     * false instead of throwing.
     */
    fun isAppEnabled(context: Context, pkgName: String): Boolean {
        val packageManager = context.packageManager
        val flags = PackageManager.ApplicationInfoFlags.of(0)
        try {
            val pkg = packageManager.getApplicationInfo(pkgName, flags)
            return pkg.enabled
        } catch (ex: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Returns the package's long version code narrowed to Int with toInt(). Both failure cases
     * give -1: a missing package through the -1L branch, and a null package manager through the
     * elvis fallback.
     */
    fun getVersionCode(context: Context, packageName: String): Int {
        return context.packageManager?.run {
            try {
                val pi = getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
                PackageInfoCompat.getLongVersionCode(pi)
            } catch (exception: PackageManager.NameNotFoundException) {
                warn("getVersionCode:$exception")
                -1L
            }
        }?.toInt() ?: -1
    }

    /**
     * Returns null both when the package is missing and when its versionName is null, so callers
     * cannot tell the two apart.
     */
    @Suppress("DEPRECATION")
    fun getVersionName(context: Context, packageName: String): String? {
        return context.packageManager?.run {
            try {
                val pi = getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
                pi.versionName
            } catch (exception: PackageManager.NameNotFoundException) {
                warn("getAppVersion NameNotFoundException")
                null
            }
        }
    }

    /**
     * True when at least one service resolves an intent carrying the given action.
     */
    fun isPluginPackageExist(context: Context, pluginAction: String?): Boolean {
        val pkgAppsList = context.packageManager.queryIntentServices(Intent(pluginAction), 0)
        return pkgAppsList.size > 0
    }

    /**
     * A missing package is detected only through NameNotFoundException; the returned PackageInfo
     * itself is discarded.
     */
    fun isPackageExist(context: Context, strAppPackage: String): Boolean {
        try {
            context.packageManager?.getPackageInfo(
                strAppPackage, PackageManager.PackageInfoFlags.of(0)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            errorInfo("$strAppPackage is not installed ")
            return false
        }

        return true
    }

    /**
     * The && chain short-circuits, so a null context never reaches the package lookups. A missing
     * package fails at isAppEnabled, and a version code of -1 also fails the threshold comparison.
     */
    fun isSamsungMembersEnabled(context: Context?) : Boolean {
        return (context != null
                && isAppEnabled(context, "com.samsung.android.voc")
                && getVersionCode(context,"com.samsung.android.voc") >= 170001000)
    }

    /**
     * Always returns true, including when no activity handles ACTION_DELETE. When isNewDexMode
     * cannot read the dex mode fields, non-dex mode is assumed.
     */
    @SuppressLint("PrivateApi")
    private fun startUninstallActivity(
        context: Context, componentName: ComponentName, user: UserHandle?
    ): Boolean {
        val packageName = componentName.packageName
        val className = componentName.className

        // The class name becomes the URI fragment next to the package, e.g. package:a.b#a.b.Main.
        val intent = Intent(
            Intent.ACTION_DELETE, Uri.fromParts("package", packageName, className)
        ).apply {
            // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK and
            // EXCLUDE_FROM_RECENTS give it a fresh task that is kept out of recents.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // EXTRA_USER is only attached when a user is given.
        user?.let { intent.putExtra(Intent.EXTRA_USER, it) }

        try {
            // Only in next-gen dex mode are ActivityOptions built to force the windowing mode
            // through reflection; otherwise the intent is started plainly.
            if (isNewDexMode(context)) {
                val options = ActivityOptions.makeBasic()
                // 1: fullscreen windowing mode
                ActivityOptionsReflection().setForceLaunchWindowingMode(
                    options, 1
                )
                context.startActivity(intent, options.toBundle())
            } else {
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            info("ActivityNotFound")
        }
        return true
    }

    @SuppressLint("PrivateApi")
    private fun isNewDexMode(context: Context): Boolean {
        try {
            // Reads the static DEX_MODE_NEXT_GEN constant and the instance dexMode field of the
            // current Configuration by reflection. Any Throwable, such as a missing field, makes
            // the result false.
            val configurationClass = context.resources.configuration.javaClass
            val dexNextGen = configurationClass.getField("DEX_MODE_NEXT_GEN").getInt(null)
            val dexMode = configurationClass.getField("dexMode").getInt(context.resources.configuration)
            return dexNextGen == dexMode
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * Requests uninstall for the current user only, since the all-users extra is false. It returns
     * true whether or not an activity handled the request.
     */
    private fun uninstallPackage(context: Context, packageName: String): Boolean {
        val packageURI = Uri.parse("package:$packageName")
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI).apply {
            putExtra(EXTRA_UNINSTALL_ALL_USERS, false)
            putExtra("isKNOX3rdApp", false)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            info("ActivityNotFound")
        }
        return true
    }

    fun checkUninstallPackage(
        context: Context, component: ComponentName, user: UserHandle?
    ): Boolean {
        val pregrantUninstallEnableApps = Rune.PREGRANT_FEATURE

        // PREGRANT_FEATURE is a string checked by substring match. A listed package skips the
        // ACTION_DELETE screen, and both paths return true.
        if (!TextUtils.isEmpty(pregrantUninstallEnableApps)) {
            if (pregrantUninstallEnableApps!!.contains(component.packageName)) {
                uninstallPackage(context, component.packageName)
                return true
            }
        }
        startUninstallActivity(context, component, user)
        return true
    }

    /**
     * True only for DISABLED_UNTIL_USED; plainly enabled or disabled packages return false.
     */
    fun isPackageUPSMode(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        return packageManager.getApplicationEnabledSetting(packageName) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
    }

    fun startDiscoverSettingsActivity(context: Context) {
        val intent = Intent(
            DISCOVER_SETTINGS_ACTION
        ).apply {
            // CLEAR_TOP reuses an existing settings instance in the task by finishing the
            // activities above it instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            info("ActivityNotFound")
        }
    }

    fun makeLaunchIntent(
        item: Any?,
        omcOperator: OpenMarketCustomizationOperator? = null,
        autoInstallsLayout: AutoInstallsLayout? = null,
        restoredAppLauncher: RestoredAppLauncher? = null,
        activity: Activity? = null,
    ): Intent? {
        // A null item yields null. Otherwise the base intent is a MAIN/LAUNCHER launch in a new
        // task.
        return item?.let {
            var intent: Intent? = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                )
            if (item is AppItem) {
                // The component is set before the state check, so icon states in the else branch
                // launch this component directly. The listed states replace the whole intent.
                intent?.component = item.component.componentName
                when (item.iconState.value) {
                    IconState.OMC_RESTORED -> {
                        // If the matching helper is not passed, the safe call makes the result
                        // null instead of the base intent. For example, AUTOINSTALL with
                        // autoInstallsLayout null returns null.
                        intent = omcOperator?.getOMCIntent(item)
                    }
                    IconState.AUTOINSTALL -> {
                        intent =
                            autoInstallsLayout?.getMarketIntent(item.component.packageName)
                    }
                    IconState.SMARTSWITCH_RESTORED,
                    IconState.SMARTSWITCH_DENYLIST_ICON_NONE_STORE,
                    IconState.SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE,
                    IconState.SMARTSWITCH_DENYLIST_ICON_PLAY_STORE -> {
                        intent = restoredAppLauncher?.getRestoredAppIntent(activity, item)
                    }
                    else -> {}
                }
            } else if (item is ShortcutItem) {
                // Shortcuts use their own stored intent. Items of any other type get the base
                // intent with no component.
                intent = item.intent
            }
            intent
        }
    }

    fun startHomeSettingActivity(context: Context, isStartedFromSettings: Boolean) {
        // The embedded deep link is tried first; the direct launch below runs only when that
        // attempt returns false.
        if (startHomeSettingAsSettings(context, isStartedFromSettings)) {
            return
        }
        val intent = Intent().apply {
            // setClassName(context, …) targets the caller's own package. This launch is not
            // wrapped in try, so ActivityNotFoundException reaches the caller. Without
            // FLAG_ACTIVITY_NEW_TASK, the context should be an Activity.
            setClassName(context, HOMESCREEN_SETTINGS_ACTIVITY_NAME)
            putExtra(START_EDIT_VALUE, isStartedFromSettings)
            putExtra("BackFromGrid", true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    private fun startHomeSettingAsSettings(
        context: Context,
        isStartedFromSettings: Boolean
    ): Boolean {
        // Builds that are neither foldable-cover home nor tablet return false here, so the caller
        // launches the activity directly.
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME && !ModelFeature.isTabletModel()) {
            return false
        }
        if (!isStartedFromSettings) {
            return false
        }
        // Returning false on a failed launch, whether ActivityNotFoundException or
        // SecurityException, lets startHomeSettingActivity fall back to the direct launch.
        return try {
            context.startActivity(createSettingsEmbeddedDeeplinkIntent())
            true
        } catch (exception: ActivityNotFoundException) {
            info("PackageUtils: Activity Not Found")
            false
        } catch (exception: SecurityException) {
            errorInfo("SecurityException when launching activity: $exception")
            false
        }
    }

    private fun createSettingsEmbeddedDeeplinkIntent(): Intent {
        val launchDestinationIntent = Intent().apply {
            setClassName(
                APPLICATION_ID,
                HOMESCREEN_SETTINGS_ACTIVITY_NAME
            )
        }
        // The destination is serialized with toUri(URI_INTENT_SCHEME) because the deep-link extra
        // carries a URI string rather than an Intent.
        return Intent(ACTION_SETTINGS_EMBED_DEEP_LINK_ACTIVITY).apply {
            putExtra(
                EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_INTENT_URI,
                launchDestinationIntent.toUri(Intent.URI_INTENT_SCHEME)
            )
            // StartEdit is always true here, which matches the only caller path, reached only when
            // isStartedFromSettings is true. These extras sit on the outer Settings intent, not on
            // the serialized destination.
            putExtra(START_EDIT_VALUE, true)
            putExtra("BackFromGrid", true)
            putExtra(
                EXTRA_SETTINGS_EMBEDDED_DEEP_LINK_HIGHLIGHT_MENU_KEY,
                TOP_LEVEL_HOMESCREEN_SETTINGS_VALUE
            )
            // Assigning flags replaces any earlier value, so CLEAR_TASK is the only flag set.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    fun isComponentEnabled(context: Context, componentName: ComponentName): Boolean {
        return try {
            // DEFAULT counts as enabled. DISABLED_USER, DISABLED_UNTIL_USED and any other state
            // fall to false, as does any exception from the lookup.
            when (context.packageManager.getComponentEnabledSetting(componentName)) {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> false
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> true
                else -> false
            }
        } catch (e: Exception) {
            warn("exception : $e")
            false
        }
    }
}
