package com.cyrerel.ui.honeypots.freegrid.presentation

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetManagerHelper
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem.Widget
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeGridFastRecyclerViewAdapter(
    private val viewModel: FreeGridViewModel,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val freeGridWorkspacePotLifeCycle: LifecycleOwner,
    private val honeySystemSource: HoneySystemSource,
    private val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val vibratorUtil: VibratorUtil,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    abstract class CellLayoutHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

    private val freeGridItems: ArrayList<FreeGridItem> = ArrayList()
    private val addWidgetJobs: MutableMap<Int, Job> = mutableMapOf()
    private val deferredWidget: MutableMap<Int, HoneyAppWidgetProviderInfo?> = mutableMapOf()

    /**
     * Pending add jobs are cancelled first so that an earlier add for the same widget cannot
     * attach a second view after this rebuild. Items whose page cannot be found are skipped.
     */
    fun reinflateWidgets() {
        cancelAddWidgetJobs()
        val items = freeGridItems.filterIsInstance<Widget>()
        for (item in items) {
            val freeGridCellLayout = getPageById(item.pageId)?.freeGridCellLayout ?: continue
            // Reusing the provider info of the attached view lets addWidget skip the lookup. It is
            // null when the child is missing or its info is not a HoneyAppWidgetProviderInfo, and
            // then the lookup runs again.
            val previousWidget =
                freeGridCellLayout.getChildWithId(item.id) as? WidgetHostViewContainer
            val providerInfo =
                previousWidget?.honeyAppWidgetHostView?.appWidgetInfo as? HoneyAppWidgetProviderInfo
            // The old span is freed before the new container is added into the same cells.
            freeGridCellLayout.removeItem(item.x, item.y, item.spanX, item.spanY)
            addWidget(
                targetView = freeGridCellLayout,
                item = item,
                reinflateInfo = providerInfo,
                useBackgroundDispatcher = true
            )
        }
    }

    override fun notifyItemsRemoved(hideAppList: List<FreeGridItem>) {
        hideAppList.forEach { removeHoney(it) }
    }

    private fun removeHoney(item: FreeGridItem) =
        findHoney(item)?.let { parentHoney.removeHoney(it) }

    /**
     * The job is keyed by appWidgetId. A later call for the same id overwrites the map entry
     * without cancelling the earlier job.
     */
    fun addWidget(targetView: CellLayout, item: Widget, boostAppWidgetOptionChanged: Boolean? = false,
                  reinflateInfo: HoneyAppWidgetProviderInfo? = null,
                  useBackgroundDispatcher: Boolean = false,
                  deferAddWidget: Boolean = false){
        // The trace section ends in finally. It covers only the setup and scheduling, so the
        // launched work may run after endSection.
        try {
            Trace.beginSection("addWidget")
            val context = targetView.context
            val itemWidgetId: Int = item.appWidgetId
            val gridSize: Point = targetView.gridSize
            // SmartSwitch-restored items get a dummy container instead of a real host view.
            val isSmartSwitchIcon = item.restored == IconState.SMARTSWITCH_RESTORED.state
            // The widget is added right away when its page is one of the visible pages.
            val immediate = targetView.frViewTypeParent?.visibleChildrenRange
                ?.any { item.pageId == getPageIdFromRank(it) } ?: false
            // The size is captured at call time and is not re-read when the job runs later.
            val cellLayoutInfo = CellLayoutInfo(
                (targetView as? FreeGridCellLayout)?.cellLayoutSizeForWidget
                    ?: targetView.cellLayoutSize,
                gridSize
            )
            info(
                "addWidget immediate=$immediate item=$item boostAppWidgetOptionChanged=$boostAppWidgetOptionChanged"
            )
            var targetDispatcher: CoroutineDispatcher = defaultDispatcher
            var targetMainDispatcher: CoroutineDispatcher = mainDispatcher
            // The main-immediate dispatcher is used for both the lookup and the attach only when
            // the page is visible and background use was not requested. Otherwise the lookup runs
            // on the default dispatcher and the attach is posted to main.
            if(!useBackgroundDispatcher && immediate) {
                targetDispatcher = mainImmediateDispatcher
                targetMainDispatcher = mainImmediateDispatcher
            }
            val job = targetView.viewScope.launch(targetDispatcher) {
                val appWidgetInfo = reinflateInfo
                    ?: WidgetManagerHelper(context).getLauncherAppWidgetInfo(itemWidgetId, gridSize)

                withContext(targetMainDispatcher) {
                    // With no provider info, nothing is attached and the item is handed to
                    // onInvalidWidgetInfo.
                    val providerInfo = appWidgetInfo ?: run {
                        onInvalidWidgetInfo(itemWidgetId, item)
                        return@withContext
                    }
                    val widgetContainer: WidgetHostViewContainer = getWidgetContainer(
                        isSmartSwitchIcon, context, item, itemWidgetId, providerInfo, targetView)
                    widgetContainerSetOnLongClickListener(widgetContainer, context, itemWidgetId, gridSize, item)
                    widgetContainerSetOnTouchListener(widgetContainer, context, itemWidgetId, gridSize, item)
                    widgetContainerSetOnFocusChangeListener(widgetContainer, item)
                    validateWidgetContainer(
                        item, targetView, widgetContainer, cellLayoutInfo,
                        boostAppWidgetOptionChanged, deferAddWidget)
                }
            }
            addWidgetJobs[item.appWidgetId] = job
            deferredWidget[item.appWidgetId] = reinflateInfo
        } finally {
            Trace.endSection()
        }
    }

    fun cancelAddWidgetJobs() {
        addWidgetJobs.forEach { (_, job) ->
            job.cancel()
        }
        // Clearing the map after cancelling means a later cancel only touches jobs started since.
        addWidgetJobs.clear()
    }

    private fun getWidgetContainer(
        isSmartSwitchIcon: Boolean,
        context: Context,
        item: Widget,
        itemWidgetId: Int,
        appWidgetInfo: AppWidgetProviderInfo,
        targetView: CellLayout
    ) : WidgetHostViewContainer {
        // Both branches set itemId on the container and its host view, which is what
        // getChildWithId(item.id) matches in reinflateWidgets.
        return if (isSmartSwitchIcon) {
            appWidgetHost.createDummyWidgetContainer(
                context,
                freeGridWorkspacePotLifeCycle,
                item.spannableStyle).also {
                it.itemId = item.id
                it.honeyAppWidgetHostView.itemId = item.id
            }
        } else {
            appWidgetHost.createWidgetContainer(
                context,
                itemWidgetId,
                appWidgetInfo,
                item.spannableStyle,
                freeGridWorkspacePotLifeCycle,
                Point(item.spanX, item.spanY),
                viewModel.isPreview()).also {
                it.itemId = item.id
                it.honeyAppWidgetHostView.itemId = item.id
            }
        }
    }

    private fun widgetContainerSetOnLongClickListener(
        widgetContainer: WidgetHostViewContainer, context: Context, itemWidgetId: Int, gridSize: Point,
        item: Widget) {
        // Returning false in drag state or while a quick option is shown leaves the long click
        // unconsumed.
        widgetContainer.setOnLongClickListener { view ->
            if (viewModel.changedHoneyState == HomeScreen.Drag)  {
                info("skip long click widget in drag state")
                return@setOnLongClickListener false
            }

            if(quickOptionController.isShowQuickOption()) {
                info("skip long click item quickOption is showing")
                return@setOnLongClickListener false
            }

            startQuickOptionForWidgetItem(context, itemWidgetId, gridSize, item, view)
        }
    }

    private fun widgetContainerSetOnTouchListener(
        widgetContainer: WidgetHostViewContainer, context: Context, itemWidgetId: Int, gridSize: Point,
        item: Widget) {
        // A secondary-button press opens the quick option on ACTION_DOWN. The listener always
        // returns false, so the touch still reaches the view's normal handling.
        widgetContainer.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN
                && event.buttonState == MotionEvent.BUTTON_SECONDARY) {
                startQuickOptionForWidgetItem(context, itemWidgetId, gridSize, item,  view)
            }
            false
        }
    }

    private fun widgetContainerSetOnFocusChangeListener(
        widgetContainer: WidgetHostViewContainer, item: Widget) {
        widgetContainer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                startWidgetFocusOutlineView(item)
            } else {
                clearWidgetFocusOutlineView(item)
            }
        }
    }

    private fun startQuickOptionForWidgetItem(context: Context, itemWidgetId: Int, gridSize: Point,
                                              item: FreeGridItem.Widget, view: View): Boolean {
        // The provider info is looked up again synchronously here and may be null. getLabel
        // handles that case.
        val appWidgetInfo = WidgetManagerHelper(context).getLauncherAppWidgetInfo(
                itemWidgetId, gridSize
        )

        // The container's current label wins. Otherwise the label falls back to the provider's
        // application label.
        var label = (view as? WidgetHostViewContainer)?.currentLabel
        if (label == null) {
            val labelCharSequence = getLabel(appWidgetInfo, context)
            label = labelCharSequence.toString()
        }
        item.label = label
        vibratorUtil.performHapticFeedback(view)
        val result = startQuickOption(
            view,
            item,
            item as PopupAnchorInfo,
            label
        )
        return result
    }

    private fun getLabel(appWidgetInfo: AppWidgetProviderInfo?, context: Context): CharSequence {
        // A missing package yields null here, and the provider's own label is used instead. With
        // no provider info the result is an empty string.
        val label = try {
            val packageName = appWidgetInfo?.activityInfo?.packageName
            val applicationInfo = packageName?.let { context.packageManager.getApplicationInfo(packageName, 0) }
            applicationInfo?.loadLabel(context.packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: (appWidgetInfo?.loadLabel(context.packageManager) ?: "")
        return label
    }

    private fun startWidgetFocusOutlineView(iconItem: BaseItem) {
        // Only items that are both SpannableWidgetItem and FreeGridItem get an outline, because
        // the page is found through pageId.
        if (iconItem !is SpannableWidgetItem) {
            return
        }
        val item = iconItem as? FreeGridItem ?: return
        val targetView = getPageById(item.pageId)?.freeGridCellLayout ?: run {
            info("startWidgetFocusOutlineView failed pageId=${item.pageId}, $iconItem")
            return
        }
        targetView.showWidgetFocusOutline(iconItem.id)
    }

    private fun clearWidgetFocusOutlineView(iconItem: BaseItem) {
        if (iconItem !is SpannableWidgetItem) {
            return
        }
        val item = iconItem as? FreeGridItem ?: return
        val targetView = getPageById(item.pageId)?.freeGridCellLayout ?: run {
            info("clearWidgetFocusOutlineView failed pageId=${item.pageId}, $iconItem")
            return
        }
        targetView.clearWidgetFocusOutline()
    }

    private fun onInvalidWidgetInfo(itemWidgetId: Int, item: Widget) {
        // In safe mode the widget is kept even though its info is missing. Outside safe mode it is
        // removed from home.
        if (honeySystemSource.packageSource.isSafeMode()) {
            info(
                "preserve widget as the safe mode is on, widgetId : " +
                        "$itemWidgetId, component : ${item.component}"
            )
            return
        } else {
            info(
                "Delete widget that has invalid widget info , widgetId : " +
                        "$itemWidgetId  component : ${item.component}"
            )
            viewModel.removeFromHome(listOf(item), "by frv - invalid widget")
        }
    }

}
