package com.cyrerel.ui.common.parser

import android.appwidget.AppWidgetHost
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.UserHandle
import android.text.TextUtils
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.database.entity.PostPositionHomeDataFactory
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Turns the default layout XML into items, multi-display positions and post-position records. The
 * two flags select a normal load, a sync of pair positions, or a post-position-only pass.
 */
@CyreRelScoped
class DataParser @Inject constructor(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val tssOperator: TrueSingleSkuOperator,
    private val workspacePostPositionOperator: WorkspacePostPositionOperator,
    private val applistPostPositionOperator: ApplistPostPositionOperator,
    private val scope: CoroutineScope
) : DefaultLayoutDataSource, LogTag {

    /**
     * Decided once from the model string prefix. It controls the COVER positions for apps-list
     * items and apps-list folder children.
     */
    private val isFoldableModel = Build.MODEL.startsWith("SM-F")
    private val foldableHomeOnlyItemsForPair = HashMap<String, MultiDisplayPosition>()
    /**
     * Fixed to the first declared ModeType constant and never reassigned, so reordering that enum
     * changes the DEX check in parseFolderFavorite.
     */
    private val mode: ModeType = ModeType.values().first()
    private val needInsertMultiDisplayPositionForHomeOnly = false
    private var syncFoldableHomeOnlyItemsForPair = false
    private var loadPostPositionOnly = false
    private lateinit var workspaceXmlParser: XmlPullParser
    private lateinit var frontWorkspaceXmlParser: XmlPullParser
    private lateinit var appsXmlParser: XmlPullParser

    private fun parseWorkspaceFavorite(
        xmlPullParser: XmlPullParser, pageId: Int, displayType: DisplayType
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val x = xmlPullParser.getIntValue("x")
        val y = xmlPullParser.getIntValue("y")

        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }
        // An absent class name is passed on as an empty string, for the checkActivityInfo call
        // only.
        val componentName = promisedItem.className ?: ""

        val component = promisedItem.flattenToShortString(packageName)
        val hiddenValue = getHiddenValue(xmlPullParser.getStringValue("hidden"))

        info("parseWorkspaceFavorite : $component, $x, $y")
        if (!loadPostPositionOnly) {
            // In sync mode the item was inserted on an earlier pass, so only its pair position is
            // moved. Returning here also skips the post-position step, so a second pass never
            // writes a duplicate post-position record.
            if (syncFoldableHomeOnlyItemsForPair) {
                // Only the pair position of the already inserted item is updated
                getMultiDisplayPairItem(component, ContainerType.ITEM_GROUP)?.also {
                    // The pair container is recomputed without the hidden value, unlike the
                    // inserted item's container.
                    it.containerId = getPageId(pageId, screen, displayType)
                    it.setPosition(x, y)
                    dataSource.updateMultiDisplayPosition(it)
                }
                return
            } else {
                val itemData = ItemData(
                    id = dataSource.getNewHoneyId(),
                    label = promisedItem.title,
                    type = ItemType.APP,
                    componentName = component,
                    icon = promisedItem.icon,
                    state = promisedItem.state.state,
                    hidden = hiddenValue,
                    containerType = ContainerType.ITEM_GROUP,
                    containerId = getPageId(pageId, screen, displayType, hiddenValue)
                ).setPosition(x, y)

                dataSource.insertItem(itemData)
                if (needInsertMultiDisplayPositionForHomeOnly) {
                    // Keyed by component, so a second item with the same component replaces the
                    // earlier entry.
                    foldableHomeOnlyItemsForPair[component] =
                        insertMultiDisplayPosition(itemData.id, ContainerType.ITEM_GROUP)
                }
            }
        }

        val postPosition = xmlPullParser.getStringValue("postPosition")
        // Only items whose icon state is NONE get a post-position record. Outside
        // post-position-only mode, a non-null checkActivityInfo result ends the method without a
        // record. In post-position-only mode that check is skipped, so the record is always
        // written.
        if ("true" == postPosition && promisedItem.state == IconState.NONE) {
            if (!loadPostPositionOnly) {
                val activityInfo = checkActivityInfo(packageName, componentName)
                if (activityInfo != null) {
                    return
                }
            }
            val postPositionData = PostPositionHomeDataFactory.create(
                displayType = displayType,
                component = component,
                itemType = 0,
                isShortcut = true,
                page = screen,
                x = x,
                y = y
            )
            postPositionDataSource.insert(postPositionData)
        }
    }

    /**
     * Order of checks matters. "" gives UNHIDDEN. "TSShidden" gives TSS only when the hidden flag
     * is enabled, else UNHIDDEN. "true" gives XML. "2" gives HiddenType.getType(2). Any other text
     * gives UNHIDDEN.
     */
    private fun getHiddenValue(str: String): HiddenType {
        val hidden: HiddenType
        val length = str.length
        hidden = if (length == 0) {
            HiddenType.UNHIDDEN
        } else if ("TSShidden" == str) {
            if (tssOperator.isHiddenFlagEnabled()) HiddenType.TSS else HiddenType.UNHIDDEN
        } else if ("true" == str) {
            HiddenType.XML
        } else if (TextUtils.isDigitsOnly(str)) {
            // A digit-only string too large for Int makes toInt throw NumberFormatException.
            HiddenType.getType(str.toInt())
        } else {
            HiddenType.UNHIDDEN
        }
        return hidden
    }

    private fun parseAppsChild(
        appsId: Int, frontAppsId: Int, rank: Int
    ) {
        // Apps-list children produce no post-position records, so post-position-only mode has
        // nothing to do here.
        if (loadPostPositionOnly) {
            return
        }
        val screen = appsXmlParser.getIntValue("screen")
        val packageName = appsXmlParser.getStringValue("packageName")
        val className = appsXmlParser.getStringValue("className")

        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }

        val component = promisedItem.flattenToShortString(packageName)
        val hiddenValue = getHiddenValue(appsXmlParser.getStringValue("hidden"))

        val appItemData = ItemData(
            id = dataSource.getNewHoneyId(),
            label = promisedItem.title,
            type = ItemType.APP,
            componentName = component,
            icon = promisedItem.icon,
            state = promisedItem.state.state,
            hidden = hiddenValue,
            rank = rank,
            containerType = ContainerType.ITEM_GROUP,
            containerId = getPageId(appsId, screen, hiddenValue = hiddenValue)
        )
        dataSource.insertItem(appItemData)
        // On foldable models each app also gets a COVER position with the same rank, in the front
        // apps container on the same screen.
        if (isFoldableModel) {
            val newMultiDisplayPositionId = dataSource.getNewMultiDisplayPositionId()
            dataSource.insertMultiDisplayPosition(
                MultiDisplayPosition(
                    id = newMultiDisplayPositionId,
                    itemId = appItemData.id,
                    displayType = DisplayType.COVER,
                    containerType = ContainerType.ITEM_GROUP,
                    containerId = getPageId(frontAppsId, screen, DisplayType.COVER, hiddenValue),
                    rank = rank
                )
            )
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseSkip(parser: XmlPullParser) {
        // Events are consumed until the parser leaves this depth. The loop body only reads
        // eventType, so any progress through the subtree comes from isLoading.
        val startDepth = parser.depth
        while (parser.isLoading(startDepth)) {
            parser.eventType
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseFolder(
        xmlPullParser: XmlPullParser,
        pageId: Int,
        folderName: String,
        pageNumber: Int,
        x: Int,
        y: Int,
        postPosition: String,
        rank: Int = -1,
        reservedPosition: String = "false"
    ) {
        // Capturing the folder's depth limits the loop to this folder's children. Tags other than
        // favorite and pairapps are passed over.
        val depth = xmlPullParser.depth
        while (xmlPullParser.isLoading(depth)) {
            if (xmlPullParser.eventType == XmlPullParser.START_TAG) {
                val tagName = xmlPullParser.name
                if (tagName == "favorite") {
                    parseFolderFavorite(
                        xmlPullParser,
                        depth,
                        pageId,
                        folderName,
                        pageNumber,
                        x,
                        y,
                        postPosition,
                        rank,
                        reservedPosition
                    )
                } else if (tagName == "pairapps") {
                    // For pair apps the screen attribute is passed as the position inside the
                    // folder.
                    val position = xmlPullParser.getIntValue("screen")
                    parsePairAppsShortcut(
                        xmlPullParser, depth, ContainerType.FOLDER, pageId, position
                    )
                }
            }
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseStackedWidget(
        xmlPullParser: XmlPullParser,
        containerId: Int,
        host: AppWidgetHost,
        spanX: Int,
        spanY: Int
    ) {
        val depth = xmlPullParser.depth
        while (xmlPullParser.isLoading(depth)) {
            if (xmlPullParser.eventType == XmlPullParser.START_TAG && xmlPullParser.name == "appwidget") {
                parseStackedWidgetChild(xmlPullParser, containerId, host, spanX, spanY)
            }
        }
    }

    private fun parseFolderFavorite(
        xmlPullParser: XmlPullParser,
        depthOfFolder: Int,
        pageId: Int,
        folderName: String,
        pageNumber: Int,
        x: Int,
        y: Int,
        postPosition: String,
        rank: Int,
        reservedPosition: String
    ) {
        // Inside a folder, screen is the child's rank. x and y belong to the folder, not to the
        // child.
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")

        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }
        val componentName = promisedItem.className ?: ""

        val component = promisedItem.flattenToShortString(packageName)

        debug("tag " + xmlPullParser.name + " depth = " + depthOfFolder + " " + xmlPullParser.depth)

        if (!loadPostPositionOnly) {
            if (syncFoldableHomeOnlyItemsForPair) {
                // Only the pair position of the already inserted item is updated
                getMultiDisplayPairItem(component, ContainerType.FOLDER)?.also {
                    // The pair entry points at the folder itself, with the child's rank as its
                    // position.
                    it.containerId = pageId
                    it.rank = screen
                    dataSource.updateMultiDisplayPosition(it)
                }
                return
            } else {
                val itemData = ItemData(
                    id = dataSource.getNewHoneyId(),
                    label = promisedItem.title,
                    type = ItemType.APP,
                    componentName = component,
                    icon = promisedItem.icon,
                    state = promisedItem.state.state,
                    rank = screen,
                    containerType = ContainerType.FOLDER,
                    containerId = pageId
                )
                dataSource.insertItem(itemData)
                if (needInsertMultiDisplayPositionForHomeOnly) {
                    foldableHomeOnlyItemsForPair[component] =
                        insertMultiDisplayPosition(itemData.id, ContainerType.FOLDER)
                } else if (xmlPullParser == appsXmlParser && isFoldableModel) {
                    insertMultiDisplayPosition(itemData.id, ContainerType.FOLDER)
                }
            }
        }

        // In DEX mode folder children never produce post-position records, though the item itself
        // is still inserted above.
        if (mode != ModeType.DEX && "true" == postPosition && promisedItem.state == IconState.NONE) {
            if (!loadPostPositionOnly) {
                val activityInfo = checkActivityInfo(packageName, componentName)
                if (activityInfo != null) {
                    return
                }
            }
            // The parser instance decides the target. Apps-list folders write
            // PostPositionAppsData, home folders write home data for MAIN or COVER, and any other
            // parser writes no record.
            if (xmlPullParser == appsXmlParser) {
                val postPositionData = PostPositionAppsData(
                    component = component,
                    isShortcut = true,
                    folderName = folderName,
                    page = pageNumber
                )

                postPositionDataSource.insert(postPositionData)

                // Only in post-position-only mode is the folder id stored, keyed by folder name,
                // so later lookups can find the folder.
                if (loadPostPositionOnly) {
                    applistPostPositionOperator.writeFolderIdToPreference(folderName, pageId)
                }

                // A reserved position stores folder, page and rank, plus the component keyed to
                // the user id derived from this process's uid.
                if ("true" == reservedPosition) {
                    infoToFile(
                        context,
                        scope,
                        "reservedPosition: ${folderName}, ${pageNumber}, ${rank}"
                    )
                    val rankInFolder = rank
                    applistPostPositionOperator.writeReservedPosition(
                        folderName,
                        pageNumber,
                        rankInFolder
                    )
                    applistPostPositionOperator.writeFolderChildComponentKey(
                        component,
                        UserHandle.semGetUserId(Process.myUid()),
                        folderName
                    )
                }
            } else if (xmlPullParser == workspaceXmlParser || xmlPullParser == frontWorkspaceXmlParser) {
                // workspaceXmlParser maps to MAIN. Any other parser reaching this branch is
                // frontWorkspaceXmlParser and maps to COVER.
                val displayType = if (xmlPullParser == workspaceXmlParser) {
                    DisplayType.MAIN
                } else {
                    DisplayType.COVER
                }

                val postPositionData = PostPositionHomeDataFactory.create(
                    displayType = displayType,
                    component = component,
                    itemType = 0,
                    isShortcut = true,
                    folderName = folderName,
                    page = pageNumber,
                    x = x,
                    y = y
                )

                postPositionDataSource.insert(postPositionData)

                if (loadPostPositionOnly) {
                    workspacePostPositionOperator.writeFolderIdToPreference(
                        folderName, pageId, displayType.value
                    )
                }
            }
        }
    }

    private fun parseAppWidget(
        xmlPullParser: XmlPullParser,
        pageId: Int,
        displayType: DisplayType,
        appWidgetHost: AppWidgetHost
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val component = ComponentName(packageName, className).flattenToShortString()
        // Spans default to 1 when the attribute is absent.
        val spanX = xmlPullParser.getIntValue("spanX", 1)
        val spanY = xmlPullParser.getIntValue("spanY", 1)
        val x = xmlPullParser.getIntValue("x")
        val y = xmlPullParser.getIntValue("y")

        info("parseAppWidget : $component, $x, $y, $spanX, $spanY")

        val postPosition = xmlPullParser.getStringValue("postPosition")

        // The post-position record is written before binding is tried, so it exists even when
        // binding fails below. Item type 1 marks a widget, where favorites use 0.
        if ("true" == postPosition) {
            val postPositionData = PostPositionHomeDataFactory.create(
                displayType = displayType,
                component = component,
                itemType = 1,
                page = screen,
                x = x,
                y = y,
                spanX = spanX,
                spanY = spanY
            )
            postPositionDataSource.insert(postPositionData)
        }

        // The id is allocated before the name check. With an empty package or class name, binding
        // is skipped and the widget item is still inserted with this unbound id.
        val appWidgetId = appWidgetHost.allocateAppWidgetId()
        if (packageName.isNotEmpty() && className.isNotEmpty()) {
            val create = bindAppWidget(
                appWidgetHost, appWidgetId, ComponentName(packageName, className)
            )
            if (!create) {
                info("tag " + xmlPullParser.name + " Unable to bind app widget id : " + appWidgetId)
                // Keep the page even though its widget could not be bound
                val pageList = dataSource.getHoneyGroupData(
                    HoneyType.PAGE.type, displayType
                ).filter { it.containerId == pageId && it.rank == screen }
                // The page is matched by both container and rank, so repeated bind failures on one
                // screen add only a single page.
                if (pageList.isEmpty()) {
                    insertItemGroupWithNewId(HoneyType.PAGE.type, pageId, screen, displayType)
                }
                return
            }
        }
        if (!loadPostPositionOnly) {
            val honeyId = dataSource.getNewHoneyId()
            val itemData = ItemData(
                id = honeyId,
                type = ItemType.WIDGET,
                componentName = component,
                widgetId = appWidgetId,
                containerType = ContainerType.ITEM_GROUP,
                containerId = getPageId(pageId, screen, displayType)
            )

            dataSource.insertItem(itemData.setPosition(x, y).setSpan(spanX, spanY))
        }
    }

    private fun parseStackedWidgetChild(
        xmlPullParser: XmlPullParser,
        containerId: Int,
        appWidgetHost: AppWidgetHost,
        spanX: Int,
        spanY: Int,
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val component = ComponentName(packageName, className).flattenToShortString()

        info("parseStackedWidgetChild : $component, $screen, $spanX, $spanY")

        val appWidgetId = appWidgetHost.allocateAppWidgetId()

        if (packageName.isNotEmpty() && className.isNotEmpty()) {
            val create = bindAppWidget(
                appWidgetHost, appWidgetId, ComponentName(packageName, className)
            )
            // A failed child is dropped without creating anything else, and the rest of the stack
            // is still parsed.
            if (!create) {
                info("tag " + xmlPullParser.name + " Unable to bind app widget id : " + appWidgetId)
                return
            }
        }

        if (!loadPostPositionOnly) {
            val honeyId = dataSource.getNewHoneyId()
            val itemData = ItemData(
                id = honeyId,
                type = ItemType.WIDGET,
                componentName = component,
                widgetId = appWidgetId,
                rank = screen,
                containerType = ContainerType.STACK_WIDGET,
                containerId = containerId
            )
            dataSource.insertItem(itemData.setSpan(spanX, spanY))
        }
    }
}
