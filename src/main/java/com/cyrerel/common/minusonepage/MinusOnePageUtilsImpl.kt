/*
 * Keeps track of which minus-one-page apps the device supports and publishes a StateFlow list of
 * their preview data that stays in step with package events. At construction it follows the
 * mediaPage setting, builds the supported component list from a floating-feature string (or a
 * default package on China models), fills the resource list, and subscribes to package updates.
 * Add, remove, change and suspend events for a listed package of the calling user edit the
 * resource list, then onMinusOnePackageUpdated may switch the page off and pick another app before
 * rebuilding everything. supportComponents, _resourceData and the two flags are changed both from
 * init and from the collectors launched in scope.
 */
package com.cyrerel.common.minusonepage

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.text.TextUtils
import com.cyrerel.common.Rune
import com.cyrerel.common.R
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.minusonepage.ResourceData
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.PackageOperation
import com.samsung.android.feature.SemFloatingFeature
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@Singleton
class MinusOnePageUtilsImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val dataParser: MinusOnePageAppDataParser,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    honeySystemSource: HoneySystemSource
) : MinusOnePageUtils, LogTag {

    override val TAG = "MinusOnePageUtils"

    /**
     * Reads such as mediaPage and mediaPageContents come from this entry-point instance, while
     * saves go through the injected commonSettingsDataSource.
     */
    private val settingsDataSource: CommonSettingsDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .commonSettingsDataSource
    }

    /**
     * Rebuilt by updateMetadata; it only holds list components whose package is installed, or the
     * default spage component.
     */
    override val supportComponents = mutableListOf<ComponentName>()
    /**
     * Set when the spage MainActivity is removed on a China model; the next
     * onMinusOnePackageUpdated clears it and turns the page back on.
     */
    private var spagePackageRemoved = false

    /**
     * Each add or remove publishes a new ArrayList so collectors receive a new value;
     * updateMetadata instead clears the current list in place before re-adding.
     */
    private val _resourceData = MutableStateFlow<MutableList<ResourceData>>(arrayListOf())
    override val resourceData: StateFlow<List<ResourceData>> = _resourceData.asStateFlow()

    /**
     * Follows the mediaPage setting, except on guest or B2B devices, where setting changes are
     * ignored and the value stays as last set here.
     */
    override var minusOnePageEnabled = true

    init {
        settingsDataSource.mediaPage.onEach {
            if (!MinusOnePageUtils.isGuest() && !MinusOnePageUtils.isB2BModel()) {
                minusOnePageEnabled = it
            }
        }.launchIn(scope)

        // Set before updateMetadata, whose metadata parses read their results back from
        // dataParser.
        dataParser.setFileName("zero_preview.png")
        updateMetadata()
        honeySystemSource.packageSource.packageUpdateEvent.onEach {
            onPackageUpdated(it)
        }.launchIn(scope)
    }

    /**
     * Events without a user give a null userId, which never equals the calling user id, so such
     * events change nothing; event types other than the four handled are ignored.
     */
    private fun onPackageUpdated(event: PackageOperation) {
        val nullableUser = event.user
        val userId = nullableUser?.let { UserHandleWrapper.getIdentifier(it) }
        if (event is PackageOperation.Added) {
            onPackageAdded(event, userId)
        } else if (event is PackageOperation.Removed) {
            onPackageRemove(event, userId)
        } else if (event is PackageOperation.Changed) {
            onPackageChanged(event, userId)
        } else if (event is PackageOperation.Suspended) {
            onPackageSuspended(event, userId)
        }
    }

    private fun onPackageSuspended(
        event: PackageOperation.Suspended,
        userId: Int?
    ) {
        // A suspend event can name several packages; each is matched on its own to the first
        // listed component with that package and user.
        event.packageNames.forEach {
            val components =
                MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.find { component ->
                    isMinusOnePagePackageChange(
                        component,
                        it,
                        userId
                    )
                }

            components?.let {
                removeResourceData(it)
                onMinusOnePackageUpdated(it.packageName)
            }
        }
    }

    private fun onPackageChanged(
        event: PackageOperation.Changed,
        userId: Int?
    ) {
        // On China models a changed package that is listed but has no resource entry, for example
        // after a suspension removed it, is added back; the package-name check stops duplicates.
        if (Rune.SUPPORT_CHINA_MODEL) {
            val components =
                MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.find { component ->
                    isMinusOnePagePackageChange(
                        component,
                        event.packageName,
                        userId
                    )
                }

            components?.let {
                if (_resourceData.value.find { data -> data.componentName.packageName == event.packageName } == null) {
                    addResourceData(it)
                }
            }
        }
        // Runs for every changed package, listed or not and on any model, so the selection check
        // and full rebuild always follow.
        onMinusOnePackageUpdated(event.packageName)
    }

    private fun onPackageRemove(
        event: PackageOperation.Removed,
        userId: Int?
    ) {
        val components =
            MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.find { component ->
                isMinusOnePagePackageChange(
                    component,
                    event.packageName,
                    userId
                )
            }

        components?.let {
            // Only the spage MainActivity component raises the flag; other listed removals just
            // drop their entry.
            if (Rune.SUPPORT_CHINA_MODEL && it == ComponentName(
                    "com.samsung.android.app.spage",
                    "com.samsung.android.app.spage.main.MainActivity"
                )
            ) {
                spagePackageRemoved = true
            }

            removeResourceData(it)
            onMinusOnePackageUpdated(event.packageName)
        }
    }

    private fun onPackageAdded(
        event: PackageOperation.Added,
        userId: Int?
    ) {
        val components =
            MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.find { component ->
                isMinusOnePagePackageChange(
                    component,
                    event.packageName,
                    userId
                )
            }

        components?.let {
            // The append has no duplicate check, but onMinusOnePackageUpdated ends in
            // updateMetadata, which rebuilds the whole list.
            addResourceData(it)
            onMinusOnePackageUpdated(event.packageName)
        }
    }

    /**
     * Both the package name and the user must match; a null userId never matches.
     */
    private fun isMinusOnePagePackageChange(
        component: ComponentName,
        packageName: String,
        userId: Int?
    ) = component.packageName == packageName && UserHandleWrapper.getCallingUserId() == userId

    /**
     * Order matters: components are recomputed first, then the resource list is emptied and
     * refilled from a snapshot of the new components.
     */
    override fun updateMetadata() {
        supportComponents.clear()
        getSupportedAppComponents()
        _resourceData.value.clear()

        for (component in supportComponents.toList()) {
            addResourceData(component)
        }
    }

    private fun addResourceData(componentName: ComponentName) {
        val packageName = componentName.packageName
        // The Google search app takes the built-in string and drawable; every other package is
        // described by its own app metadata.
        if (isUsingAppMetadata(packageName)) {
            setResourceDataFromMetaData(componentName)
        } else {
            setResourceData(componentName)
        }
    }

    private fun isUsingAppMetadata(packageName: String) =
        packageName != "com.google.android.googlequicksearchbox"

    private fun setResourceDataFromMetaData(componentName: ComponentName) {
        // dataParser holds the parse result in its own state, so the fields must be read right
        // after this call and before any other parse.
        dataParser.parseDataFromAppMetadata(componentName, isInstalled = true)
        addResourceData(ResourceData(
            componentName,
            dataParser.appName,
            dataParser.appPrevResFilePath,
            dataParser.getAppPrevResId(),
            embeddedPreview = false
        ))
    }

    private fun setResourceData(componentName: ComponentName) {
        addResourceData(ResourceData(
            componentName,
            context.resources.getString(R.string.google_discover),
            "",
            R.drawable.discover_preview,
            embeddedPreview = false
        ))
    }

    private fun getSupportedAppComponents() {
        val supportedApps = SemFloatingFeature.getInstance().getString(
            "SEC_FLOATING_FEATURE_LAUNCHER_CONFIG_ZERO_PAGE_PACKAGE_NAMES"
        )

        // An empty or missing feature string falls back to the spage component, and only on China
        // models with spage installed; otherwise nothing is supported.
        if (!TextUtils.isEmpty(supportedApps)) {
            getSupportedComponents(supportedApps)
        } else {
            if (Rune.SUPPORT_CHINA_MODEL && isPackageExist(context, "com.samsung.android.app.spage")) {
                // Set default page.
                supportComponents.add(
                    ComponentName(
                        "com.samsung.android.app.spage",
                        "com.samsung.android.app.spage.main.MainActivity"
                    )
                )
            }
        }
    }

    private fun getSupportedComponents(supportedApps: String) {
        // Components are added in the order of the comma-separated string, e.g. "a,b" gives the
        // installed list entries for a, then for b; unlisted or uninstalled names add nothing.
        supportedApps.split(",").forEach { packageName ->
            MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.filter { it.packageName == packageName }
                .filter { isPackageExist(context, it.packageName) }
                .forEach { minusOnePageApp ->
                    supportComponents.add(minusOnePageApp)
                }
        }
    }

    private fun onMinusOnePackageUpdated(packageName: String) {
        // Only the package currently stored as the selected page can count as disabled; then the
        // page is switched off and the next app is saved as the selection.
        if (isSelectedAppDisabled(packageName)) {
            setMinusOnePageActiveState(context, active = false)
            selectNextApp(packageName)
        } else if (Rune.SUPPORT_CHINA_MODEL && spagePackageRemoved) {
            minusOnePageEnabled = true
            spagePackageRemoved = false
            setMinusOnePageActiveState(context, active = true)
        }
        updateMetadata()
    }

    private fun setMinusOnePageActiveState(context: Context, active: Boolean) {
        // Logs the old and new state before the early return, so the line appears even when
        // nothing is sent.
        info("setMinusOnePageActiveState from $minusOnePageEnabled to $active")
        // While the page is off, no broadcast or save happens and the flag keeps its value.
        if (!minusOnePageEnabled) return
        val intent = Intent("com.sec.android.intent.action.ACTIVE_ZERO_PAGE").apply {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            putExtra("active", active)
        }
        context.sendBroadcast(intent)
        saveToPreference("pref_media_page_enabled", active)
        minusOnePageEnabled = active
    }

    /**
     * The save runs later in scope; Boolean and String values are stored, any other type is only
     * logged.
     */
    private fun saveToPreference(key: String, value: Any) = scope.launch {
        when (value) {
            is Boolean -> commonSettingsDataSource.save(key, value)
            is String -> commonSettingsDataSource.save(key, value)
            else -> errorInfo("invalid value type : $value")
        }
    }

    private fun isSelectedAppDisabled(packageName: String): Boolean {
        if (packageName != settingsDataSource.mediaPageContents.value) return false

        val launcherApps = context.getSystemService(LauncherApps::class.java)
        // Checks the enabled state for the current process's user through LauncherApps.
        return !launcherApps!!.isPackageEnabled(packageName, android.os.Process.myUserHandle())
    }

    private fun selectNextApp(packageName: String) {
        val nPageSize = resourceData.value.size
        // The index wraps: with A, B, C listed and C matched, A is saved; with one entry the same
        // package is saved again. If no entry matches, nothing is saved.
        for (i in 0 until nPageSize) {
            if (packageName == resourceData.value[i].componentName.packageName) {
                val nextApp =
                    resourceData.value[(i + 1) % nPageSize].componentName.packageName
                saveToPreference("pref_media_page_package", nextApp)
                return
            }
        }
    }

    private fun addResourceData(resourceData: ResourceData) {
        // Builds a new list from the current value plus the new entry rather than changing the
        // published list.
        _resourceData.update {
            val newList = arrayListOf<ResourceData>()
            newList.addAll(_resourceData.value)
            newList.add(resourceData)
            newList
        }
    }

    private fun removeResourceData(componentName: ComponentName) {
        _resourceData.update {
            val newList = arrayListOf<ResourceData>()
            newList.addAll(_resourceData.value)
            // Drops every entry with this exact component, so duplicates go together.
            newList.removeIf { it.componentName == componentName }
            newList
        }
    }

    private fun isPackageExist(context: Context, strAppPackage: String): Boolean {
        val packageManager = context.packageManager
        packageManager?.let {
            // Flags 0 means only existence is checked; a NameNotFoundException is logged and
            // reported as not installed.
            try {
                packageManager.getPackageInfo(strAppPackage, PackageManager.PackageInfoFlags.of(0))
            } catch (e: PackageManager.NameNotFoundException) {
                errorInfo("$strAppPackage is not installed ")
                return false
            }
        }
        return true
    }

    /**
     * A plain substring test on the feature string for the Google search package name.
     */
    override fun supportSearchLauncherService() =
        SemFloatingFeature.getInstance().getString(
            "SEC_FLOATING_FEATURE_LAUNCHER_CONFIG_ZERO_PAGE_PACKAGE_NAMES"
        ).contains("com.google.android.googlequicksearchbox")

    override fun getMinusOneAppTitle(context: Context): String {
        var appInfo: ApplicationInfo? = null
        val packageManager = context.packageManager
        val minusOnePageApp = getSelectedMinusOnePageApp(context)
        // The Google search app always gets the built-in title; other apps get their label from
        // ApplicationInfo.
        try {
            minusOnePageApp?.let {
                if (it.packageName == "com.google.android.googlequicksearchbox") {
                    return context.getString(R.string.google_discover)
                } else {
                    appInfo = PackageManagerWrapper.getApplicationInfo(context, it.packageName, 0)
                }
            }
        } catch (e: UncaughtNotifyException) {
            // The exception is rethrown only when ExceptionThrowCondition matches it to
            // NameNotFoundException; otherwise it is dropped and the title becomes empty.
            if (ExceptionThrowCondition.isThrowCondition(
                    e,
                    PackageManager.NameNotFoundException::class.simpleName
                )
            ) {
                throw e
            }
        }

        // An empty string is returned when no app is selected or its info could not be loaded.
        return appInfo?.let {
            packageManager.getApplicationLabel(it).toString()
        } ?: ""
    }

    private fun getSelectedMinusOnePageApp(context: Context): ComponentName? {
        // Resolved through the passed context's home app context, not the injected one.
        val settingsDataSource: CommonSettingsDataSource by lazy {
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
                .commonSettingsDataSource
        }
        val contents = settingsDataSource.mediaPageContents.value

        // Returns the first list component whose package equals the stored selection, or null when
        // the selection matches nothing.
        MinusOnePageUtils.MINUS_ONE_PAGE_APP_LIST.find {
            it.packageName == contents
        }?.let {
            return it
        }
        return null
    }

}
