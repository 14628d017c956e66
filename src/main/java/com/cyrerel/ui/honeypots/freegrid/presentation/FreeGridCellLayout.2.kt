package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.else_
import com.cyrerel.common.utils.then
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.StickerContentReceiver
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.sticker.FrameControlStickerView
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import kotlin.math.roundToInt

class FreeGridCellLayout : CellLayout, View.OnDragListener,
    WidgetResizableFrameListener, LogTag, StickerContainer, OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    override var canDrawEditGuide: Boolean = false
        private set

    private val stackedWidgetCreateModeBackgroundHolderLazy: Lazy<StackedWidgetCreateModeBackgroundHolder>
    val stackedWidgetCreateModeBackgroundHolder: StackedWidgetCreateModeBackgroundHolder get() = stackedWidgetCreateModeBackgroundHolderLazy.value
    private val stickerContentReceiverLazy: Lazy<StickerContentReceiver>
    private val stickerContentReceiver: StickerContentReceiver get() = stickerContentReceiverLazy.value

    private val stickerContentPaddingLazy: Lazy<Int>
    private val stickerContentPadding: Int get() = stickerContentPaddingLazy.value

    override val viewGroup: ViewGroup = this

    private val containerIdLazy: Lazy<Int>
    override val containerId: Int get() = containerIdLazy.value

    private val customViewOrderManagerLazy: Lazy<ContainerChildViewOrderManager>
    override val customViewOrderManager: ContainerChildViewOrderManager get() = customViewOrderManagerLazy.value

    /**
     * Falls back to 0 only when frViewTypeParent is null. If the container is not among its
     * children, indexOfChild gives -1.
     */
    override val pageIndex: Int get() =
        frViewTypeParent?.indexOfChild(parent as? FreeGridCellLayoutContainer) ?: 0

    /**
     * Falls back to the page index when there is no freeGridFastRecyclerView.
     */
    private val pageRank: Int get() =
        freeGridFastRecyclerView?.pageToRank(pageIndex) ?: pageIndex

    override val canDrawOutLine: Boolean get() {
        return viewModel.currentHoneyState !is FolderMode
    }

    private fun getFreeGridLayoutParams(view: View): FreeGridLayoutParams? =
        view.layoutParams as? FreeGridLayoutParams

    // scroll progress between parent recyclerview pages
    private var scrollProcess: Float = 0f

    override val supportUnifiedEditMode: Boolean = true

    override fun isIdle(): Boolean {
        return !viewModel.loading.value && !viewModel.stickerReloading.value
    }

    override fun isPageScrolling(): Boolean {
        if (!isParentScrolling()) return false
        // Values within 1% of either end count as settled, so a page resting just off a whole
        // offset is not reported as scrolling.
        return 0.01f < scrollProcess && scrollProcess < 0.99f
    }

    private fun getHomeItemViews(): List<View> {
        // Highest elevation first, so the topmost item comes first.
        return children.filter { it is SearchableView }
            .toList().sortedByDescending { it.elevation }
    }

    override fun onViewOrderChanged(views: List<View>) {
        info("onViewOrderChanged, ${views.size}")
        // Elevations are saved as truncated Ints, so fractional parts are lost.
        viewModel.updateItemElevation(views.filter { it is SearchableView }
            .map { (it as SearchableView).itemId to it.elevation.toInt() }
        )
    }

    //<editor-fold desc="dealing sticker event">
    private val selectedItems = mutableListOf<StickerView>()
    override fun getSelectedItemsCount() = selectedItems.size
    override fun onSelectedItemChanged(items: List<StickerView>) {
        info("onSelectedItemChanged : ${items.size}")
        // The selection is replaced in full, never merged.
        selectedItems.clear()
        selectedItems.addAll(items)
        viewModel.onSelectedItemChanged()
    }

    /**
     * A plain sticker is its own target. Otherwise the StickerView is a frame control drawn around
     * another child view.
     */
    private fun isSticker(view: StickerView) = view.targetView == view.stickerView

    override fun onSelectedItemEvent(actionType: StickerView.ActionType, touchType: StickerView.TouchType, controlBy: StickerView) {
        info("onSelectedItemEvent By[${controlBy.id}], index: $pageIndex, action: $actionType, touch:$touchType")
        when(touchType) {
            StickerView.TouchType.DOWN -> {
                // A rotate gesture records each item's base size first, so its scaling is measured
                // from the start of the gesture.
                if (actionType == StickerView.ActionType.ROTATE) {
                    selectedItems.forEach {
                        it.initBaseSizeForScale()
                    }
                }
            }
            StickerView.TouchType.UP -> {
                selectedItems.forEach {
                    // Size locks are cleared on every release, whatever the action.
                    it.clearSizeLock()
                }
                if (actionType == StickerView.ActionType.ROTATE) {
                    selectedItems.filter { it != controlBy }.forEach {
                        it.fitInParentHeight { }
                    }
                    // The others are fitted first without a callback. Only the controlling item's
                    // callback saves the selection, and it runs after its own fit, so the whole
                    // selection is saved once.
                    controlBy.fitInParentHeight {
                        updateFreeGridProperty(selectedItems)
                    }
                }
                else {
                    updateFreeGridProperty(selectedItems)
                }
            }
            else -> {}
        }
    }

    fun updateStickerViewById(id: Int) {
        info("updateStickerViewById, $id")

        val foundStickerView = stickerOperator.findSticker(id) ?: return
        val workspaceItem = viewModel.getWorkspaceItem(id) ?: return

        // Rebuilt only when the sticker currently belongs to a different container.
        val reinflatedStickerView = reinflateStickerView(foundStickerView) {
            foundStickerView.containerId != containerId
        }

        if (reinflatedStickerView is FrameControlStickerView) {
            val targetView = getChildWithId(id) ?: return
            val layoutParams = getFreeGridLayoutParams(targetView) ?: return
            reinflatedStickerView.setTargetView(
                targetView,
                Point(layoutParams.x, layoutParams.y),
                Point(layoutParams.width, layoutParams.height)
            )
        } else {
            reinflatedStickerView.updateViewProperties(
                x = workspaceItem.x,
                y = workspaceItem.y,
                width = workspaceItem.spanX,
                height = workspaceItem.spanY,
                rotation= workspaceItem.angle
            )
        }
    }

    private fun reinflateStickerView(sticker: StickerView, needToReinflate: () -> Boolean): StickerView {
        if (!needToReinflate()) {
            return sticker
        }

        info(
            "reinflateStickerView, ${sticker.id}, " +
                "index = ${pageIndex}"
        )
        // A plain sticker only changes container. A frame control is cleared and rebuilt around
        // this layout's child with the same id.
        if (isSticker(sticker)) {
            sticker.changeContainer(this, false)
            return sticker
        }

        // Read before clearFrameControlSticker so the rebuilt sticker can be given the same
        // selected state.
        val needRestoreSelectState = sticker.isSelectedState
        stickerOperator.clearFrameControlSticker(sticker)

        val targetView = getChildWithId(sticker.id) ?: return sticker
        val workspaceItem = viewModel.getWorkspaceItem(sticker.id) ?: return sticker

        val createdSticker = stickerOperator.addFrameControlSticker(
            container = this,
            circleControl = targetView.toStickerProperties(),
            targetView = targetView,
            checkSizeStrategy = getSizeStrategy(workspaceItem)
        )

        needRestoreSelectState.then { stickerOperator.onSelected(createdSticker) }
            .else_ { stickerOperator.onDeselected(createdSticker) }

        return createdSticker
    }

    private fun updateFreeGridProperty(updatedItems: List<StickerView>): List<FreeEditInfo> {
        // mapNotNull drops frame-control items whose target has no FreeGridLayoutParams, so those
        // items are never saved.
        val updatedInfo = updatedItems.mapNotNull {
            val freeEditInfo: FreeEditInfo? =
                if (isSticker(it)) {
                    val rect = it.rect
                    FreeEditInfo(
                        id = it.id,
                        container = it.containerId,
                        cellX = rect.left,
                        cellY = rect.top,
                        spanX = rect.width(),
                        spanY = rect.height(),
                        rotationY = it.stickerView.rotation,
                        rank = it.order
                    )
                } else {
                    val targetView = it.targetView
                    val layoutParams = getFreeGridLayoutParams(targetView)
                    layoutParams?.let { layoutParams ->
                        FreeEditInfo(
                            id = it.id,
                            container = it.containerId,
                            cellX = layoutParams.cellX,
                            cellY = layoutParams.cellY,
                            scale = layoutParams.scale,
                            rotationY = targetView.rotation,
                            rank = it.order
                        )
                    }
                }

            freeEditInfo
        }
        viewModel.updateFreeGridProperty(updatedInfo)
        return updatedInfo
    }

    override fun onSelectedItemMoveEvent(x: Int, y: Int, deltaX: Float, deltaY: Float) {
        val stickers = selectedItems.filter { isSticker(it) }
        val frameControlStickers = selectedItems.filter { !isSticker(it) }
        info("onItemMoveEvent[${stickers.size}][${frameControlStickers.size}] : $x, $y, $deltaX, $deltaY")
        // If any selected item rejects the delta on an axis, that axis is zeroed for the whole
        // selection so the items move together and keep their spacing.
        val fixedDx = if(selectedItems.firstOrNull { !it.isAcceptableTranslationX(deltaX) } != null)  0f else deltaX
        val fixedDy = if(selectedItems.firstOrNull { !it.isAcceptableTranslationY(deltaY) } != null)  0f else deltaY
        // Both axes were rejected, so nothing moves.
        if(fixedDx == 0f && fixedDy == 0f) return
        frameControlStickers.forEach {
            it.updateTranslation(fixedDx, fixedDy)
            translateTarget(it, fixedDx, fixedDy)
        }
        stickers.forEach {
            it.updateTranslation(fixedDx, fixedDy)
        }
    }

    override fun onTranslationChanged(deltaX: Float, deltaY: Float, controlBy: StickerView) {
        // Passes false because the sticker already moved and must not be re-synced from its
        // target.
        translateTarget(controlBy, deltaX, deltaY, false)
    }

    private fun translateTarget(stickerView: StickerView, deltaX: Float, deltaY: Float, updateStickerViewByTargetView: Boolean = true) {
        val targetView = stickerView.targetView
        val layoutParams = getFreeGridLayoutParams(targetView) ?: return
        val newPosition = Point(
            layoutParams.cellX + deltaX.roundToInt(),
            layoutParams.cellY + deltaY.roundToInt()
        )

        layoutParams.setup(newPosition)
        targetView.requestLayout()

        // The frame control is re-synced to the target's laid-out position and size after the
        // move.
        if(updateStickerViewByTargetView) {
            (stickerView as? FrameControlStickerView)?.updateByTargetView(targetView, Point(layoutParams.x, layoutParams.y), Point(layoutParams.width, layoutParams.height))
        }
    }

    override fun onSelectedItemControlEvent(x: Float, y: Float, scale: Float, rotation: Float, controlBy: StickerView) {
        val stickers = selectedItems.filter { isSticker(it) && it != controlBy }
        val frameControlStickers = selectedItems.filter { !isSticker(it) && it != controlBy }
        info("onItemControlEvent[${stickers.size}][${frameControlStickers.size}] : $x, $y, $scale, $rotation")
        // Read before the update so that a rejected rotation can be detected afterwards.
        val originalRotation = controlBy.stickerView.rotation
        if(isSticker(controlBy)) {
            controlBy.updateDeltaScaleAndRotation(scale, rotation, true)
        }
        else {
            // If the scale and rotation are accepted, the target is rescaled. Otherwise the target
            // is fitted back to the sticker.
            if(controlBy.updateDeltaScaleAndRotation(scale, rotation, true))
                updateTargetScale(controlBy)
            else
                fitTargetView(controlBy)
        }

        // A rotation that the controlling item did not take is passed on as 0, so the other
        // selected items never rotate past the one being dragged.
        val fixedRotation = if(originalRotation == controlBy.stickerView.rotation) 0f else rotation
        frameControlStickers.forEach {
            if(it.updateDeltaScaleAndRotation(scale, fixedRotation, false))
                updateTargetScale(it)
            else
                fitTargetView(it)
        }

        stickers.forEach {
            it.updateDeltaScaleAndRotation(scale, fixedRotation, false)
        }
    }


    override fun onItemUpdated(self: StickerView, controlBy: StickerView) {
        info("onItemUpdated? ${self == controlBy}")
        // Only frame controls own a separate target that must follow the new scale.
        if(!isSticker(self))
            updateTargetScale(self)

        // Saved once, from the controlling item, and not once for every updated item.
        if(self == controlBy) {
            updateFreeGridProperty(selectedItems)
        }
    }

    private fun updateTargetScale(view: StickerView) {
        // Nothing changes if the item or the target's layout params are missing.
        val item = viewModel.getWorkspaceItem(view.id) ?: return

        val contentRect = view.contentRect
        val scale = getUpdatedScale(item to Size(contentRect.width(), contentRect.height()))

        val targetView = view.targetView
        val layoutParams = getFreeGridLayoutParams(targetView) ?: return
        // shift the cell position so the item stays centred while its scale changes
        val posOffset = (1 - scale / layoutParams.scale) / 2f
        // With an old scale of 1.0, a new scale of 0.5 and a width of 200, posOffset is (1 - 0.5)
        // / 2 = 0.25, so cellX moves right by 50.
        val newPosition = Point(
            layoutParams.cellX + (layoutParams.width * posOffset).roundToInt(),
            layoutParams.cellY + (layoutParams.height * posOffset).roundToInt()
        )

        layoutParams.setup(newPosition, scale)
        updateItemStyle(targetView, item, scale)
        fitTargetView(view)
    }


}
//</editor-fold>
