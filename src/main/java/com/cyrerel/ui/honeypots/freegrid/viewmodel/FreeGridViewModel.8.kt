package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.context.getOrientation
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.util.InterpolatorUtil
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

// Page-edit, select, widget-list and item-edit transitions driven by the home state,
// shutdown broadcast registration, and drag bookkeeping of FreeGridViewModel.
// Members used here but declared elsewhere in this class:
//   val cellLayoutSize: Point
//   val commonItemStyle: StateFlow<ItemStyle>
//   val changedHoneyState: HoneyState
//   fun getPageIdByRank(pageRank: Int): Int
//   fun saveCommonWorkspaceItemStyle(itemStyle: ItemStyle)
//   fun notifyChangedAppItemStyle(style: ItemStyle? = null, integer: Int? = null)
//   interface FreeGridDataObserver
@HiltViewModel
class FreeGridViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val honeySharedData: HoneySharedData
) : ViewModel(), LogTag {

    override val TAG: String = this::class.java.simpleName

    fun setUpWidgetConfigurationRunnable(runnable: (Int, Boolean, Point) -> Boolean) {
        widgetConfigurationRunnable = runnable
    }

    fun setUpShortcutConfigurationRunnable(runnable: (Intent) -> Unit) {
        shortcutConfigurationRunnable = runnable
    }

    fun setUpShortcutFolderDropRunnable(runnable: (IconView, List<DragItem>) -> Unit) {
        shortcutFolderDropRunnable = runnable
    }

    fun setUpStackedWidgetUpdateRunnable(runnable: (Int, List<Any>) -> Unit) {
        stackedWidgetUpdateRunnable = runnable
    }

    fun setUpStackedWidgetChildPackageRetriever(lambda: (Int) -> ArrayList<String>) {
        stackedWidgetChildRetriever = lambda
    }

    fun setUpWhiteBgColorUpdater(lambda: (Int) -> Unit) {
        onWhiteBgChanged = lambda
    }

    fun setUpShutdownTasksRunnable(runnable: () -> Unit) {
        widgetShutdownTasksLambda = runnable
    }

    fun registerBroadcast() {
        // Previews never register, so unRegisterBroadcast skips them the same way.
        if (isPreview) return

        try {
            context.registerReceiver(
                shutdownReceiver,
                IntentFilter(Intent.ACTION_SHUTDOWN)
            )
        } catch (e: Exception) {
            errorInfo("exception occurred while registering shutdown receiver : $e")
        }
    }

    fun unRegisterBroadcast() {
        if (isPreview) return

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and logged here.
            context.unregisterReceiver(shutdownReceiver)
        } catch (e: Exception) {
            errorInfo("exception occurred while unregistering shutdown receiver : $e")
        }
    }

    fun modeProgress(
        new: HoneyState,
        current: HoneyState,
        progress: Float
    ) {
        when (new) {
            HomeScreen.Edit -> {
                updatePageEdit(true, progress)
                updateHomeAlpha(true, progress)
            }

            HomeScreen.Normal -> {
                updateHomeAlpha(true, progress)
                // Returning to Normal undoes whichever overlay was active; Edit and Normal both
                // collapse the page-edit layout.
                when (current) {
                    HomeScreen.Edit, HomeScreen.Normal -> {
                        updatePageEdit(false, progress)
                    }

                    HomeScreen.Select -> {
                        updateSelect(false, progress)
                    }

                    HomeScreen.FreeGridItemEdit -> {
                        updateFreeGridItemEdit(false, progress)
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }

            HomeScreen.Drag -> {
                updateHomeAlpha(true, progress)
                // A drag leaves the page-edit layout in place and only collapses select or
                // item-edit.
                when (current) {
                    HomeScreen.Select -> {
                        updateSelect(false, progress)
                    }

                    HomeScreen.FreeGridItemEdit -> {
                        updateFreeGridItemEdit(false, progress)
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }

            // Only here is home hidden while the cell layout background changes with it.
            HomeScreen.WidgetList -> {
                updateWidgetList(true, progress)
                updateHomeAlpha(false, progress)
            }

            HomeScreen.OpenFolder -> {
                // Home is already hidden when a folder opens from AddWidgetFolder or FolderSelect,
                // so leave alpha alone rather than animate it again.
                if (_alpha.value == 0f && (current is HomeScreen.AddWidgetFolder
                        || current is HomeScreen.FolderSelect)
                ) {
                    return
                }
                updateHomeAlpha(false, progress)
            }

            HomeScreen.AddWidgetFolder, HomeScreen.FolderSelect,
            HomeScreen.StackedWidgetEdit, HomeScreen.CreateStackWidgetList,
            HomeScreen.EditStackWidgetList -> {
                updateHomeAlpha(false, progress)
            }

            HomeScreen.Select -> {
                updateSelect(true, progress)
            }

            HomeScreen.FreeGridItemEdit -> {
                updateFreeGridItemEdit(true, progress)
            }
            else -> { /*no-op*/ }
        }
    }

    fun initWorkspaceLayoutParameter() {
        // Size first, then the shared style, then a notify with no arguments so observers pick up
        // both.
        saveWorkspaceLayoutParameter()
        saveCommonWorkspaceItemStyle(commonItemStyle.value)
        notifyChangedAppItemStyle()
    }

    private fun saveWorkspaceLayoutParameter() {
        // A zero width or height means the layout has not been measured; publishing it would hand
        // readers an unusable workspace size.
        if (cellLayoutSize.x == 0 || cellLayoutSize.y == 0) {
            info("View size is invalid")
            return
        }
        val sharedStore: MutableStateFlow<Bundle>? = honeySharedData.getState("GetWorkspaceLayoutParameter")
        // The Bundle is filled in place; when the shared state is absent nothing is saved.
        sharedStore?.value?.apply {
            putParcelable("workspaceSize", cellLayoutSize)
            info("Save freegrid width and height=${cellLayoutSize}")
        }
        // Orientation is stored next to the size so readers can tell which orientation that size
        // was measured in.
        honeySharedData.getState("GetWorkspaceLayoutParameter")?.value?.apply {
            putInt("workspaceOrientation", context.getOrientation())
        }
    }

    private fun resetPageEdit() {
        _cellLayoutScale.value = 1f
        _cellLayoutTranslationY.value = 0f
        _cellLayoutTranslationX.value = 0f
        _pageEditVisibility.value = View.GONE
        _pageEditAlpha.value = 0f
        _pageIndicatorTranslationY.value = 0f
        _pageIndicatorTranslationX.value = 0f
        _cellLayoutBackground.value = Pair(false, 0f)
        // Every value is reset to its Normal state; pageSpacings must contain HomeScreen.Normal.
        _pageSpacing.value = pageSpacings.getValue(HomeScreen.Normal)
    }

    private fun updatePageEdit(show: Boolean, progress: Float) {
        val pageEditProgress = if (show) {
            pageEditStateAnimation.getInterpolatedValue(progress)
        } else {
            // Hiding runs the same curve backwards: progress 0 leaves full edit layout, progress 1
            // returns to Normal.
            1 - pageEditStateAnimation.getInterpolatedValue(progress)
        }
        _cellLayoutScale.value =
            getValueForState(scaleFactors, HomeScreen.Edit, pageEditProgress)
        _cellLayoutTranslationY.value =
            cellLayoutTranslationYFactor.getValue(HomeScreen.Edit) * pageEditProgress
        _cellLayoutTranslationX.value =
            cellLayoutTranslationXFactor.getValue(HomeScreen.Edit) * pageEditProgress
        _pageIndicatorTranslationY.value =
            pageIndicatorTranslationYFactors.getValue(HomeScreen.Edit) * pageEditProgress
        _pageIndicatorTranslationX.value =
            pageIndicatorTranslationXFactors.getValue(HomeScreen.Edit) * pageEditProgress
        _pageEditAlpha.value = pageEditProgress
        _cellLayoutBackground.value = Pair(true, pageEditProgress)
        _pageSpacing.value =
            getValueForState(pageSpacings, HomeScreen.Edit, pageEditProgress)
    }

    private fun updateSelect(show: Boolean, progress: Float) {
        // Unlike page edit, select uses raw linear progress with no interpolator.
        val selectProgress = if (show) progress else 1 - progress
        _cellLayoutScale.value =
            getValueForState(scaleFactors, HomeScreen.Select, selectProgress)
        _pageIndicatorScale.value =
            getValueForState(scaleFactors, HomeScreen.Select, selectProgress)
        _pageIndicatorTranslationY.value =
            pageIndicatorTranslationYFactors.getValue(HomeScreen.Select) * selectProgress
        _cellLayoutTranslationY.value =
            cellLayoutTranslationYFactor.getValue(HomeScreen.Select) * selectProgress
        _cellLayoutTranslationX.value =
            cellLayoutTranslationXFactor.getValue(HomeScreen.Select) * selectProgress
        _pageSpacing.value =
            getValueForState(pageSpacings, HomeScreen.Select, selectProgress)
    }

    private fun updateWidgetList(show: Boolean, progress: Float) {
        val widgetListProgress = if (show) progress else 1 - progress
        // The cell layout background fades out as the widget list comes in, e.g. progress 0.25
        // while showing gives 0.75.
        _cellLayoutBackground.value = Pair(true, 1 - widgetListProgress)
    }

    private fun updateFreeGridItemEdit(show: Boolean, progress: Float) {
        val itemEditProgress = if (show) progress else 1 - progress
        _freeGridItemEditAlpha.value = itemEditProgress
        // The common edit tool is chosen both when showing and when hiding item edit.
        _editToolShowing.value = EditToolDisplay.COMMON_EDIT_TOOL
    }

    // Interpolates an integer value between the Normal state and the given state
    private fun getValueForState(
        map: Map<HoneyState, Int>,
        state: HoneyState,
        progress: Float
    ): Int {
        // Both states must be keys of the map, or getValue throws NoSuchElementException.
        val start = map.getValue(HomeScreen.Normal)
        val end = map.getValue(state)
        // toInt truncates toward zero, e.g. start 0, end 10, progress 0.55 gives 5.5, stored as 5.
        return (start.toFloat() + progress * (end - start)).toInt()
    }

    private fun getValueForState(
        map: Map<HoneyState, Float>,
        state: HoneyState,
        progress: Float
    ): Float {
        val start = map.getValue(HomeScreen.Normal)
        val end = map.getValue(state)
        return start + progress * (end - start)
    }

    private fun updateHomeAlpha(show: Boolean, progress: Float) {
        // Skip when alpha already sits at the target, except a partial OpenFolder transition,
        // which may be running in reverse and must still move alpha back.
        if ((_alpha.value == 1f && show) || (_alpha.value == 0f && !show)) {
            if (changedHoneyState == HomeScreen.OpenFolder && (progress < 1f)) {
                info("updateHomeAlpha reverse: ${_alpha.value} $progress")
            } else {
                return
            }
        }
        val interpolated = when (show) {
            true -> InterpolatorUtil.ACCEL_2_INTERPOLATOR.getInterpolation(progress)
            false -> InterpolatorUtil.DEACCEL_2_INTERPOLATOR.getInterpolation(progress)
        }
        _alpha.value = if (show) interpolated else 1 - interpolated
    }

    fun initDrag(dragInfo: DragInfo) {
        // True if at least one dragged item is a widget, stacked widget or folder; plain apps and
        // shortcuts alone give false.
        isItemDragged = dragInfo.dragItems.map {
            it.item
        }.any {
            it is WidgetItem || it is StackedWidgetItem || it is FolderItem
        }
        // Drop points are cleared for each new drag so an earlier drop position is never reused.
        dropPoint = INVALID_POINT
        dropPointBasedOnCellLayout = INVALID_POINT
    }

    fun notifyDrop() {
        dragInfo?.let {
            dataObserver.notifyDrop(it)
        }
    }

    private fun getItems(page: Int): List<FreeGridItem> {
        return items.filter {
            // page is a rank converted to a page id; stickers are never counted as page items.
            it !is FreeGridItem.Sticker && it.pageId == getPageIdByRank(page)
        }
    }

    fun initDragViewInfo(dragView: View?, dragViewInfo: DragViewInfo) {
        // Only logs, and only for spannable widgets whose minimum span exceeds the span they were
        // dropped with.
        if ((dragView is SpannableWidgetView) && dragViewInfo.isMinSpanWrong) {
            printLogForWrongSpanWidgetDrop(dragView, dragViewInfo)
        }
    }

    private fun printLogForWrongSpanWidgetDrop(dragView: View, dragViewInfo: DragViewInfo) {
        infoToFile(
            context, viewModelScope,
            "$dragView min span is larger than current span, $dragViewInfo"
        )
    }

    companion object {
        /**
         * A getter, so every read builds a fresh (-1, -1); a caller that mutates the Point it got
         * from dropPoint cannot change the sentinel seen by later reads.
         */
        val INVALID_POINT: Point
            get() = Point(-1, -1)
    }
}
