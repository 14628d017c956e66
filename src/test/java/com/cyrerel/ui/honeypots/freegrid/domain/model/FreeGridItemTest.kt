/*
 * Checks that a free-grid folder's span, set after the folder is built, is carried into the item
 * data it is stored as.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import androidx.lifecycle.MutableLiveData
import com.cyrerel.sdk.source.entity.FolderItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeGridItemTest {
    @Test
    fun aResizedFolderIsStoredWithItsNewSpan() {
        val folder = FreeGridItem.Folder(
            FolderItem(5, MutableLiveData(0), icon = MutableLiveData(null), label = MutableLiveData("Games"),
                badgeCount = MutableLiveData(0), style = MutableLiveData(), profileId = 0),
            pageId = 2, x = 0, y = 0
        )

        // The folder is built with no span argument; initSpan sets 2 by 2, and the stored row must
        // carry that span.
        folder.initSpan(2, 2)

        val stored = folder.toItemData(2)
        assertEquals(2 to 2, stored.spanX to stored.spanY)
    }
}
