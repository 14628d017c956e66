/*
 * Drives StickerListViewModel with a real or hand-written repository, a StickerListEventOperator
 * and dynamic proxies that implement the host interfaces. The main looper is idled after each call
 * so that posted work finishes. The first test loads the preloaded tabs, picks the second frame
 * sticker and reads the AddStickerItem event published through the shared-events map. The second
 * test queues a package update before loading and checks that the updated tab appears once.
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel

import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stickerlist.data.repository.StickerListRepositoryImpl
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerPackageOperation
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerListViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A host object answering only the named getters; everything else does nothing. */
    private inline fun <reified T> host(answers: Map<String, Any> = emptyMap()) =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name]
        } as T

    @Test
    fun theListShowsThePreloadedStickersAndPickingOneAsksTheHomeToPlaceIt() {
        // replay = 1 keeps the last emitted event in replayCache, so the test can read it
        // afterwards without a running collector.
        val addStickerItem = MutableSharedFlow<AddStickerItemEventData>(replay = 1)
        val sharedData = object : HoneySharedData {
            // Only the AddStickerItem event flow is provided, and sharedStates stays empty for the
            // calls made here.
            override val sharedEvents = mutableMapOf<String, MutableSharedFlow<*>>("AddStickerItem" to addStickerItem)
            override val sharedStates = mutableMapOf<String, MutableStateFlow<*>>()
        }
        // getFreeGrid answers a state flow holding FreeGrid(true). The preference proxy returns
        // this object from getHomeUp, so the view model reaches it through the preferences.
        val homeUp = host<HomeUpDataSource>(mapOf("getFreeGrid" to MutableStateFlow(HomeUpDataSource.FreeGrid(true))))
        val viewModel = StickerListViewModel(
            context, StickerListRepositoryImpl(context, Dispatchers.Unconfined), host<HoneyScreenManager>(), sharedData,
            host<PreferenceDataSource>(mapOf("getHomeUp" to homeUp)), StickerListEventOperator(), host<BroadcastDispatcher>()
        )

        viewModel.loadSticker()
        // Idling runs whatever loadSticker posted to the main looper before stickerListData is
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val frames = viewModel.stickerListData.first { it.categoryName == "Frame" }
        // Index 1 of the Frame tab is sticker_frame_02, the resource that both the event and the
        // recent list must report.
        viewModel.addSticker(frames.stickerType, frames.categoryName, 1, frames.stickerData[1])
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val event = addStickerItem.replayCache.single()
        val metrics = context.resources.displayMetrics
        assertEquals(StickerType.RESOURCE, event.stickerType)
        assertEquals("sticker_frame_02", event.stickerItem)
        // The position is half the screen width and a third of its height, each minus 200. On a
        // 1080 by 1920 display that gives x = 340 and y = 440.
        assertEquals(metrics.widthPixels / 2 - 200, event.position.x)
        assertEquals(metrics.heightPixels / 3 - 200, event.position.y)
        // Only the height of maxSize is checked, against the frame_res_max_height_size dimension.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.frame_res_max_height_size), event.maxSize.y)
        // Picking the sticker also records it as the only recent item.
        assertEquals(listOf<Any>(R.drawable.sticker_frame_02), viewModel.getRecentUsedItems())
    }

    @Test
    fun anUpdatedStickerPackageKeepsItsOneTab() {
        // The recent tab uses the app's own package and id 0, while the downloaded tab has its own
        // package and isDownloadTab set.
        val recent = StickerTabInfo(0, context.packageName, "RECENT", "Preload", "Recent")
        val tab = StickerTabInfo(5, "pkg.cats", "pkg.cats", "TypeE", "Cats", isDownloadTab = true, tabRes = listOf("cat"))
        val repository = object : StickerListRepository {
            // load emits start, the two tabs as loading outcomes, then success. load(packageName,
            // type) answers the same tab object, so an update that appended instead of replacing
            // would list it twice.
            override fun load() = flowOf<Outcome<StickerTabInfo>>(Outcome.start(), Outcome.loading(recent), Outcome.loading(tab), Outcome.success())
            override fun load(packageName: String, type: String) = flowOf<Outcome<StickerTabInfo>>(Outcome.loading(tab))
            override fun get(categoryName: String): StickerTabInfo? = null
            override fun remove(packageName: String, type: String) {}
            override fun getRecentUsedItems(): List<Any> = emptyList()
            override fun onStickerAdded(categoryName: String, index: Int) {}
        }
        // The update for pkg.cats is queued on the operator before loadSticker runs, so the load
        // meets it as a pending operation.
        val operator = StickerListEventOperator().apply { pendingStickerPackageOperation(StickerPackageOperation.Update("pkg.cats", "TypeE")) }
        val homeUp = host<HomeUpDataSource>(mapOf("getFreeGrid" to MutableStateFlow(HomeUpDataSource.FreeGrid(true))))
        val viewModel = StickerListViewModel(context, repository, host<HoneyScreenManager>(), host<HoneySharedData>(),
            host<PreferenceDataSource>(mapOf("getHomeUp" to homeUp)), operator, host<BroadcastDispatcher>())

        viewModel.loadSticker()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // List equality checks order as well as content: the recent tab first, then the updated
        // tab exactly once.
        assertEquals(listOf(recent, tab), viewModel.stickerListData.toList())
    }
}
