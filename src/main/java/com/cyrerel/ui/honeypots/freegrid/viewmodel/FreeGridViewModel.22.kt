package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FreeGridViewModel(
    private val context: Context,
    private val uiContext: Context,
    private val freeGridRepository: FreeGridRepository,
) : ViewModel(), LogTag {

    override fun getTag() = this.javaClass.simpleName

    private data class LoadInfo(
        val containerId: Int,
        val loadType: FreeGridRepository.LoadType,
        val startPage: Int,
        val currentHoneyState: HoneyState,
        val displayTypeChanged: Boolean,
        val orientationChanged: Boolean
    )

    companion object {
        // visibility, fromGuideLine
        private val NOT_GUIDELINE_AREA = GuideLineOption(View.GONE, false)
        private val GUIDELINE_AREA = GuideLineOption(View.VISIBLE, true)
        /**
         * This hides the line but records that it was already shown during this pass.
         */
        private val FROM_GUIDELINE_AREA = GuideLineOption(View.GONE, true)

        /**
         * A new Point is built on each access, so a caller that mutates it cannot change what
         * later callers get.
         */
        val INVALID_POINT: Point
            get() = Point(-1, -1)
    }

    data class GuideLineOption(
        val visibility: Int,
        val fromGuideLine: Boolean
    )

    private var containerId = 0
    private var dragInfo: DragInfo? = null
    private lateinit var currentHoneyState: HoneyState

    private val _items = ObservableArrayList<FreeGridItem>()

    private val _horizontalGuideLine = MutableStateFlow(NOT_GUIDELINE_AREA)
    val horizontalGuideLine: StateFlow<GuideLineOption> = _horizontalGuideLine.asStateFlow()

    private val _sideGuideLine = MutableStateFlow(View.GONE)

    private var horizontalGuideLineJob: Job? = null

    fun setHorizontalGuideLine(dragViewInfo: DragViewInfo?, show: Boolean) {
        if (!show || dragViewInfo == null) {
            // The pending timer is cancelled first, so a delayed FROM_GUIDELINE_AREA cannot
            // overwrite this reset afterwards.
            horizontalGuideLineJob?.cancel("show: $show, dragViewInfo: $dragViewInfo")
            _horizontalGuideLine.value = NOT_GUIDELINE_AREA
            return
        }

        // The guide line area is a band of 50px above and below the vertical center of the cell layout.
        val guideLineStart = (getCellLayoutSize().y / 2) - 50
        val guideLineEnd = (getCellLayoutSize().y / 2) + 50
        val yPosition = dragViewInfo.dragViewCenter.y
        // With a cell layout height of 1000, the band is 450..550, and both ends count as inside.
        val option = when (yPosition) {
            in guideLineStart..guideLineEnd -> GUIDELINE_AREA
            else -> NOT_GUIDELINE_AREA
        }

        if (option == NOT_GUIDELINE_AREA) {
            // Cancelling here keeps a late timer from hiding a line that has already been reset.
            horizontalGuideLineJob?.cancel("not guideLine area")
            _horizontalGuideLine.value = option
        } else {
            // While fromGuideLine is true, the drag has already entered the band, so staying
            // inside it neither re-shows the line nor restarts the timer. The line shows once per
            // entry into the band.
            when (horizontalGuideLine.value.fromGuideLine) {
                true -> {
                }
                false -> {
                    _horizontalGuideLine.value = option
                    // After 800 ms the line hides but fromGuideLine stays true. It stays hidden
                    // until the drag leaves the band and resets to NOT_GUIDELINE_AREA.
                    horizontalGuideLineJob = viewModelScope.launch {
                        delay(800)
                        _horizontalGuideLine.value = FROM_GUIDELINE_AREA
                    }.also { job ->
                        job.invokeOnCompletion {
                            // The message passed to cancel() is logged here. Failures other than
                            // cancellation are not logged.
                            when (it) {
                                is CancellationException -> {
                                    info("horizontalGuideLineJob cancel, ${it.message}")
                                }

                                null -> {
                                    info("horizontalGuideLineJob complete")
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    fun setSideGuideLine(dragViewInfo: DragViewInfo? = null, show: Boolean) {
        val visibility = when {
            show && dragViewInfo != null -> {
                dragViewInfo.realViewRect.let { draggedItemPosition ->
                    when {
                        // The side line shows when any edge of the dragged view leaves the cell
                        // layout. An edge lying exactly on the bound, such as right == width,
                        // keeps it hidden.
                        draggedItemPosition.left < 0 ||
                                draggedItemPosition.top < 0 ||
                                draggedItemPosition.right > getCellLayoutSize().x ||
                                draggedItemPosition.bottom > getCellLayoutSize().y -> {
                            View.VISIBLE
                        }
                        else -> View.GONE
                    }
                }
            }
            else -> View.GONE
        }

        _sideGuideLine.value = visibility
    }

    fun requestStickerClone(source: FreeGridItem.Sticker) {
        val item = StickerItem(
            id = -1,
            type = source.item.type,
            orientation = source.item.orientation,
            image = source.item.image,
            resourceId = source.item.resourceId,
            text = source.item.text,
            attribute = source.item.attribute,
            temporary = true
        )
        // The same offset is added to x and y, so the clone appears diagonally shifted from the
        // source.
        uiContext.resources.getDimensionPixelSize(R.dimen.sticker_clone_position_offset).also {
            val x = source.x + it
            val y = source.y + it
            (createNewItem(item, source.pageId, x, y, false, false) as? FreeGridItem.Sticker)?.let { cloneItem ->
                cloneItem.x = x
                cloneItem.y = y
                cloneItem.spanX = source.spanX
                cloneItem.spanY = source.spanY
                cloneItem.angle = source.angle
                _items.add(cloneItem)
                freeGridRepository.insert(cloneItem)
            }
        }
    }

    fun removeAppWidget(widgetId: Int): Boolean? {
        val temp = _items.filterIsInstance<FreeGridItem.Widget>()
        val targetWidget = temp.find { it.appWidgetId == widgetId }
        // This returns null when no widget has this id, otherwise the result of remove(). Only the
        // in-memory list changes; the repository is not called.
        return targetWidget?.let { _items.remove(it) }
    }

    fun reapplyUI() {
        info("reapplyUI")
    }

    /**
     * This prefers the owning application's label and falls back to the provider's own label. It
     * is empty when appWidgetInfo is null, so it never returns null.
     */
    private fun getLabel(appWidgetInfo: AppWidgetProviderInfo?): CharSequence {
        var label: CharSequence? = null
        if (appWidgetInfo != null) {
            try {
                val appInfo = appWidgetInfo.activityInfo?.packageName?.let {
                    context.packageManager.getApplicationInfo(it, 0)
                }

                label = appInfo?.loadLabel(context.packageManager)
            } catch (exception: PackageManager.NameNotFoundException) {
                label = null
            }
        }

        if (label == null) {
            label = appWidgetInfo?.loadLabel(context.packageManager) ?: ""
        }

        return label
    }

    private fun handleOutsidePageItems(pageRank: Int) {}

    /**
     * Every member has a default, so implementers override only what they need. currentPageId
     * defaults to -1.
     */
    interface FreeGridDataObserver {
        val currentPageId: Int
            get() = -1

        fun notifyItemsRemoved(removed: List<FreeGridItem>) {}
        fun notifyDrop(dragInfo: DragInfo) {}
        fun notifyLocateApp(item: FreeGridItem, itemInFolder: IconItem?) {}
        fun notifyFolderItemsChanged(item: FreeGridItem, doOnEnd: (() -> Unit)?) {}
    }
}
