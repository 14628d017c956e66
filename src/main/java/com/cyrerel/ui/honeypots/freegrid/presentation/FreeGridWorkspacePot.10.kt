package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.action.FolderPreClickListener
import com.cyrerel.sdk.source.entity.CreateFolderData
import com.cyrerel.sdk.source.entity.FolderOption
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.OpenDexDockedFolderData
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.di.FreeGridWorkSpacePotInjector
import dagger.hilt.EntryPoints
import java.io.PrintWriter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot(
    private val honeySharedData: HoneySharedData
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver,
    AppTransitionListener, ConfigurationHandler, SpannableItemContainer {

    lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView
    private lateinit var freeGridWorkspaceBinding: FreeGridWorkspacePotViewBinding

    private fun setCreateFolderEventHandler() {
        honeySharedData.getEvent<CreateFolderData>("CreateHomeFolder")
            ?.onEach {
                info("setCreateFolderEventHandler: ${it.openFolderId != -1} $this")
                // An openFolderId of -1 means no folder is open, so a new folder is made from the
                // selected items instead of one inside the open folder.
                if (it.openFolderId != -1) {
                    freeGridViewModel.createFolderInOpenFolder(
                        it.selectedItems,
                        it.openFolderId,
                        freeGridPageIndicatorViewModel.defaultRank.value
                    )
                } else {
                    freeGridViewModel.createFolder(it.selectedItems)
                }
            }
            ?.launchIn(honeyPotScope)
    }

    private fun setOpenDockedFolderEventHandler() {
        honeySharedData.getEvent<OpenDexDockedFolderData>("OpenDexDockedFolder")
            ?.onEach {
                // Docked folder requests are ignored unless the home screen is the current screen.
                if (honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) return@onEach
                info("openDockedFolder $it")
                val folderItem = it.folderItem
                val location = it.location
                val itemData = mutableListOf(
                    ItemType.FOLDER.value,
                    FolderOption(
                        folderItem,
                        HomeScreen.Normal,
                        object : FolderPreClickListener {},
                        7
                    )
                )
                val honeyIcon = createHoney(
                    type = HoneyType.FOLDER.type,
                    id = folderItem.id,
                    data = itemData
                )
                if (honeyIcon == null) {
                    info("HoneyIcon is null...")
                    // A failed folder honey creation throws here instead of adding a view.
                    throw IllegalStateException(Unit.toString())
                }
                val view = honeyIcon.view
                // Falls back to a 0 x 0 layout when the style carries no ItemStyle.
                val size = (folderItem.style.value as? ItemStyle)?.itemSize ?: 0
                val layoutParams = FrameLayout.LayoutParams(size, size)
                view.x = location.x.toFloat()
                view.y = location.y.toFloat()
                // The icon only serves as the anchor for opening the folder, so it is added hidden
                // at the requested location.
                view.visibility = View.INVISIBLE

                freeGridWorkspaceBinding.freeGridWorkspacePotView.addView(view, layoutParams)

                // Open the folder once the icon view has been attached
                view.postDelayed({
                    // The click opens the folder from the icon just added.
                    view.performClick()
                }, 10L)
            }?.launchIn(honeyPotScope)
    }

    private fun setMultiSelectMode(binding: FreeGridWorkspacePotViewBinding) = with(binding) {
        freeGridViewModel.isMultiSelectMode().observe(this@FreeGridWorkspacePot,
            MultiSelectModeCallback(this, this@FreeGridWorkspacePot))
    }

    /**
     * member function for change model class page order
     */
    internal fun updateReorderedPage(from: Int, to: Int) {
        // The model is reordered before the adapter moves its pages, keeping both in the same page
        // order.
        freeGridViewModel.updateReorderedPage(from, to)
        freeGridFastRecyclerView.adapter?.changePage(from, to)
    }

    private fun initInjection(view: View) {
        // Only the recycler view gets injected; both Hilt and Dagger paths are tried, and each
        // runs only if its component is present.
        if (view is FreeGridFastRecyclerView) {
            hiltComponent?.apply {
                EntryPoints.get(this, WorkspacePotEntryPoint::class.java).inject(view)
            }

            (daggerComponent as? FreeGridWorkSpacePotInjector)?.apply {
                inject(view)
            }
        }
    }

    override fun refresh(refreshType: Int) {
        freeGridViewModel.refresh(refreshType)
        // Refresh goes on to every child that is itself a HoneyPot.
        honeys.filterIsInstance<HoneyPot>().forEach {
            it.refresh(refreshType)
        }
    }

    override fun findCloseTarget(
        key: CloseTarget.Key,
        isFolderOpened: Boolean,
        onlyCookie: Boolean
    ): CloseTarget.Value? {
        val onScreenPageRankList = freeGridPageIndicatorViewModel.pageRangeCenterOnScreen
        val idsInOnScreenPages = onScreenPageRankList.map { pageRank ->
            freeGridViewModel.getPageIdByRank(pageRank)
        }
        val onScreenFolderIds = freeGridViewModel.items
            .filter {
                it.isFolderItem() && idsInOnScreenPages.contains(it.pageId)
            }.map {
                it.id
            }

        val onScreenOpenableFolders = honeys.filter {
            it.type == HoneyType.FOLDER.type && onScreenFolderIds.contains(it.data?.id)
        }.map {
            // Every folder honey whose id is on screen must implement CloseTarget; this cast
            // throws otherwise.
            it as CloseTarget
        }

        for (freeGridFolder in onScreenOpenableFolders) {
            // On-screen folders are searched first by cookie only, so an exact cookie match inside
            // a folder wins before any wider match on the pages.
            val closeTarget = freeGridFolder.findCloseTarget(key, onlyCookie = true)
            if (closeTarget != null) {
                return closeTarget
            }
        }

        // With a folder open, only a cookie match inside an on-screen folder counts; the page
        // items and looser folder matches are not tried.
        if (isFolderOpened) return null

        val hotseatAppIds =
            containerDataRetriever.getAppItemDataList(HoneyType.HOTSEAT.type, includeFolderItem = true)
                .map { it.id }

        // Items whose id is in the hotseat, folders included, are left for the hotseat to answer.
        if (key.cookie in hotseatAppIds) return null

        val idsMatchedFromOnScreenPage = freeGridViewModel.items.filter { item ->
            idsInOnScreenPages.contains(item.pageId)
        }

        // Only items on the pages around the current one are offered to the supplier, so an item
        // on a far page is never the close target.
        getTargetItemSupplier(idsMatchedFromOnScreenPage, key)?.let {
            return freeGridFastRecyclerView.adapter?.findCloseTarget(it, onScreenPageRankList)
        }

        // The fallback runs only when the supplier finds no page item, and lets a folder match on
        // more than the cookie.
        onScreenOpenableFolders.forEach { freeGridFolder ->
            val closeTarget = freeGridFolder.findCloseTarget(key, onlyCookie = false)
            if (closeTarget != null) return closeTarget
        }

        return null
    }

    override fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean) {
        val pageId = freeGridPageIndicatorViewModel.defaultRank.value
        freeGridViewModel.dump(prefix, writer, isApprovalDump, pageId)

        honeys.filterIsInstance<HoneyPot>().forEach { freeGridPot ->
            freeGridPot.dump(prefix, writer, isApprovalDump)
        }
    }

    override fun getScrollableStatus(pointF: PointF): Int {
        return freeGridFastRecyclerView.getScrollableStatus(pointF)
    }

    override fun isTapVacantCellEvent(pointF: PointF): Boolean {
        return freeGridFastRecyclerView.canHandleDoubleTapEvent(pointF)
    }

    override fun onScreenChangeStarted() {
        // Any scroll still running in a child is stopped so it does not carry on across the screen
        // change.
        cancelScrollableHoneyScroll()
    }

    private fun cancelScrollableHoneyScroll() {
        honeys.filterIsInstance<Scrollable>().forEach {
            it.cancelScroll()
        }
    }

    override fun createSpannableStyle() = { spannable: Point, _: Boolean ->
        freeGridViewModel.itemLayoutStyle.createSpannableItemStyle(spannable)
    }
}
