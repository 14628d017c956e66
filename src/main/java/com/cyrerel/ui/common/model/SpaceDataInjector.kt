/*
 * Restores hidden-app state from a saved XML blob into the item database. injectSpaceData parses
 * the bytes into (component, profile id, hidden type) triples. Only if a hiddenComponents element
 * was found does it delete the old hidden and matching app rows, then insert fresh rows. Last, it
 * reloads hidden items in the package source so the source reads the updated database.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.common.Rune
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DeviceStatusSource
import dagger.hilt.EntryPoints
import java.io.ByteArrayInputStream
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class SpaceDataInjector @Inject constructor(
    private val honeyDataSource: HoneyDataSource
) : LogTag {

    override val TAG: String = "SpaceDataInjector"

    /**
     * This field is injected after construction, so it must be set before injectSpaceData finds a
     * hiddenComponents element.
     */
    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    /**
     * Stays null until a hiddenComponents element is parsed, and injectSpaceData treats null as
     * nothing to sync.
     */
    private var hiddenComponents: MutableList<Triple<String, String, HiddenType>>? = null

    fun injectSpaceData(previousSpaceData: ByteArray) {
        parsePreviousSpaceData(previousSpaceData)
        hiddenComponents?.let { components ->
            deleteOldHiddenItemsFromDB(components)
            insertNewHiddenItemsToDB(components)
            val hiddenSource = EntryPoints.get(
                generatedComponentManager.generatedComponent(),
                CyreRelPackageSourceEntryPoint::class.java
            ).cyreRelPackageSource
            hiddenSource.reloadHiddenItems()
        }
    }

    private fun parsePreviousSpaceData(data: ByteArray) {
        val xmlPullParser = XmlPullParserFactory.newInstance().newPullParser()
        val inputStream = ByteArrayInputStream(data)
        xmlPullParser.setInput(inputStream, "UTF-8")

        try {
            // The parser starts at depth 0, and no END_TAG sits at or below that depth, so this
            // loop runs to END_DOCUMENT. It acts on hiddenComponents start tags at any nesting
            // level.
            val firstDepth: Int = xmlPullParser.depth
            var type: Int
            var tag: String?
            while (xmlPullParser.next().also { type = it } != XmlPullParser.END_DOCUMENT &&
                (type != XmlPullParser.END_TAG || xmlPullParser.depth > firstDepth)
            ) {
                if (type == XmlPullParser.START_TAG) {
                    tag = xmlPullParser.name
                    info("tag $tag")
                    if ("hiddenComponents" == tag) {
                        parseHiddenComponent(xmlPullParser)
                    }
                }
            }
        } catch (e: XmlPullParserException) {
            // A malformed document is logged rather than thrown, and entries added before the
            // error are still synced.
            warn("Error occurred during parse space data : $e")
        }
    }

    private fun parseHiddenComponent(parser: XmlPullParser) {
        try {
            // firstDepth is the depth of the hiddenComponents tag, so this loop stops at its
            // matching end tag and the outer loop resumes after it.
            val firstDepth: Int = parser.depth
            var type: Int
            // A new list replaces any earlier one, so a later hiddenComponents element overrides
            // an earlier one.
            hiddenComponents = mutableListOf()
            while (parser.next().also { type = it } != XmlPullParser.END_DOCUMENT &&
                (type != XmlPullParser.END_TAG || parser.depth > firstDepth)
            ) {
                if (type == XmlPullParser.START_TAG) {
                    val component = parser.getAttributeValue(null, "component")
                    val profile = parser.getAttributeValue(null, "profileId")
                    val hiddenState = parser.getAttributeValue(null, "hidden")
                    // Elements without a hidden attribute are skipped. For example,
                    // component="a/.B" profileId="0" hidden="1" becomes Triple("a/.B", "0",
                    // HiddenType.getType(1)).
                    hiddenState?.let {
                        hiddenComponents?.add(
                            Triple(
                                component,
                                profile,
                                HiddenType.getType(hiddenState.toInt())
                            )
                        )
                    }
                }
            }
        } catch (e: XmlPullParserException) {
            warn("Error occurred during parse settings : $e")
        }
    }

    private fun deleteOldHiddenItemsFromDB(hiddenItems: List<Triple<String, String, HiddenType>>) {
        // Every existing hidden app row is dropped, so hidden state from before the sync does not
        // survive.
        honeyDataSource.getHiddenAppList().forEach {
            honeyDataSource.deleteItem(it,"delete hidden item before sync hidden item")
        }
        // App rows whose component and profile id, compared as text, match a parsed entry are
        // deleted too, so the insert below leaves one row per app.
        honeyDataSource.getHoneyData(ItemType.APP).forEach {
            hiddenItems.find { hidden ->
                hidden.first == it.component && hidden.second == it.profileId.toString()
            }?.let { _ ->
                honeyDataSource.deleteItem(it, "delete item before sync hidden item")
            }
        }
    }

    private fun insertNewHiddenItemsToDB(hiddenItems: List<Triple<String, String, HiddenType>>) {
        hiddenItems.forEach {
            // Each entry becomes a new APP row with a fresh id, containerId -1 and the parsed
            // hidden type, with the profile text parsed back to Int.
            val item = ItemData(
                id = honeyDataSource.getNewHoneyId(),
                type = ItemType.APP,
                component = it.first,
                profileId = it.second.toInt(),
                hidden = it.third,
                containerId = -1
            )

            info("insert item for sync hidden - $item")
            // On foldable cover home builds, each row also gets a cover-display position whose
            // last three values are -1.
            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                item.multiDisplayPosition = MultiDisplayPosition(
                    id = honeyDataSource.getNewMultiDisplayPositionId(),
                    itemId = item.id,
                    displayType = DeviceStatusSource.DISPLAY_COVER,
                    containerType = item.containerType,
                    -1,
                    -1,
                    -1,
                )
            }

            // The item row is inserted before its position row, which refers to it through itemId.
            honeyDataSource.insertItem(item)
            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                item.multiDisplayPosition?.let { multiDisplayPosition ->
                    honeyDataSource.insertMultiDisplayPosition(multiDisplayPosition)
                }
            }
        }
    }
}
