package com.cyrerel.ui.common.parser

import android.appwidget.AppWidgetHost
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@CyreRelScoped
class DataParser @Inject constructor(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val foldableHomeOnlyItemsForPair: @JvmSuppressWildcards HashMap<String, MultiDisplayPosition>,
) : DefaultLayoutDataSource, LogTag {

    /**
     * isFoldableModel is true only on a foldable running in HOME mode.
     */
    private val mode = Rune.getActiveMode()
    private val isFoldableModel: Boolean = Rune.isFoldable() && mode == ModeType.HOME

    @VisibleForTesting
    val needInsertMultiDisplayPositionForHomeOnly = true

    @VisibleForTesting
    var syncFoldableHomeOnlyItemsForPair = false

    /**
     * When a default already exists, no new items, grids or hotseat content are inserted, and
     * parsing only gathers post-position data.
     */
    @VisibleForTesting
    var loadPostPositionOnly = dataSource.isExistDefault()

    private lateinit var workspaceXmlParser: XmlPullParser

    private lateinit var frontWorkspaceXmlParser: XmlPullParser

    private lateinit var appsXmlParser: XmlPullParser

    private fun parseHome(
        displayType: DisplayType,
        workspaceId: Int
    ): Int {
        val targetParser = if (displayType == DisplayType.COVER) {
            frontWorkspaceXmlParser
        } else {
            workspaceXmlParser
        }

        targetParser.nextUntilTagStartOrEnd()

        // This is the depth of the first start tag. The loop below runs until the parser leaves
        // that element.
        val outerDepth = targetParser.depth

        loop@ while (targetParser.isLoading(outerDepth)) {
            // Only start tags are dispatched. Other events and unknown tag names are passed over.
            if (targetParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (targetParser.name) {
                "homeGridInfo" -> {
                    parseDefaultGrid(targetParser) { x, y ->
                        setHomeGridInfo(x, y, displayType)
                    }
                }

                "home" -> {
                    val containerId = insertItemGroupWithNewId(
                        HoneyType.WORKSPACE.type,
                        workspaceId,
                        displayType = displayType
                    )
                    parseWorkspaceChild(targetParser, containerId)
                }

                "hotseat" -> {
                    val containerId = insertItemGroupWithNewId(
                        HoneyType.HOTSEAT.type,
                        workspaceId,
                        displayType = displayType
                    )
                    parseHotseatChild(targetParser, containerId)
                }
            }
        }
        // The workspace id is returned unchanged.
        return workspaceId
    }

    private fun parseDefaultGrid(xml: XmlPullParser, update: (Int, Int) -> Unit) {
        // The default grid is not applied in easy mode or in post-position mode.
        if (mode == ModeType.EASY) {
            // Easy mode does not take the default grid.
            return
        }

        if (loadPostPositionOnly) {
            return
        }

        xml.getStringValue("default").let { default ->
            if (default.isNotEmpty()) {
                try {
                    // The grid is written as "<x>x<y>"
                    val defaultGridInfo =
                        default.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // "5x6" splits to ["5", "6"] and gives update(5, 6). "5" throws an index
                    // error, and "ax6" throws a number format error. Both are caught and logged,
                    // and no grid is set.
                    update(Integer.valueOf(defaultGridInfo[0]), Integer.valueOf(defaultGridInfo[1]))
                } catch (ex: Exception) {
                    info("write default Grid exception : $ex")
                }
            }
        }
    }

    private fun parseApps(isHomeOnly: Boolean) {
        // A home-only layout gets no apps screen, and the apps XML is never read.
        if (isHomeOnly) {
            return
        }

        appsXmlParser.nextUntilTagStartOrEnd()
        val outerDepth = appsXmlParser.depth
        val containerId = insertItemGroupWithNewId(
            HoneyType.APP_SCREEN.type,
            -10
        )
        val appListId = insertItemGroupWithNewId(HoneyType.APPLIST.type, containerId)
        // The cover app list exists only on a foldable in HOME mode when a full load is done.
        // Otherwise -1 stands in, and it is only read under the same conditions.
        val frontAppListId = if (isFoldableModel && !loadPostPositionOnly) {
            insertItemGroupWithNewId(
                HoneyType.APPLIST.type,
                containerId,
                displayType = DisplayType.COVER
            )
        } else {
            -1
        }
        var count = 0

        loop@ while (appsXmlParser.isLoading(outerDepth)) {
            if (appsXmlParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (appsXmlParser.name) {
                "favorite" -> {
                    parseAppsChild(appListId, frontAppListId, count++)
                }

                "folder" -> {
                    val screen = appsXmlParser.getIntValue("screen")
                    val title = appsXmlParser.getStringValue("title")
                    // In post-position mode no folder row is written, and itemId and rank are -1.
                    // parseFolder is still called so the folder's children are read.
                    val (itemId, rank) = if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        // favorite and folder share one counter, so ranks run in document order
                        // across both. For example, favorite, folder, favorite gives ranks 0, 1
                        // and 2.
                        val folderRank = count++
                        dataSource.insertItem(
                            ItemData(
                                id = newId,
                                itemType = ItemType.FOLDER,
                                title = title,
                                rank = folderRank,
                                containerType = ContainerType.ITEM_GROUP,
                                containerId = getPageId(appListId, screen)
                            )
                        )

                        if (isFoldableModel) {
                            dataSource.insertMultiDisplayPosition(
                                MultiDisplayPosition(
                                    id = dataSource.getNewMultiDisplayPositionId(),
                                    itemId = newId,
                                    containerType = ContainerType.ITEM_GROUP,
                                    containerId = getPageId(frontAppListId, screen, DisplayType.COVER),
                                    rank = folderRank,
                                )
                            )
                        }

                        newId to folderRank
                    } else {
                        -1 to -1
                    }

                    val postPosition = appsXmlParser.getStringValue("postPosition")
                    val reservedPosition = appsXmlParser.getStringValue("reservedPosition")
                    parseFolder(
                        appsXmlParser,
                        itemId,
                        title,
                        screen,
                        -1,
                        -1,
                        getPostPositionAttribute(postPosition),
                        rank,
                        reservedPosition
                    )
                }

                "appsGridInfo" -> {
                    parseDefaultGrid(appsXmlParser, ::setAppsGridInfo)
                }
            }

        }
    }

    private fun getPostPositionAttribute(postPosition: String): String {
        return if (Rune.ALWAYS_ACTIVATE_POST_POSITION_TAG_OF_APPS_LAYOUT_FOLDER) {
            // With the flag on, any value other than "false", including an empty one, becomes
            // "true".
            if (postPosition == "false") "false" else "true"
        } else {
            postPosition
        }
    }

    private fun parseSearch() {
        if (mode == ModeType.DEX) {
            // For Dex, we do not use search screen
            return
        }
        insertItemGroupWithNewId(HoneyType.FINDER.type, -10)
    }

    @Throws(XmlPullParserException::class)
    private fun parseWorkspaceChild(
        xmlPullParser: XmlPullParser,
        workspaceId: Int
    ) {
        info("parseWorkspaceChild, workspace = $workspaceId")

        // The display is inferred from which parser is passed. Only workspaceXmlParser counts as
        // MAIN.
        val displayType =
            if (xmlPullParser == workspaceXmlParser) DisplayType.MAIN
            else DisplayType.COVER
        // Main and cover displays use different widget host ids, and one host is shared by every
        // widget on this workspace.
        val hostId = if (displayType == DisplayType.MAIN) {
            1024
        } else {
            1025
        }

        val host = AppWidgetHost(context, hostId)

        val outerDepth = xmlPullParser.depth

        while (xmlPullParser.isLoading(outerDepth)) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            val name = xmlPullParser.name
            when (name) {
                "favorite" -> {
                    parseWorkspaceFavorite(xmlPullParser, workspaceId, displayType)
                }

                "appwidget" -> {
                    parseAppWidget(xmlPullParser, workspaceId, displayType, host)
                }

                "pairapps" -> {
                    val pageScreen = xmlPullParser.getIntValue("screen")
                    val pageId = getPageId(workspaceId, pageScreen, displayType)
                    // Pair apps on the workspace are placed at rank 0 on the page for their
                    // screen.
                    parsePairAppsShortcut(xmlPullParser, outerDepth, ContainerType.ITEM_GROUP, pageId, 0)
                }

                "folder" -> {
                    val screen = xmlPullParser.getIntValue("screen")
                    val title = xmlPullParser.getStringValue("title")
                    val cellX = xmlPullParser.getIntValue("x")
                    val cellY = xmlPullParser.getIntValue("y")

                    // In sync mode no folder is inserted. The stored position recorded under this
                    // title is moved to this page and cell, written back, and removed from the
                    // map, so each entry is applied once. Unmatched titles are skipped. The
                    // folder's children are skipped either way.
                    val folderId = if (!loadPostPositionOnly && syncFoldableHomeOnlyItemsForPair) {
                        // If we would like to update the home only items, we don't need to insert the folder.
                        foldableHomeOnlyItemsForPair[title]?.let {
                            it.containerId = getPageId(workspaceId, screen, displayType)
                            it.setPosition(cellX, cellY)
                            dataSource.updateMultiDisplayPosition(it)
                            foldableHomeOnlyItemsForPair.remove(title)
                        }
                        parseSkip(xmlPullParser)
                        // parseSkip has consumed the folder subtree, so the loop continues with
                        // the next sibling.
                        continue
                    } else if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        val newFolder = ItemData(
                            id = newId,
                            itemType = ItemType.FOLDER,
                            title = title,
                            containerType = ContainerType.ITEM_GROUP,
                            containerId = getPageId(workspaceId, screen, displayType)
                        ).setPosition(cellX, cellY)
                        dataSource.insertItem(newFolder)

                        if (needInsertMultiDisplayPositionForHomeOnly) {
                            // This flag is always true, so every new home folder gets a position
                            // entry keyed by its title. A later folder with the same title
                            // replaces the earlier entry.
                            foldableHomeOnlyItemsForPair[title] = insertMultiDisplayPosition(newFolder.id, ContainerType.ITEM_GROUP)
                        }
                        newId
                    } else {
                        -1
                    }

                    val postPosition = xmlPullParser.getStringValue("postPosition")
                    parseFolder(
                        parser = xmlPullParser,
                        containerId = folderId,
                        title = title,
                        screen = screen,
                        cellX = cellX,
                        cellY = cellY,
                        postPosition = postPosition
                    )
                }

                "stackedwidget" -> {
                    val screen = xmlPullParser.getIntValue("screen")
                    val cellX = xmlPullParser.getIntValue("x")
                    val cellY = xmlPullParser.getIntValue("y")
                    val spanX = xmlPullParser.getIntValue("spanX")
                    val spanY = xmlPullParser.getIntValue("spanY")

                    val folderId = if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        val newFolder = ItemData(
                            id = newId,
                            itemType = ItemType.STACKED_WIDGET,
                            containerType = ContainerType.ITEM_GROUP,
                            containerId = getPageId(workspaceId, screen, displayType)
                        ).setPosition(cellX, cellY).setSpan(spanX, spanY)

                        dataSource.insertItem(newFolder)
                        newId
                    } else {
                        -1
                    }
                    parseStackedWidget(
                        parser = xmlPullParser,
                        containerId = folderId,
                        host = host,
                        spanX = spanX,
                        spanY = spanY
                    )
                }
            }
        }

        // This guarantees the workspace has at least one page at rank 0 on this display, even when
        // no child created one.
        val pageData = dataSource.getHoneyGroupData(HoneyType.PAGE.type, displayType)
        if (pageData.all { it.containerId != workspaceId }) {
            insertItemGroupWithNewId(
                HoneyType.PAGE.type,
                workspaceId,
                0, displayType
            )
        }
    }

    private fun getPageId(
        containerId: Int, screen: Int,
        displayType: DisplayType = DisplayType.MAIN,
        hiddenValue: HiddenType = HiddenType.UNHIDDEN
    ): Int {
        // Hidden items get no page. -1 is returned and no page is created.
        if (hiddenValue != HiddenType.UNHIDDEN) {
            return -1
        }

        val pages =
            dataSource.getHoneyGroupData(HoneyType.PAGE.type, displayType)
                .filter {
                    it.containerId == containerId && it.rank == screen
                }

        // Pages are created on demand, so a screen number that first appears in a child creates
        // its page. If several pages match, the first one is used.
        return if (pages.isEmpty()) {
            insertItemGroupWithNewId(
                HoneyType.PAGE.type,
                containerId,
                screen, displayType
            )
        } else {
            pages[0].id
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseHotseatChild(
        xmlPullParser: XmlPullParser,
        containerId: Int
    ) {
        // When only post positions are loaded, the hotseat children are not consumed here. The
        // loop in parseHome then reads them, and their tags match none of its cases.
        if (loadPostPositionOnly) { return }
        info("parseHotseatChild, container = $containerId")
        val outerDepth = xmlPullParser.depth

        loop@ while (xmlPullParser.isLoading(outerDepth)) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (xmlPullParser.name) {
                "favorite" -> {
                    parseHotseatFavorite(xmlPullParser, containerId)
                }

                "folder" -> {
                    // In the hotseat, the screen attribute becomes the folder's rank, and the cell
                    // is always 0,0.
                    val screen: Int = xmlPullParser.getIntValue("screen")
                    val title = xmlPullParser.getStringValue("title")
                    val newId = dataSource.getNewHoneyId()
                    dataSource.insertItem(
                        ItemData(
                            id = newId,
                            itemType = ItemType.FOLDER,
                            title = title,
                            rank = screen,
                            containerId = containerId,
                            containerType = ContainerType.ITEM_GROUP
                        ).setPosition(0, 0)
                    )
                    // Hotseat folders pass no screen or cell (-1) and never take a post position.
                    parseFolder(
                        xmlPullParser,
                        newId,
                        title,
                        -1,
                        -1,
                        -1,
                        "false"
                    )
                }

                "pairapps" -> {
                    val screen = xmlPullParser.getIntValue("screen")
                    // In the hotseat, the screen attribute is passed as the pair shortcut's rank,
                    // not as a page.
                    parsePairAppsShortcut(xmlPullParser, outerDepth, ContainerType.ITEM_GROUP, containerId, screen)
                }
            }
        }
    }

}
