/*
 * Builds a per-app list of widget providers and shortcut activities, and searches it by label.
 * Each call to getSearchedWidgets clears three shared lists and parses section icons and labels
 * from an XML resource into widgetSectionList. It then gathers providers and shortcuts from the
 * package source into allWidgetData; the label and icon lookups for those entries consult
 * widgetSectionList first. Matches are collected in filteredEntries, first by entry label and then
 * by child widget or shortcut label, then trimmed and sorted with a collator.
 * getSearchResultsByBixby filters the allWidgetData left by the last search, so it finds nothing
 * until a search has run.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.content.pm.semGetDrawableForIconTray
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.UserHandle
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.ApplicationSearchHelper
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.getDrawableForIconTray
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.AppShortcutBadgeCreator
import com.cyrerel.ui.common.iconview.LiveIconSupplier
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import org.xmlpull.v1.XmlPullParser
import java.text.Collator
import javax.inject.Inject

/**
 * Takes the package and icon source, the application context and the global settings by injection.
 * The three list fields below keep their contents between calls, so results from one search stay
 * in place until the next search clears them.
 */
class WidgetProviderUtils @Inject constructor(
    private val honeySystemSource: HoneySystemSource,
    @ApplicationContext private val context: Context,
    private val globalSettingsDataSource: GlobalSettingsDataSource
) : LogTag {
    override val TAG: String = WidgetProviderUtils::class.java.simpleName

    /**
     * Every app entry built by the last search: one per package key, plus a separate entry for the
     * PRIORITY_CLASS provider. getSearchResultsByBixby reads it later.
     */
    private var allWidgetData =  ArrayList<WidgetListData>()
    /**
     * Section drawables and labels parsed from the XML resource. They are looked up by package
     * name before the app's own label and icon are used.
     */
    private val widgetSectionList = ArrayList<ConvertWidgetListData>()
    /**
     * Results of the current search. Title matches go in first, so the content pass can skip them
     * through isFiltered.
     */
    private val filteredEntries = mutableListOf<WidgetListData>()

    private val componentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        )
            .cyreRelComponent

    /**
     * Resolved on first use from the component for the context's display. Display 0 is used when
     * the context has no display or reading it throws.
     */
    private val honeyDataSource by lazy {
        EntryPoints.get(
            componentManager.generatedComponent(runCatching { context.display?.displayId }.getOrNull() ?: 0),
            CyreRelComponentEntryPoint::class.java
        ).honeyDataSource
    }

    /**
     * Uses WidgetListData equality, so during the content pass an entry already added as a title
     * match is skipped and not listed twice.
     */
    private fun isFiltered(widgetListData: WidgetListData): Boolean {
        return filteredEntries.contains(widgetListData)
    }

    /**
     * Returns an empty list without touching the cached lists when the minimal battery setting is
     * 1.
     */
    suspend fun getSearchedWidgets(query: String?): List<WidgetListData> {
        if (globalSettingsDataSource.get(GlobalSettingKeys.MINIMAL_BATTERY_USE).value == 1) {
            info("widgets search disabled in Maximum Power Saving Mode")
            return ArrayList()
        }

        // Each search rebuilds everything from the package source, so changes to installed widgets
        // show up on the next query.
        filteredEntries.clear()
        allWidgetData.clear()
        widgetSectionList.clear()
        // Section data must be ready before getAllWidgetsData runs, because its label and icon
        // lookups read widgetSectionList.
        for (convertWidget in parseConvertWidget()) {
            addConvertWidget(
                convertWidget.drawable,
                convertWidget.label,
                convertWidget.packageName
            )
        }
        getAllWidgetsData()
        // With query "cl", an entry labelled Clock is taken here with all its children. An entry
        // labelled Tools that holds widgets Calendar and Clip is taken by the content pass and
        // later trimmed to Clip. A null query adds nothing in either pass, so the result is empty.
        filteredEntries.addAll(getFilteredWidgetsByTitle(query))
        filteredEntries.addAll(getFilteredWidgetsByContent(query).map {
            it.copy(widgetData = ArrayList(it.widgetData), shortcutData = ArrayList(it.shortcutData))
        })
        // Entries kept only for a matching child widget or shortcut are copies trimmed to the
        // matching children, so allWidgetData keeps them whole; entries whose own label matched
        // keep all their children.
        removeNonFilteredWidget(query)
        info("total filtered search results : ${filteredEntries.size}")
        // Sorted with the default locale collator, so the order follows locale rules rather than
        // raw character codes.
        return filteredEntries.sortedWith { o1, o2 ->
            compareLabel(o1, o2)
        }
    }

    /**
     * Trims children by case-insensitive substring match, lowercasing both sides. Entries whose
     * own label contains the query are left whole.
     */
    private fun removeNonFilteredWidget(query: String?) {
        // remove non matching data from array
        query ?: return

        val collection = filteredEntries.filter {
            !it.label.toString().lowercase().contains(query.lowercase())
        }

        collection.forEach {
            it.widgetData.removeIf { widget ->
                if (widget.label.isEmpty()) {
                    // A missing label is loaded from the provider and stored on the widget, so
                    // later passes reuse it.
                    widget.label = widget.providerInfo.loadLabel(context.packageManager)
                }
                !widget.label.toString().lowercase().contains(query.lowercase())
            }

            it.shortcutData.removeIf { shortcut ->
                !shortcut.label.toString().lowercase().contains(query.lowercase())
            }
        }
    }

    /**
     * Orders by label with a collator for the default locale. A new collator instance is fetched
     * on each compare.
     */
    fun compareLabel(source: WidgetListData, target: WidgetListData): Int {
        return Collator.getInstance().compare(source.label.toString(), target.label.toString())
    }

    /**
     * Matches on package only: any entry of allWidgetData whose package appears in the helper's
     * component list is kept, then sorted by label. A null query or a null helper result gives an
     * empty list. Any exception, including one from the helper, is rethrown as
     * IllegalArgumentException.
     */
    fun getSearchResultsByBixby(query: String?):List<WidgetListData>  {
        try {
            query ?: return emptyList()
            val v = ApplicationSearchHelper.getSearchResult(context, query)
            v ?: return emptyList()
            info("component searched by bixby : $v")
            return allWidgetData.filter {
                checkWidgetWithFilteredComponent(it, v)
            }.sortedWith { o1, o2 ->
                compareLabel(o1, o2)
            }
        } catch (e: Exception) {
            throw (IllegalArgumentException("Not support Finder Search"))
        }
    }

    /**
     * True when at least one key in the list has the same package name as the entry. Class and
     * user are not compared.
     */
    private fun checkWidgetWithFilteredComponent(widgetData: WidgetListData, list: List<ComponentKey>): Boolean {
        var check = false
        list.forEach {
            if (it.packageName == widgetData.componentKey.packageName) {
                check = true
                return@forEach
            }
        }
        return check
    }

    data class ParseConvertWidget(
        val drawable: String,
        val label: String,
        val packageName: String
    )

    /**
     * Reads the widget_sections XML resource into raw attribute strings. Each element below the
     * root must carry drawable, label and package as its first three attributes, because they are
     * read by position rather than by name.
     */
    fun parseConvertWidget(): ArrayList<ParseConvertWidget> {
        val convertWidgets = ArrayList<ParseConvertWidget>()
        val parser = context.resources.getXml(R.xml.widget_sections)
        /**
         * Depth recorded before the root is read. The second loop ends on an end tag at or above
         * this depth, or at the end of the document.
         */
        val depth = parser.depth
        var type: Int
        while ((parser.next().also { type = it } != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT)) {
            // Skip ahead to the root start tag
        }
        while ((parser.next().also { type = it } != XmlPullParser.END_TAG ||
                    parser.depth > depth) && type != XmlPullParser.END_DOCUMENT) {
            // The first loop consumed the root start tag, so only its descendants become entries.
            // Nested elements are read the same way.
            if (type == XmlPullParser.START_TAG) {
                val drawable = parser.getAttributeValue(0)
                val label = parser.getAttributeValue(1)
                val packageName = parser.getAttributeValue(2)
                convertWidgets.add(ParseConvertWidget(drawable, label, packageName))
            }
        }
        return convertWidgets
    }

    data class ConvertWidgetListData(
        val drawable: Drawable,
        val label: String,
        val component: String
    )

    private fun addConvertWidget(drawable: String, label: String, packageName: String): Boolean {
        return widgetSectionList.add(getConvertWidgetData(drawable, label, packageName))
    }
    /**
     * The attribute strings are resource references written as @ followed by a numeric id. The
     * first character is dropped and the rest is parsed as the resource id, for both the drawable
     * and the label. Any other text makes toInt throw.
     */
    fun getConvertWidgetData(
        drawable: String,
        label: String,
        packageName: String
    ): ConvertWidgetListData {
        val widgetId = context.resources.getDrawable(
            drawable.substring(1).toInt(),
            null
        )
        // Wrapped by the icon tray helper with mode 16, the same mode getWidgetIcon uses.
        val finalDrawable = getDrawableForIconTray(context, widgetId, 16)
        return ConvertWidgetListData(finalDrawable, context.resources.getString(label.substring(1).toInt(), null), packageName)
    }

    /**
     * Case-insensitive substring match on the entry label. An empty query matches every entry.
     */
    private fun getFilteredWidgetsByTitle(query: String?): List<WidgetListData> {
        query ?: return ArrayList()

        return allWidgetData.filter { item ->
            item.label.toString().lowercase().contains(query.toString().lowercase())
        }
    }

    /**
     * Skips entries already taken by title, so an entry that matches both ways appears only once.
     */
    private fun getFilteredWidgetsByContent(query: String?): List<WidgetListData> {
        query ?: return ArrayList()
        return allWidgetData.filter { item ->
            !isFiltered(item) && (isWidgetMatching(item, query) || isShortcutMatching(item, query))
        }
    }

    /**
     * As a side effect, caches the loaded label on any widget whose label is empty.
     */
    private fun isWidgetMatching(widgetData: WidgetListData, query: String): Boolean {
        return widgetData.widgetData.any { widget ->
            if (widget.label.isEmpty()) {
                widget.label = widget.providerInfo.loadLabel(context.packageManager)
            }
            widget.label.toString().lowercase().contains(query.lowercase())
        }
    }

    private fun isShortcutMatching(widgetData: WidgetListData, query: String): Boolean {
        return widgetData.shortcutData.any { shortcut ->
            shortcut.label.toString().lowercase().contains(query.lowercase())
        }
    }

    /**
     * Fills allWidgetData from the package source: first widget providers per package, then
     * shortcut activities merged into the same entries.
     */
    private suspend fun getAllWidgetsData() {
        val filteredWidgetData =
            honeySystemSource.packageSource.widgetMap as MutableMap<ComponentKey, MutableList<AppWidgetProviderInfo>>
        val filteredShortcutLauncherActivity = honeySystemSource.packageSource.shortCutMap
        // Only shortcuts for the current user are kept. Widget providers from other users stay and
        // get badged icons later.
        val filteredShortcutData = mutableMapOf<ComponentKey, List<LauncherActivityInfo>>()
        filteredShortcutLauncherActivity.entries.forEach {
            if (it.key.user == Process.myUserHandle()) {
                filteredShortcutData[it.key] = it.value
            }
        }
        // The easy-mode package entry is dropped unless the feature flag enables it.
        if (!Rune.SUPPORT_EASY_MODE_WIDGET) {
            removeEasyModeWidget(filteredWidgetData)
        }
        removeWidgetIfAppIsHidden(filteredWidgetData, filteredShortcutData)

        filteredWidgetData.entries.forEach {
            // A package whose only provider is Tiny gets no widget entry here. The shortcut loop
            // below can still add a shortcut-only entry for it.
            if (hasSingleTinyWidget(context, it)) return@forEach

            /* Add the AI suggestion widget as its own entry ahead of its package's widget list */
            val isSAppSuggestionWidget =
                it.key.componentName.packageName == PRIORITY_PACKAGE
            // The priority provider gets its own entry, keyed by its provider component. Its label
            // and icon come from its provider info instead of from the app.
            if (isSAppSuggestionWidget) {
                val componentIndex = it.value.indexOfFirst {
                    it.provider.className == PRIORITY_CLASS
                }
                if (componentIndex != -1) {
                    val componentInfo = it.value.getOrNull(componentIndex)
                    componentInfo?.let { info ->
                        val componentKey = ComponentKey(
                            info.provider,
                            it.key.user
                        )
                        val widgetListData = WidgetListData(
                            componentKey,
                            info.loadLabel(context.packageManager),
                            getWidgetIcon(info, it.key.user),
                            createWidgetData(listOf(Pair(info, null))),
                            arrayListOf(),
                            0
                        )
                        allWidgetData.add(widgetListData)
                    }
                }
            }

            val componentKey = it.key
            val widgetSectionLabel = loadWidgetListLabel(componentKey)
            val widgetSectionIcon = loadWidgetListIcon(widgetSectionList, componentKey)

            /* Exclude suggestion widgets from widgetInfoList otherwise the suggestion widget would
             be displayed redundantly. */
            val widgetInfo = it.value.filter {
                // The package entry is still added even if this filter leaves it with no widgets.
                !(isSAppSuggestionWidget && it.provider.className == PRIORITY_CLASS)
            }.map {
                Pair(it, null)
            }
            val widgets = createWidgetData(widgetInfo)
            val widgetListData = WidgetListData(componentKey, widgetSectionLabel, widgetSectionIcon, widgets, arrayListOf(), 0)

            allWidgetData.add(widgetListData)
        }

        // Shortcuts are attached to the entry whose component key equals theirs. Otherwise a
        // shortcut-only entry is created, using the same section label and icon lookups.
        filteredShortcutData.entries.forEach {
            val widgetListData = allWidgetData.find { item ->
                it.key == item.componentKey
            }
            if (widgetListData?.shortcutData != null) {
                widgetListData.shortcutData.addAll(createShortcutData(it.value))
            } else {
                val componentKey = it.key
                val widgetSectionLabel = loadWidgetListLabel(componentKey)
                val widgetSectionIcon = loadWidgetListIcon(widgetSectionList, componentKey)
                val widgetListData = WidgetListData(componentKey, widgetSectionLabel, widgetSectionIcon, arrayListOf(), createShortcutData(it.value), 0)
                allWidgetData.add(widgetListData)
            }
        }
    }

    /**
     * For each hidden app, a key for the current user is built from the text before the first
     * slash of its component string. That key is then removed from both maps.
     */
    private fun removeWidgetIfAppIsHidden(
        widgetMap: MutableMap<ComponentKey, MutableList<AppWidgetProviderInfo>>,
        shortcutMap: MutableMap<ComponentKey, List<LauncherActivityInfo>>
    ) {
        honeyDataSource.getHiddenAppList().forEach {
            val removableComponent = it.component.toString().split("/")[0]
            val removableComponentKey = ComponentKey(
                ComponentName(removableComponent, "$removableComponent."), Process.myUserHandle()
            )
            widgetMap.remove(removableComponentKey)
            shortcutMap.remove(removableComponentKey)
        }
    }

    /**
     * Only the current user's entry for EASY_MODE_WIDGET_PACKAGE_NAME is removed. The key is built
     * the same way as in removeWidgetIfAppIsHidden.
     */
    private fun removeEasyModeWidget(widgetMap: MutableMap<ComponentKey, MutableList<AppWidgetProviderInfo>>) {
        val easyModeComponentKey = ComponentKey(
            ComponentName(EASY_MODE_WIDGET_PACKAGE_NAME, "$EASY_MODE_WIDGET_PACKAGE_NAME."), Process.myUserHandle()
        )
        widgetMap.remove(easyModeComponentKey)
    }

    /**
     * Label lookup order: the section list by package, then an activity of the package from the
     * activity list, then the icon source by package key. Returns an empty string if none of these
     * gives a label.
     */
    private suspend fun loadWidgetListLabel(componentKey: ComponentKey): CharSequence {
        val widgetSectionLabel = widgetSectionList.find {
            it.component == componentKey.packageName
        }?.label
        if (widgetSectionLabel != null) {
            return widgetSectionLabel
        }

        return honeySystemSource.packageSource.activityList.find {
            it.packageName == componentKey.packageName
        }.let { resolveInfo ->
            if (resolveInfo == null) {
                val pkKey = honeySystemSource.iconSource.getPackageKey(componentKey.packageName, componentKey.user)
                honeySystemSource.iconSource.getAppIconAndLabel(pkKey, true)
            } else {
                honeySystemSource.iconSource.getAppIconAndLabel(resolveInfo, false)
            }
        }?.label ?: ""
    }

    /**
     * Icon lookup order: a section drawable first, else a live icon when attachable, else the app
     * icon as a bitmap. For a user other than the current one, the icon is badged when a badge
     * creator is available and returned unbadged otherwise.
     */
    suspend fun loadWidgetListIcon(widgetList: ArrayList<ConvertWidgetListData>, componentKey: ComponentKey): Drawable? {
        val convertWidgetListData = widgetList.find {
            it.component == componentKey.packageName
        }

        if (convertWidgetListData != null) {
            return if (componentKey.user == Process.myUserHandle()) {
                convertWidgetListData.drawable
            } else {
                AppShortcutBadgeCreator.create(
                    context, componentKey
                )?.let {
                    it.get(convertWidgetListData.drawable, convertWidgetListData.drawable.intrinsicWidth)
                } ?: convertWidgetListData.drawable
            }
        }

        val pkKey = honeySystemSource.iconSource.getPackageKey(componentKey.packageName, componentKey.user)
        val icon = if (LiveIconSupplier.isAttachable(componentKey)) {
            getLiveIcon(componentKey)
        } else {
            honeySystemSource.iconSource.getAppIconAndLabel(pkKey, true)?.let { iconAndLabel ->
                iconAndLabel.icon?.let { BitmapDrawable(context.resources, it) }
            }
        }
        return if (componentKey.user == Process.myUserHandle()) {
            icon
        } else {
            AppShortcutBadgeCreator.create(
                context, pkKey
            )?.let {
                icon?.let { i ->
                    it.get(
                        i, i.intrinsicWidth
                    )
                }
            } ?: icon
        }
    }

    /**
     * Uses the package's unbadged application icon. getApplicationInfo throws if the package is
     * not found.
     */
    private fun getLiveIcon(componentKey: ComponentKey): Drawable {
        val packageManager = context.packageManager
        val appInfo =
            packageManager.getApplicationInfo(componentKey.packageName, PackageManager.GET_META_DATA)
        return packageManager.semGetDrawableForIconTray(
            appInfo.loadUnbadgedIcon(packageManager),
            1
        )
    }

    /**
     * Loads the provider's own icon at the current screen density, applies the icon tray helper,
     * then adds the badge for the given user. Returns null when the provider has no icon.
     */
    fun getWidgetIcon(info: AppWidgetProviderInfo, userId: UserHandle): Drawable? {
        val density = context.resources.configuration.densityDpi
        val widgetIcon = info.loadIcon(context, density)
        if (widgetIcon != null) {
            val pm = context.packageManager
            val drawable = pm.semGetDrawableForIconTray(
                widgetIcon,
                16
            )
            return pm.getUserBadgedIcon(drawable, userId)
        }
        return null
    }

    private fun createShortcutData(info: List<LauncherActivityInfo>): ArrayList<ShortcutData> {
        return ArrayList(info.map {
            ShortcutData(it, it.label)
        })
    }

    /**
     * Null providers are dropped. The span is set only for suggestions with a known size: a size
     * that converts to a 2 by 1 cell gives "2x1", and one that does not convert gives "unloaded".
     */
    private fun createWidgetData(info: List<Pair<AppWidgetProviderInfo?, AppWidgetSize?>>, isSuggestion: Boolean = false): ArrayList<WidgetData> {
        return ArrayList(info.filter { it.first != null }.map {
            WidgetData(it.first!!).apply {
                this.isSuggestion = isSuggestion
                it.second?.let { size ->
                    if (size != AppWidgetSize.Unknown && isSuggestion) {
                        this.span = size.toCell(context)?.let { fixedSize ->
                            "${fixedSize.width}x${fixedSize.height}"
                        } ?: run { "unloaded" }
                    }
                }
            }
        })
    }

    companion object {
        const val EASY_MODE_WIDGET_PACKAGE_NAME = "com.sec.android.app.launcher"
        private const val PRIORITY_CLASS = "com.samsung.android.smartsuggestions.feature.aisuggestion.ui.appwidget.AiSuggestionAppWidgetReceiver"
        private const val PRIORITY_PACKAGE = "com.samsung.android.smartsuggestions"

        /**
         * True only when the list has exactly one provider and GlanceUtil reports its size flags
         * as Tiny. An empty list or a list of two providers gives false.
         */
        fun hasSingleTinyWidget(
            context: Context,
            map: Map.Entry<ComponentKey, List<AppWidgetProviderInfo>>
        ): Boolean {
            val firstItem = map.value.singleOrNull()
            return map.value.size == 1
                && firstItem != null
                && GlanceUtil.getProviderInfo(context, firstItem).widgetSizeFlags == AppWidgetSize.Tiny
        }
    }
}
