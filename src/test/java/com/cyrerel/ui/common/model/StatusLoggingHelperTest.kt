/*
 * Checks the folder logging values that StatusLoggingHelper builds from a small in-memory item
 * set: the folder count when only a hotseat exists, and the JSON detail listing every folder's
 * packages.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.host.HostHoneyDataSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusLoggingHelperTest {
    /**
     * For each folder id, adds a FOLDER item inside folderGroupId and one APP item inside that
     * folder. The APP item's id is the folder id plus 100, and its package is com.example.f
     * followed by the folder id.
     */
    private fun helper(groups: List<ItemGroupData>, folderGroupId: Int, folderIds: List<Int>): StatusLoggingHelper {
        val items = folderIds.flatMap { id ->
            listOf(
                ItemData(id = id, type = ItemType.FOLDER, containerId = folderGroupId),
                ItemData(id = id + 100, type = ItemType.APP, component = "com.example.f$id/.Main", containerType = ContainerType.FOLDER, containerId = id)
            )
        }
        val host = HostHoneyDataSource(items, groups)
        // Delegates everything to host except group lookup. That lookup filters only by type and
        // displayType and ignores displayMode and refPackage.
        val dataSource = object : HoneyDataSource by host {
            override fun getHoneyGroupData(type: String, displayType: DisplayType, displayMode: Int, refPackage: String?) =
                host.groups.filter { it.type == type && it.displayType == displayType }
        }
        return StatusLoggingHelper(dataSource, CyreRelInfo("Home"))
    }

    @Test
    fun aHomeWithAHotseatButNoWorkspaceCountsTheHotseatFolders() {
        // Folder 10 sits in hotseat group 2, and there is no workspace group at all.
        val values = helper(listOf(ItemGroupData(id = 2, type = HoneyType.HOTSEAT.type, containerId = -1)), 2, listOf(10))
            .getFolderData(true, DisplayType.MAIN)!!

        // A missing workspace must not hide the hotseat's folder from the count.
        assertEquals(1, values.getAsInteger(StatusLoggingHelper.FOLDER_COUNT))
    }

    @Test
    fun twoFoldersAreLoggedAsSeparateEntriesOfOneJsonArray() {
        // Page 3 belongs to workspace 1, and the folders are placed on that page. The hotseat is
        // present but empty.
        val groups = listOf(
            ItemGroupData(id = 1, type = HoneyType.WORKSPACE.type, containerId = -1),
            ItemGroupData(id = 3, type = HoneyType.PAGE.type, containerId = 1),
            ItemGroupData(id = 2, type = HoneyType.HOTSEAT.type, containerId = -1)
        )
        val values = helper(groups, 3, listOf(10, 11)).getFolderData(true, DisplayType.MAIN)!!

        // Both folders are expected in one folderList array, in id order. Each folderId is a
        // string, and each packageList holds the package of the folder's one app.
        assertEquals(
            "{\"folderList\":[{\"folderId\":\"10\",\"packageList\":[\"com.example.f10\"]}," +
                "{\"folderId\":\"11\",\"packageList\":[\"com.example.f11\"]}]}",
            values.getAsString(StatusLoggingHelper.FOLDER_CHILDREN_DETAIL)
        )
    }
}
