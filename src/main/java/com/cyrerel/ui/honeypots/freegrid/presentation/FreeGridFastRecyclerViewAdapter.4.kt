package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Point
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.action.FolderPreClickListener
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.FolderOption
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.SpannableIconItem
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.launch

internal class FreeGridFastRecyclerViewAdapter(
    private val viewModel: FreeGridViewModel,
    private val pivModel: FreeGridPageIndicatorViewModel,
    private val sharedViewModel: FreeGridSharedViewModel,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    LogTag, FreeGridViewModel.FreeGridDataObserver, DragListener {

    companion object {
        private const val LARGE_FOLDER_BOUNCE_ANIM_DURATION = 550L
        private const val LARGE_FOLDER_BOUNCE_ANIM_START_DELAY = 50L
        private val LARGE_FOLDER_BOUNCE_ANIM_INTERPOLATOR = PathInterpolator(0.395f, 0f, 0.06f, 1f)
    }

    private val freeGridItems = ArrayList<FreeGridItem>()
    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()

    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun updateItemForKeyboard(mode: Int) {
        pageHolders.map {
            it.binding.freeGridCellLayout
        }.forEach { item ->
            item as ViewGroup
            for (pos in 0 until item.childCount) {
                val view = item.getChildAt(pos)
                // Applies the same focusable mode to every child of every bound page.
                view.focusable = mode
            }
        }
    }

    private fun createFolderPreClickListener(item: FolderItem) : FolderPreClickListener {
        return object : FolderPreClickListener {
            /**
             * Returning true consumes the click; false lets the normal folder handling run.
             */
            override fun onClick(view: View, container: Int): Boolean {
                info("folder preClicked $item")
                if (viewModel.isMultiSelectMode.value?.visibility == true) {
                    if (view is IconView) {
                        view.toggleCheckBox()
                        updateSelectedItems(item.id, view.isChecked)
                    }
                    return true
                }

                when (viewModel.changedHoneyState) {
                    // While dragging, a click is swallowed only if an item is actually being
                    // dragged.
                    HomeScreen.Drag -> if (viewModel.isItemDragged) {
                        info("folder preClick, Item is dragging")
                        return true
                    }
                    HomeScreen.FreeGridItemEdit -> {
                        // Edit handling runs in the view's scope, but the click is consumed at
                        // once.
                        view.viewScope.launch {
                            onFolderPreClickEdit(view)
                        }
                        return true
                    }
                    else -> {
                    }
                }
                return false
            }
        }
    }

    private fun inflateAndAddIcon(
        page: CellLayout,
        app: FreeGridItem
    ): FreeGridItem {
        val freeGridItem = init(app)
        // The finally block keeps begin and end sections paired even if inflation throws.
        Trace.beginSection("$TAG inflateIconHoney ${freeGridItem.id}")
        try {
            inflateIconHoney(freeGridItem, page, createData(freeGridItem))
        } finally {
            Trace.endSection()
        }
        info("inflateAndAddIcon, item=${freeGridItem}")
        return freeGridItem
    }

    private fun init(freeGridItem: FreeGridItem): FreeGridItem {
        // The apps button takes no part in multi-select. Every item must be an IconItem or the
        // casts throw.
        if (freeGridItem !is FreeGridItem.AppsButton) {
            (freeGridItem.item as IconItem).multiSelectMode = viewModel.isMultiSelectMode
        }
        (freeGridItem.item as IconItem).style = MutableLiveData(viewModel.itemLayoutStyle.createItemStyle(freeGridItem.scale, freeGridItem.id.toString()).copyDeep())
        return freeGridItem
    }

    private fun createData(freeGridItem: FreeGridItem): List<Any?> {
        // The first element is the item type value and the second is its payload. Unknown types
        // give an empty list.
        return when (freeGridItem) {
            is FreeGridItem.App -> {
                listOf(ItemType.APP.value, freeGridItem.item)
            }
            is FreeGridItem.Folder -> {
                val spanX = freeGridItem.spanX
                val spanY = freeGridItem.spanY
                val style = viewModel.itemLayoutStyle.createSpannableItemStyle(Point(spanX, spanY), freeGridItem.scale)
                // The style goes on both the wrapper and the inner item so they stay in step.
                freeGridItem.spannableStyle = style
                freeGridItem.item.spannableStyle = style
                listOf(ItemType.FOLDER.value,
                    FolderOption(freeGridItem.item, HomeScreen.Normal, createFolderPreClickListener(freeGridItem.item), 0,
                        sharedViewModel.getAgainstDirtyPackage,
                        viewModel.loading.value as Boolean,
                        isPreview = viewModel.isPreview,
                        replaceFolderIconView = ::replaceFolderIconView, onLoadSpannableStyle = { itemId, spanPoint ->
                            val item = viewModel.getWorkspaceItem(itemId)
                            item?.let {
                                // Yields null when the item is no longer in the workspace.
                                val style = viewModel.itemLayoutStyle.createSpannableItemStyle(spanPoint, freeGridItem.scale)
                                (it as? FreeGridItem.Folder)?.spannableStyle = style
                                (it as? FreeGridItem.Folder)?.item?.spannableStyle = style
                                style
                            }
                        })
                )
            }
            is FreeGridItem.DeepShortcut -> {
                listOf(ItemType.DEEP_SHORTCUT.value, freeGridItem.item)
            }
            is FreeGridItem.PairApps -> {
                listOf(ItemType.PAIR_APPS.value,freeGridItem.item)
            }
            is FreeGridItem.Shortcut -> {
                listOf(ItemType.SHORTCUT.value, freeGridItem.item)
            }
            is FreeGridItem.AppsButton -> {
                listOf(ItemType.APPS_BUTTON.value, freeGridItem.item)
            }
            else -> emptyList()
        }
    }

    private fun replaceFolderIconView(itemId: Int, view: View, span: Point): Boolean {
        info("replaceFolderView requested $itemId $view $span")
        val data = viewModel.getWorkspaceItem(itemId) ?: return false
        val page = getPageById(data.pageId)?.let { it.freeGridCellLayout } ?: return false
        if (page.replaceFolderIconView(itemId, view, span.x, span.y)) {
            setIconListener(view, data, page)
            // If the adapter list lacks the item, the view is already swapped and its listener
            // set, yet false is returned.
            val item = freeGridItems.firstOrNull { item -> item.id == data.id } ?: return false
            // Both flags must be read before setPos below overwrites item's old position. An
            // unchanged x or y means the folder kept that edge and grew right or down; a changed
            // one means it grew left or up.
            val isRightDirection = data.x == item.x
            val isBottomDirection = data.y == item.y
            item.spanX = span.x
            item.spanY = span.y
            data.spanX = span.x
            data.spanY = span.y
            item.setPos(data.x, data.y)
            // A 1x1 result keeps its current style and triggers no bounce.
            if (span.x != 1 || span.y != 1) {
                (data as? SpannableIconItem)?.spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(span, data.scale)
                startLargeFolderBounceAnim(data, isRightDirection, span, isBottomDirection)
            }
            info("replaceFolderView changed $data")
            return true
        }
        return false
    }

    /**
     * Pushes neighbours away from a folder that grew. The first pass takes items whose rows
     * overlap the folder's rows: those at or past the new right edge when growing right, else
     * those left of the folder. Example: folder at x=2 grown to spanX=2 moves items with x >= 4.
     * The second pass does the same for columns and vertical growth.
     */
    private fun startLargeFolderBounceAnim(item: FreeGridItem, isRightDirection: Boolean, span: Point, isBottomDirection: Boolean) {
        val animatorSet = AnimatorSet()
        freeGridItems.filter { it.y <= item.y + span.y - 1 && it.y >= (item.y - it.spanY + 1)
                && (if (isRightDirection) it.x >= item.x + span.x else it.x < item.x)
        }.forEach {
            createLargeFolderAnim(it, isRightDirection, false)?.apply {
                // Every animator is played together in one set; each carries its own 50 ms start
                // delay.
                animatorSet.play(this)
            }
        }
        freeGridItems.filter { it.x <= item.x + span.x - 1 && it.x >= (item.x - it.spanX + 1)
                && (if (isBottomDirection) it.y >= item.y + span.y else it.y < item.y)
        }.forEach {
            createLargeFolderAnim(it, isBottomDirection, true)?.apply {
                animatorSet.play(this)
            }
        }
        animatorSet.start()
    }

    /**
     * Returns null when no holder is bound for the page the indicator shows, or no view sits at
     * the target's cell, so that item simply doesn't move.
     */
    private fun createLargeFolderAnim(targetItem: FreeGridItem, isPositive : Boolean, isVertical : Boolean) : ValueAnimator? {
        // Translation runs from 0 to a peak at 90% of the run, then back to 0, so the view ends
        // where it started.
        val translationKeyframes = PropertyValuesHolder.ofKeyframe(
            if (isVertical) View.TRANSLATION_Y else View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.9f, getLargeFolderBounceAnimTranslation(isPositive)),
            Keyframe.ofFloat(1f, 0f))
        val pageHolder = pageHolders.firstOrNull {
            it.binding.pageId == viewModel.getPageIdByRank(pivModel.currentPage.value)
        }?.binding ?: return null
        val page = pageHolder.freeGridCellLayout
        val view = page.getChildAt(targetItem.x, targetItem.y) ?: return null
        val anim = ObjectAnimator.ofPropertyValuesHolder(view, translationKeyframes)
        anim.interpolator = LARGE_FOLDER_BOUNCE_ANIM_INTERPOLATOR
        anim.duration = LARGE_FOLDER_BOUNCE_ANIM_DURATION
        anim.startDelay = LARGE_FOLDER_BOUNCE_ANIM_START_DELAY
        return anim
    }
}
