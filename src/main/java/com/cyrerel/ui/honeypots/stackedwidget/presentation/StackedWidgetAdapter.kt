/*
 * Feeds a paging recycler view with the children of a stacked widget, one page per child, and
 * places each child's app widget container into that page's holder. setItemList replaces the child
 * list, and the pages are rebound. bindViewHolder either reuses a container already built for that
 * child or calls addChild, which builds one (off the main thread for pages other than the current
 * one) and attaches it on the main thread. Page holders are tracked through addPage/removePage so
 * that reinflateChildren and the bulk update methods can reach every child. Binding only happens
 * while honeyState is HomeScreen.Normal.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.content.Context
import android.graphics.Point
import android.os.Trace
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.setScale
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.common.widget.supportLabel
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetManagerHelper
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetItemBinding
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetItem
import com.cyrerel.ui.honeypots.stackedwidget.presentation.utils.StackedWidgetUtils
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * cellSize supplies the pixel size of one cell; when it returns null, the view model's cellSize is
 * used instead.
 */
class StackedWidgetAdapter(
    private val context: Context,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val widgetSizeUtil: WidgetSizeUtil,
    val viewModel: StackedWidgetViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val cellSize: () -> Point?
) : FastRecyclerView.FastRecyclerViewAdapter<StackedWidgetAdapter.ViewBindingHolder>(),
    LogTag {
    override val TAG: String = "StackedWidgetAdapter"

    /**
     * One entry per page; getItemCount is its size, and setItemList replaces it wholesale.
     */
    private val childItems = ArrayList<StackedWidgetChildContent>()
    /**
     * Any state other than HomeScreen.Normal makes bindViewHolder return without touching the
     * holder.
     */
    private var honeyState: HoneyState = HomeScreen.Normal
    private var cellLayoutInfo: CellLayoutInfo? = null
    /**
     * Holders indexed by page position, kept in step with the pager through addPage and
     * removePage.
     */
    private val pageHolders = ArrayList<ViewBindingHolder>()

    inner class ViewBindingHolder(val binding: StackedWidgetItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * An empty list is ignored, so the current pages stay as they are; otherwise the child list is
     * replaced and every page is rebound.
     */
    fun setItemList(itemList: List<StackedWidgetChildContent>, item: StackedWidgetItem) {
        if (itemList.isEmpty()) return //Don't add empty list
        val diff = childItems.size - itemList.size
        if (diff > 0) {
            // Removals are announced from the end, e.g. 5 old children and 3 new gives diff 2, so
            // positions 4 then 3 are removed.
            for (i in 1..diff) {
                val pos = childItems.size - i
                this.notifyRemoveViewHolder(pos)
            }
        }
        childItems.clear()
        childItems.addAll(itemList)
        // Asks StackedWidgetUtils to remove the children's widget views from their parents before
        // the pages are rebound.
        StackedWidgetUtils.removeWidgetViewFromParent(childItems)
        childItems.forEach { child ->
            if (!child.item.isTempItem) {
                child.widgetView?.setOnLongClickListener(null)
            }
            // The container takes the child item's spannableStyle so later sizing uses the item's
            // current style.
            if (child.widgetView is WidgetHostViewContainer) {
                (child.widgetView as WidgetHostViewContainer).spannableStyle = child.item.spannableStyle
            }
        }
        // A full refresh rebinds every page with the new list.
        notifyDataSetChanged()
    }

    fun updateHoneyState(state: HoneyState) {
        honeyState = state
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder {
        // Inflated without attaching to the parent, because the recycler view attaches the
        // holder's root itself.
        val binding = StackedWidgetItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewBindingHolder(binding)
    }

    override fun getItemCount(): Int {
        return childItems.size
    }

    override fun getViewHolder(position: Int): ViewBindingHolder? {
        // Positions past the tracked holders give null, and reinflateChildren skips those pages.
        return if (position < pageHolders.size) {
            pageHolders[position]
        } else {
            null
        }
    }

    override fun addPage(holder: ViewBindingHolder, position: Int) {
        // Inserts at the page index so later positions shift along with the pager.
        pageHolders.add(position, holder)
    }

    override fun removePage(position: Int) {
        pageHolders.removeAt(position)
    }

    /**
     * The holder is first cleared: ImageViews are hidden and all other children removed. The
     * child's container is then either reused or created anew.
     */
    override fun bindViewHolder(holder: ViewBindingHolder, position: Int) {
        if (honeyState != HomeScreen.Normal) return
        val content = childItems[position]
        hideImageView(holder)
        removeHolderWidgetView(holder)
        val widgetContainer = content.widgetView as? WidgetHostViewContainer
        // A container whose appWidgetId still matches the child item can be reused without
        // creating a new host view.
        if (widgetContainer != null
            && widgetContainer.appWidgetId == content.item.appWidgetId
        ) {
            info(
                "widgetView already added. Id=" + viewModel.stackedWidgetItem?.id +
                    " appWidgetId=" + widgetContainer.appWidgetId + " view=" + widgetContainer +
                    " visibility=" + widgetContainer.visibility + " alpha=" + widgetContainer.alpha
            )

            val widgetView = widgetContainer
            // A View can have only one parent, so the container is detached from wherever it sits
            // before being added to this holder.
            widgetView.removeFromParent()
            widgetView.visibility = View.VISIBLE
            // Resets visibility and scale that other code may have changed while the view was
            // shown elsewhere.
            widgetView.setScale(1f)
            // The child's span is clamped to the stack's span, e.g. a 4x2 child in a 2x2 stack is
            // laid out as 2x2; with no stack item the child's own span is kept.
            val newSpanX = content.item.spanX.coerceAtMost(viewModel.stackedWidgetItem?.spanX ?: content.item.spanX)
            val newSpanY = content.item.spanY.coerceAtMost(viewModel.stackedWidgetItem?.spanY ?: content.item.spanY)
            addChildToWidgetView(widgetView, newSpanX, newSpanY, holder)
        } else {
            viewModel.stackedWidgetItem?.let { stackedWidgetItem ->
                val shouldReinflateInBackground = (viewModel.stackedWidgetItem?.currentPage ?: 0) != position
                addChild(content, stackedWidgetItem, holder, inBackground = shouldReinflateInBackground)
            }
        }
    }

    /**
     * Image children stay in the page but are hidden; together with removeHolderWidgetView this
     * empties the page of visible content.
     */
    private fun hideImageView(holder: ViewBindingHolder) {
        val widgets = holder.binding.widgetView
        widgets.children.filter { it is ImageView }
            .forEach {
                (it as ImageView).visibility = View.GONE
            }
    }

    private fun removeHolderWidgetView(holder: ViewBindingHolder) {
        val widgets = holder.binding.widgetView
        widgets.children.filter { it !is ImageView }
            .forEach {
                it.removeFromParent()
            }
    }

    /**
     * Rebuilds each page's container in the background, passing the existing host view's provider
     * info so the old view is removed from the page before the new one is added.
     */
    fun reinflateChildren() {
        for (index in childItems.indices) {
            val child = childItems[index]
            // With no stack item there is nothing to size against, so every child is skipped.
            val item = viewModel.stackedWidgetItem ?: continue
            val holder = getViewHolder(index) ?: continue

            // If this yields null, createWidgetContainer looks up provider info itself, and the
            // old view is not removed from the holder first.
            val appInfo = (child.widgetView as? WidgetHostViewContainer)
                ?.honeyAppWidgetHostView
                ?.appWidgetInfo

            addChild(child, item, holder, appInfo as? HoneyAppWidgetProviderInfo, true)
        }
    }

    fun setClipCornerRadius() {
        // Only WidgetHostViewContainer children are affected; other views are skipped.
        childItems.forEach { child ->
            (child.widgetView as? WidgetHostViewContainer)?.setClipCornerRadius()
        }
    }

    fun updateBackgroundStyle() {
        // Only WidgetHostViewContainer children are affected; other views are skipped.
        childItems.forEach { child ->
            (child.widgetView as? WidgetHostViewContainer)?.updateBackgroundStyle()
        }
    }

    private fun addChild(
        child: StackedWidgetChildContent,
        item: StackedWidgetItem,
        holder: ViewBindingHolder,
        reinflateInfo: HoneyAppWidgetProviderInfo? = null,
        inBackground: Boolean = false
    ) {
        // Creation may run in the background; attaching the view always happens on the main thread
        val callLaunchDispatcher = if (inBackground) Dispatchers.Default else Dispatchers.Main.immediate
        // Main.immediate runs without re-dispatching when already on the main thread. In the
        // foreground case, a call from the main thread can therefore create and attach the view
        // before launch returns.
        val withContextDispatcher = if (inBackground) Dispatchers.Main else Dispatchers.Main.immediate
        holder.binding.root.viewScope.launch(callLaunchDispatcher) {
            val currentGrid = viewModel.currentGrid
            val itemId = child.item.appWidgetId
            // The trace section is closed even if creation throws. A null result (no provider
            // info) ends the coroutine without attaching anything.
            val view = try {
                Trace.beginSection("$TAG createWidgetContainer")
                createWidgetContainer(reinflateInfo, itemId, currentGrid, child, item, inBackground)
            } finally {
                Trace.endSection()
            } ?: return@launch
            val honeyAppWidgetHostView = view.honeyAppWidgetHostView
            // On a free grid the host is given size ranges from the pixel size of the spannable
            // style; otherwise the sizes come from the span and the current grid.
            if (viewModel.isFreeGrid) {
                val spansUsed = Point(
                    child.item.spanX.coerceAtMost(item.spanX),
                    child.item.spanY.coerceAtMost(item.spanY)
                )
                val baseSpannableStyle = viewModel.getSpannableStyle(
                    spansUsed,
                    cell = viewModel.cellSize,
                    supportLabel = view.condition.supportLabel(),
                    false
                )
                widgetSizeUtil.updateWidgetSizeRanges(
                    itemId,
                    context,
                    spansUsed.x,
                    spansUsed.y,
                    workspaceScreenSize = viewModel.workspaceCellLayoutSize,
                    widgetSizePx = Size(baseSpannableStyle.size.width , baseSpannableStyle.size.height),
                    widgetCondition = honeyAppWidgetHostView.condition,
                    sizeFlags = honeyAppWidgetHostView.sizeFlags.toInt()
                )
            } else {
                widgetSizeUtil.updateWidgetSizeRanges(
                    itemId,
                    context,
                    child.item.spanX.coerceAtMost(item.spanX),
                    child.item.spanY.coerceAtMost(item.spanY),
                    currentGrid,
                    workspaceScreenSize = viewModel.workspaceCellLayoutSize,
                    widgetCondition = honeyAppWidgetHostView.condition,
                    sizeFlags = honeyAppWidgetHostView.sizeFlags.toInt()
                )
            }

            // Attaching touches the view hierarchy, so this block is run under
            // withContextDispatcher, which is a main dispatcher in both cases.
            val body = suspend {
                // Only on reinflation is the previous view removed, so the page does not hold two
                // containers for one child.
                reinflateInfo?.let {
                    holder.binding.widgetView.removeView(child.widgetView)
                }

                val spansUsed: Point = Point(
                    child.item.spanX.coerceAtMost(item.spanX),
                    child.item.spanY.coerceAtMost(item.spanY),
                )

                addChildToWidgetView(view, spansUsed.x, spansUsed.y, holder)
                // The view model records the new view for this child, so later calls see the new
                // container rather than the old one.
                viewModel.setWidgetView(child, view)
                info(
                    "addChild Id=" + item.id +
                        ", appWidgetId=" + itemId +
                        ", spanX=" + spansUsed.x +
                        ", spanY=" + spansUsed.y +
                        ", grid=" + currentGrid +
                        " view=" + view
                )
            }

            withContext(withContextDispatcher) {
                body()
            }
        }
    }

    private fun createWidgetContainer(
        reinflateInfo: HoneyAppWidgetProviderInfo?,
        itemId: Int,
        currentGrid: Point,
        child: StackedWidgetChildContent,
        item: StackedWidgetItem,
        inBackground: Boolean = false
    ): WidgetHostViewContainer? {
        // Provider info comes from the reinflate argument when given; otherwise it is looked up by
        // appWidgetId for the current grid.
        val providerInfo = reinflateInfo ?: WidgetManagerHelper(context)
            .getLauncherAppWidgetInfo(itemId, currentGrid)
        // A child marked as restored by SmartSwitch gets a dummy container even when no provider
        // info exists.
        val isSmartswitchApp = child.item.restored == IconState.SMARTSWITCH_RESTORED.state

        // With no provider and no SmartSwitch restore, the child is deleted through the view model
        // with a reason, and null is returned.
        if (providerInfo == null && !isSmartswitchApp) {
            info("Id=" + viewModel.stackedWidgetItem?.id + ", providerInfo is null")
            viewModel.deleteChildItem(child.item, false, "No providerInfo", inBackground)
            return null
        }

        val spansUsed: Point = Point(
            child.item.spanX.coerceAtMost(item.spanX),
            child.item.spanY.coerceAtMost(item.spanY),
        )

        (providerInfo as? HoneyAppWidgetProviderInfo)?.initSpans(context, currentGrid)
        // Before this, spans are initialised on the provider info when it is a
        // HoneyAppWidgetProviderInfo.
        val view: WidgetHostViewContainer = if (isSmartswitchApp) {
            appWidgetHost.createDummyWidgetContainer(
                context, lifecycleOwner, child.item.spannableStyle
            )
        } else {
            val containerHostView = appWidgetHost.createWidgetContainer(
                context,
                itemId, providerInfo, child.item.spannableStyle, lifecycleOwner, spansUsed
            )
            // The host view is tagged with the child item's id and the containing stack's id, or
            // -1 when no stack item is set.
            with(containerHostView.honeyAppWidgetHostView) {
                this.itemId = child.item.id
                containerItemId = viewModel.stackedWidgetItem?.id ?: -1
            }
            // The clamped spans are stored on the container; updateChildren later reads them back
            // to restyle the view.
            containerHostView.spanX = spansUsed.x
            containerHostView.spanY = spansUsed.y
            containerHostView
        }
        return view
    }

    /**
     * Non-container views are only added. Containers are first given cell-based layout params and
     * then a spannable style and expand result for their span. A pivot is set once the layout is
     * known.
     */
    fun addChildToWidgetView(view: View, spanX: Int, spanY: Int, holder: ViewBindingHolder) {
        if (view is WidgetHostViewContainer) {
            val spansUsed: Point = Point(spanX, spanY)
            val spannableStyle = viewModel.getSpannableStyle(
                spansUsed, cell = viewModel.cellSize,
                supportLabel = view.condition.supportLabel()
            )
            val expandedSize =
                createExpandResult(
                    view.context,
                    Point(spanX, spanY),
                    view.honeyAppWidgetHostView.condition
                )
            // Layout params are set before addView so that the first layout already uses the
            // cell-based size.
            updateHostViewContainerLayoutParam(view, spanX, spanY)
            holder.binding.widgetView.addView(view)
            view.updateSpannableStyle(spannableStyle, expandedSize, freeGridScale = spannableStyle.appliedScale)
            // The pivot depends on the expand result and layout direction. If the view has not
            // been laid out yet, the listener waits for one layout pass and removes itself, so it
            // runs only once.
            if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        setWidgetPivot(view)
                    }
                })
            } else {
                setWidgetPivot(view)
            }
            // The blur background is updated off the main thread, and only when both the last cell
            // layout param and position are known; views that are not BlurBackgroundContainer are
            // skipped.
            view.viewScope.launch(Dispatchers.Default) {
                viewModel.lastCellLayoutParam?.let { cellLayoutParam ->
                    viewModel.lastCellLayoutPosition?.let { cellLayoutPosition ->
                        val container = view as? BlurBackgroundContainer
                        container?.updateBlurBackground(cellLayoutPosition, cellLayoutParam)
                    }
                }
            }
        } else {
            holder.binding.widgetView.addView(view)
        }
    }

    private fun updateHostViewContainerLayoutParam(
        view: WidgetHostViewContainer,
        spanX: Int,
        spanY: Int
    ) {
        // The lambda's size takes priority; the view model's cell size is the fallback.
        val cellSize = cellSize() ?: viewModel.cellSize

        info("update hostview container $cellSize $spanX $spanY")

        // Size is cell times span, e.g. a 200x220 cell with spans 2x1 gives a 400x220 frame,
        // centered in the page.
        val width = cellSize.x * spanX
        val height = cellSize.y * spanY
        val flp = FrameLayout.LayoutParams(width, height).also {
            it.gravity = Gravity.CENTER
        }
        view.layoutParams = flp
    }

    /**
     * In RTL the pivot sits at the expand result's width, the right edge; in LTR, and when there
     * is no expand result, it is 0. Scaling is therefore anchored to the leading edge.
     */
    private fun setWidgetPivot(view: View) {
        (view as? WidgetHostViewContainer)?.apply {
            pivotX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                expandResult?.width?.toFloat() ?: 0f
            } else {
                0f
            }
        }
    }

    /**
     * Restyles each container using the spans stored on it, without changing layout params.
     */
    fun updateChildren() {
        childItems.forEach { child ->
            val widgetView = child.widgetView as? WidgetHostViewContainer ?: return
            val spansUsed = Point(widgetView.spanX, widgetView.spanY)

            val spannableStyle = viewModel.getSpannableStyle(
                spansUsed, cell = viewModel.cellSize,
                supportLabel = widgetView.condition.supportLabel()
            )
            widgetView.updateSpannableStyle(spannableStyle, freeGridScale = spannableStyle.appliedScale)
        }
    }

    /**
     * Applies one new span to every child. A child flagged hasInvalidSize keeps its own span
     * unless a deltaDirection is given.
     */
    fun onUpdateWidgetSize(targetId: Int?, spanX: Int, spanY: Int, deltaDirection: Point? = null,
                           updateOption: (targetId: Int, context: Context, view: View, deltaDirection: Point, widgetCondition: WidgetCondition) -> Unit) {
        childItems.forEach { child ->
            child.widgetView?.let {
                if (it is WidgetHostViewContainer) {
                    val newSpanX = if (deltaDirection == null && child.hasInvalidSize) child.item.spanX else spanX
                    val newSpanY = if (deltaDirection == null && child.hasInvalidSize) child.item.spanY else spanY
                    it.spanX = newSpanX
                    it.spanY = newSpanY
                    info("update child size, id : ${it.appWidgetId}, provider : " +
                            "${it.honeyAppWidgetHostView.appWidgetInfo?.provider} ," +
                            "updated span from (${child.item.spanX},${child.item.spanY}) to ($newSpanX,$newSpanY)")
                    updateHostViewContainerLayoutParam(it, newSpanX, newSpanY)
                    // The new layout params only take effect on the next layout pass, which this
                    // requests.
                    it.requestLayout()
                    val spannableStyle = viewModel.getSpannableStyle(
                        Point(newSpanX, newSpanY), cell = viewModel.cellSize,
                        supportLabel = it.condition.supportLabel()
                    )
                    val expandedSize = createExpandResult(it.context, Point(newSpanX, newSpanY), it.condition)
                    // Only the target gets the delta, e.g. targetId 12 with children 12 and 15:
                    // container 12 receives deltaDirection and container 15 receives null.
                    val modifiedDeltaDirection = if (targetId != null && it.appWidgetId == targetId) deltaDirection else null
                    it.updateWidgetSize(
                        Point(newSpanX, newSpanY),
                        spannableStyle,
                        expandedSize,
                        modifiedDeltaDirection,
                        spannableStyle.appliedScale,
                        updateOption
                    )
                    // The expand result width can change with the new span, so the RTL pivot is
                    // recomputed.
                    setWidgetPivot(it)
                }
            }
        }
    }

    private fun createExpandResult(
        context: Context,
        span: Point,
        widgetCondition: WidgetCondition
    ): ExpandResult {
        // A free grid computes the size from the pixel size of the spannable style. Other grids go
        // by span, current grid and workspace cell layout size.
        val expandResult = if (viewModel.isFreeGrid) {
            val spannableStyle = viewModel.getSpannableStyle(
                Point(
                    span.x,
                    span.y
                ),
                cell = viewModel.cellSize,
                false, false
            )
            widgetSizeUtil.calculateWidgetSize(
                context,
                spannableStyle.size.width ,
                spannableStyle.size.height ,
                viewModel.currentGrid,
                widgetCondition
            )
        } else {
            widgetSizeUtil.getWidgetExpandResult(
                context,
                span.x,
                span.y,
                viewModel.currentGrid,
                viewModel.workspaceCellLayoutSize,
                widgetCondition = widgetCondition
            )
        }
        return expandResult
    }

    /**
     * The same doOnEnd is handed to every container, and non-container children are skipped.
     */
    fun updateLabelVisibility(show: Boolean, withAnimation: Boolean, doOnEnd: () -> Unit = {}) {
        info("updateLabelVisibility $show $withAnimation")
        childItems.forEach {
            val view = it.widgetView
            if (view is WidgetHostViewContainer) {
                view.updateLabelVisibility(show, withAnimation, doOnEnd)
            }
        }
    }

    fun notifyContainerScrolling(progress: Float) {
        // filterIsInstance drops null views and non-container views, so only containers see the
        // scroll progress.
        childItems.map { it.widgetView }
            .filterIsInstance<WidgetHostViewContainer>()
            .forEach {
                it.notifyScrollContainer(progress)
            }
    }

    fun updateCellLayoutInfo(newInfo: CellLayoutInfo) {
        // Only stores the info.
        cellLayoutInfo = newInfo
    }
}
