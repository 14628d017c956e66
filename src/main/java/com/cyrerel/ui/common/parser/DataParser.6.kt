package com.cyrerel.ui.common.parser

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.UserHandle
import android.text.TextUtils
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.sdk.HoneyPositionData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

@CyreRelScoped
class DataParser @Inject constructor(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val omcOperator: OpenMarketCustomizationOperator,
    private val autoInstallsLayout: AutoInstallsLayout,
    private val installSessionHelper: InstallSessionHelper,
    private val honeySystemSource: HoneySystemSource,
    private val scope: CoroutineScope,
    private val isFoldableModel: Boolean,
    private val foldableHomeOnlyItemsForPair: HashMap<String, MultiDisplayPosition>,
    private val mode: ModeType,
    private val needInsertMultiDisplayPositionForHomeOnly: Boolean
) : LogTag, DefaultLayoutDataSource {

    private var loadPostPositionOnly: Boolean = false
    private var syncFoldableHomeOnlyItemsForPair: Boolean = false

    private fun parsePairAppsShortcut(
        parser: XmlPullParser, depth: Int,
        containerType: ContainerType, containerId: Int, rank: Int
    ) {
        if (loadPostPositionOnly) return
        // Splitting a missing attribute (empty string) still yields one empty entry, so the count
        // written into the intent is never 0.
        val components = getStringValue(parser, "components").split(";")
        val x = getIntValue(parser, "x")
        val y = getIntValue(parser, "y")
        val orientation = getStringValue(parser, "orientation")
        val dividerRatio = getFloatValue(parser, "dividerRatio", 0.5f)
        val cellDividerRatio = getFloatValue(parser, "cellDividerRatio", -1f)

        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(makeStringForIntent(components, orientation, dividerRatio, cellDividerRatio))
        )

        debug("tag ${parser.name} depth = $depth ${parser.depth}")
        dataSource.insertItem(
            ItemData(
                id = dataSource.getNewHoneyId(),
                itemType = ItemType.PAIR_APPS,
                intent = intent.toUri(0),
                componentName = components.toString(),
                rank = rank,
                containerType = containerType,
                containerId = containerId,
            ).setPosition(x, y)
        )
    }

    /**
     * Builds "count;orientation;dividerRatio;cellDividerRatio;" followed by "component:userId;"
     * per component. For ["a/.A","b/.B"], empty orientation, 0.5 and -1 under user 0 this gives
     * "2;3;0.5;-1.0;a/.A:0;b/.B:0;".
     */
    private fun makeStringForIntent(
        components: List<String>?,
        orientation: String?,
        dividerRatio: Float,
        cellDividerRatio: Float
    ): String {
        val result = StringBuilder()
        if (components != null) {
            result.append(components.size).append(";")
        }

        // An empty orientation falls back to 3
        result.append(when (TextUtils.isEmpty(orientation)) {
            true -> 3
            false -> orientation
        }).append(";")
        .append(dividerRatio).append(";")
        .append(cellDividerRatio).append(";")

        // Each component is tagged with the user id of this process, not a user read from the XML.
        components?.forEach {
            result.append(it).append(":")
                .append(UserHandle.semGetUserId(android.os.Process.myUid())).append(";")
        }
        return result.toString()
    }

    private fun parseHotseatFavorite(parser: XmlPullParser, containerId: Int) {
        val screen = getIntValue(parser, "screen")
        val packageName = getStringValue(parser, "packageName")
        val className = getStringValue(parser, "className")
        val promisedItem = getPromisedItemInfo(packageName, className)
        // An item whose auto-install session is not connected is dropped here and never inserted.
        if (!promisedItem.isValid) return
        val componentName = promisedItem.flattenToShortString(packageName)
        info("hotseat app $componentName, $containerId")
        // In sync mode no new hotseat item is inserted. Only an existing or newly created cover
        // position is moved to this container and rank.
        if (syncFoldableHomeOnlyItemsForPair) {
            val multiDisplayPosition = getMultiDisplayPairItem(componentName, ContainerType.ITEM_GROUP)
            if (multiDisplayPosition != null) {
                multiDisplayPosition.containerId = containerId
                multiDisplayPosition.rank = screen
                dataSource.updateMultiDisplayPosition(multiDisplayPosition)
            }
            return
        }
        val newItemData = ItemData(
            dataSource.getNewHoneyId(),
            ItemType.APP,
            icon = promisedItem.icon,
            title = promisedItem.title,
            componentName = componentName,
            iconState = promisedItem.state.state,
            rank = screen,
            containerType = ContainerType.ITEM_GROUP,
            containerId = containerId,
        )
        dataSource.insertItem(newItemData)
        // Cached by component so a later sync pass can reuse this cover position instead of
        // creating another.
        if (needInsertMultiDisplayPositionForHomeOnly) {
            foldableHomeOnlyItemsForPair[componentName] = insertMultiDisplayPosition(newItemData.id, ContainerType.ITEM_GROUP)
        }
    }

    private fun insertMultiDisplayPosition(itemId: Int, containerType: ContainerType): MultiDisplayPosition {
        return MultiDisplayPosition(
            id = dataSource.getNewMultiDisplayPositionId(),
            itemId = itemId,
            displayType = DisplayType.COVER,
            type = containerType,
        ).also { dataSource.insertMultiDisplayPosition(it) }
    }

    private fun getAcrossWorkspacePageId(displayType: DisplayType): Int {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return -1
        val homeData = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)
        // Throws IllegalArgumentException when no workspace group exists for the display. Returns
        // the id of its first child group, or -1 if it has none.
        require(homeData.isNotEmpty())
        return dataSource.getHoneyGroupData(homeData.first().id, displayType).firstOrNull()?.id ?: -1
    }

    private fun getMultiDisplayPairItem(
        componentName: String,
        containerType: ContainerType
    ) : MultiDisplayPosition? {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return null

        // Each cached position is handed out once and then removed, so a repeated component falls
        // through and gets a fresh item.
        foldableHomeOnlyItemsForPair[componentName]?.let {
            foldableHomeOnlyItemsForPair.remove(componentName)
            return it
        }

        return when (containerType) {
            ContainerType.FOLDER -> {
                warn("not loading folder content item. it depend on main display content")
                null
            }
            ContainerType.ITEM_GROUP -> {
                // An uncached hotseat component gets a new app item on the first main workspace
                // page, plus a cover position pointing at it.
                val newItem = ItemData(
                    dataSource.getNewHoneyId(),
                    ItemType.APP,
                    componentName = componentName,
                    containerType = containerType,
                    containerId = getAcrossWorkspacePageId(DisplayType.MAIN)
                )
                dataSource.insertItem(newItem)
                return MultiDisplayPosition(
                    id = dataSource.getNewMultiDisplayPositionId(),
                    itemId = newItem.id,
                    displayType = DisplayType.COVER,
                    type = containerType
                ).apply {
                    dataSource.insertMultiDisplayPosition(this)
                }
            }
            else -> {
                warn("unsupported type for folder sync")
                null
            }
        }
    }

    private fun parseSpaceLayout(parser: XmlPullParser) {
        nextUntilTagStartOrEnd(parser)
        val depth = parser.depth
        while (isLoading(parser, depth)) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                // The same layout tag is applied to the main group and, on foldables, to the cover
                // group as well. Only the first group found per display is updated.
                val allCases = mutableListOf<DisplayType>(DisplayType.MAIN).apply {
                    if (isFoldableModel) {
                        add(DisplayType.COVER)
                    }
                }
                allCases.forEach { display ->
                    val spaceName = parser.name
                    dataSource.getHoneyGroupData(spaceName, display).let {
                        if (it.isNotEmpty()) {
                            parseItemGroupLayout(it[0], parser)
                            dataSource.updateItemGroup(it[0])
                        }
                    }
                }
            }
        }
    }

    private fun parseItemGroupLayout(itemGroupData: ItemGroupData, parser: XmlPullParser) {
        itemGroupData.positionData = HoneyPositionData(
            getFloatValue(parser, "positionX"),
            getFloatValue(parser, "positionY"),
            getFloatValue(parser, "width"),
            getFloatValue(parser, "height"),
            getFloatValue(parser, "marginLeft"),
            getFloatValue(parser, "marginTop"),
            getFloatValue(parser, "marginRight"),
            getFloatValue(parser, "marginBottom")
        )
    }

    /**
     * The launcher3 res-auto namespace is tried first, and an unqualified attribute of the same
     * name is the fallback.
     */
    private fun getValue(parser: XmlPullParser, s: String): String? {
        return parser.getAttributeValue("http://schemas.android.com/apk/res-auto/com.android.launcher3", s)
            ?: parser.getAttributeValue(null, s)
    }

    /**
     * A missing or unparsable attribute returns df rather than throwing.
     */
    private fun getFloatValue(parser: XmlPullParser, s: String, df: Float = 0f) : Float {
        val value = getValue(parser, s)
        return if (value != null) {
            try {
                java.lang.Float.valueOf(value)
            } catch (e: NumberFormatException) {
                df
            }
        } else {
            df
        }
    }

    /**
     * A missing or non-numeric attribute yields def, so a missing x, y or screen becomes -1.
     */
    private fun getIntValue(parser: XmlPullParser, s: String, def: Int = -1): Int {
        val value = getValue(parser, s)
        return value?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                def
            }
        } ?: def
    }

    private fun getStringValue(parser: XmlPullParser, s: String, def: String = "") =
        getValue(parser, s) ?: def

    /**
     * When binding is not allowed, the allocated id is deleted from the host before false is
     * returned.
     */
    private fun bindAppWidget(host: AppWidgetHost, appWidgetId: Int, cn: ComponentName): Boolean {
        val awm = AppWidgetManager.getInstance(context)

        val result = awm.bindAppWidgetIdIfAllowed(appWidgetId, cn)

        if (!result) {
            infoToFile(context, scope, "bindAppWidget - not allowId : $appWidgetId")
            host.deleteAppWidgetId(appWidgetId)
        }
        return result
    }

    /**
     * The in-memory defaults are set right away. The per-display CellX/CellY saves run later in
     * scope and are not awaited.
     */
    private fun setHomeGridInfo(cols: Int, rows: Int, displayType: DisplayType) {
        infoToFile(context, scope, "setHomeGridInfo cols : $cols rows : $rows, $displayType")
        if (displayType == DisplayType.COVER) {
            preference.setDefaultFrontHomeGrid(cols, rows)
        } else {
            preference.setDefaultHomeGrid(cols, rows)
        }
        scope.launch {
            preference.save("Workspace.CellX", cols, displayType = displayType)
            preference.save("Workspace.CellY", rows, displayType = displayType)
        }
    }

    private fun setAppsGridInfo(
        cols: Int,
        rows: Int,
        displayType: DisplayType = DisplayType.MAIN
    ) {
        // In DEX mode neither the defaults nor the saved apps grid are touched.
        if (mode == ModeType.DEX) {
            info("setAppsGridInfo ignored by dex mode")
            return
        }
        infoToFile(context, scope, "setAppsGridInfo cols : $cols rows : $rows $displayType")
        // Only the main display updates the default apps grid, but the cell counts are saved for
        // any display type.
        if (displayType == DisplayType.MAIN) {
            preference.setDefaultAppsGrid(cols, rows)
        }
        scope.launch {
            preference.save("Apps.CellX", cols, displayType = displayType)
            preference.save("Apps.CellY", rows, displayType = displayType)
        }
    }

    /**
     * Resolves how a layout app is shown. An installed OMC package keeps its state but takes the
     * installed activity's class name. An uninstalled OMC package becomes OMC_RESTORED with the
     * OMC icon and title when they are available.
     */
    private fun getPromisedItemInfo(packageName: String?, className: String?) : PromisedItem {
        val result = PromisedItem(className)
        if (omcOperator.hasPackage(packageName)) {
            val iconInfo = omcOperator.getIconInfo(packageName)
            honeySystemSource.packageSource.activityList.forEach { activity ->
                if (packageName == activity.packageName) {
                    result.apply { this.className = activity.componentName.flattenToShortString() }
                    return result
                }
            }
            result.state = IconState.OMC_RESTORED
            if (iconInfo != null) {
                result.icon = iconInfo.icon
                result.title = iconInfo.title
            }
        } else if (autoInstallsLayout.isAutoInstallApp(packageName, className)) {
            // An auto-install app that is already installed keeps the class from the XML.
            // Otherwise it needs a connected install session, or it is marked invalid.
            if (checkActivityInfo(packageName, className) != null) {
                return result
            }

            if (packageName != null && installSessionHelper.isConnectedSession(packageName, android.os.Process.myUserHandle())) {
                updatePromisedItemAsPAI(packageName, result)
                return result
            }

            info("Auto install session is not connected")
            result.apply {
                this.isValid = false
            }
            return result
        } else if (packageName != null && autoInstallsLayout.isNeedToReplaceByPAI(packageName)) {
            if (checkActivityInfo(packageName, className) != null) {
                return result
            }

            // The class from the XML is tried first, then the mapped replacement. Only when
            // neither resolves is the item made a PAI placeholder.
            val replaceName = autoInstallsLayout.autoInstallAppsMap[packageName]
            info("change class name from $className to $replaceName by PAI - $packageName")
            if (checkActivityInfo(packageName, replaceName) != null) {
                return result
            }

            updatePromisedItemAsPAI(packageName, result)
        }
        return result
    }
}
