/*
 * Runs StickerListRepositoryImpl on the Robolectric application with an unconfined dispatcher, and
 * collects the load flow into a list with runBlocking. One test reads the tabs out of the Progress
 * outcomes and checks their order and the last tab's content. The other records stickers as used
 * and checks that a second repository sees them.
 */
package com.cyrerel.ui.honeypots.stickerlist.data.repository

import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerListRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns a repository whose load flow has been collected to completion, which is the state
     * both the recording and the reading calls start from.
     */
    private fun loadedRepository() = StickerListRepositoryImpl(context, Dispatchers.Unconfined).also {
        runBlocking { it.load().toList() }
    }

    @Test
    fun loadListsTheRecentTabFirstThenThePreloadedTabsWithTheirStickers() {
        val outcomes = runBlocking { StickerListRepositoryImpl(context, Dispatchers.Unconfined).load().toList() }
        val tabs = outcomes.filterIsInstance<Outcome.Progress<*>>().map { it.data as StickerTabInfo }

        assertEquals(listOf("RECENT", "TEXT", "Masking tape", "Divider", "Frame"), tabs.map { it.categoryName })
        assertEquals(listOf<Any>(R.drawable.sticker_frame_01, R.drawable.sticker_frame_02), tabs.last().stickerData)
        assertEquals(context.packageName, tabs.last().packageName)
        // After the tabs, the flow ends with a success outcome that carries no data.
        assertEquals(Outcome.success<Any>(), outcomes.last())
    }

    @Test
    fun recentStickersComeNewestFirstOnceEachAndOutliveTheRepository() {
        loadedRepository().run {
            // Divider index 0 is sticker_divider_01 and Frame index 1 is sticker_frame_02. The
            // repeated Divider is neither listed twice nor moved, so the list stays Frame then
            // Divider.
            onStickerAdded("Divider", 0)
            onStickerAdded("Frame", 1)
            onStickerAdded("Divider", 0)
        }

        // A separate repository instance answers with the recorded items, so the recent list is
        // held outside a single instance.
        assertEquals(
            listOf<Any>(R.drawable.sticker_frame_02, R.drawable.sticker_divider_01),
            loadedRepository().getRecentUsedItems()
        )
    }
}
