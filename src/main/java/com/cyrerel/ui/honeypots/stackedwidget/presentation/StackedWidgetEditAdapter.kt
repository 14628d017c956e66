/*
 * A RecyclerView adapter that shows the pages of a stacked widget while it is being edited. Each
 * page holds either a hosted app widget (type 0) or one trailing "plus" page (type 1). setItemList
 * replaces the pages and appends the plus page. onBindViewHolder then either moves an existing
 * widget container into the recycled holder or builds a new one through appWidgetHost, and wraps
 * it in a FrameLayout whose top overlay starts a drag on long press. The drag calls back into this
 * adapter, which swaps pages locally and sends each move, drag-out or exit-area drop to the view
 * model.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.setScale
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.common.widget.supportLabel
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetManagerHelper
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.stackedwidget.R
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditPlusPageBinding
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetItemBinding
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetItem
import com.cyrerel.ui.honeypots.stackedwidget.presentation.utils.StackedWidgetUtils
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel
import java.util.Collections
import kotlin.math.min

/**
 * Serves as both the pager's data source and the StackedWidgetDragCallback, so the drag object set
 * through setDrag reports reordering back here.
 */
class StackedWidgetEditAdapter(
    private val context: Context,
    private val parentHoney: HoneyPot,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val viewModel: StackedWidgetViewModel,
    private val vibratorUtil: VibratorUtil
) : RecyclerView.Adapter<StackedWidgetEditAdapter.ViewBindingHolder>(),
    StackedWidgetDragCallback, LogTag {

    /**
     * binding.widgetView is the page container. Its ImageView children stay across binds, while
     * every other child is the page content and is replaced on each bind.
     */
    inner class ViewBindingHolder(val binding: StackedWidgetItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Fills every numeric field of the plus page's placeholder item, so only its type marks it
         * apart from widget pages.
         */
        private const val INVALID_VALUE = -1
    }

    override val TAG: String = "StackedWidgetEditAdapter"

    /**
     * Stays null until updateCellLayoutInfo is called. While null, every grid lookup falls back to
     * widgetSizeUtil.getWorkspaceCurrentGrid().
     */
    private var cellLayoutInfo: CellLayoutInfo? = null
    private var stackedWidgetDrag: StackedWidgetDrag? = null
    /**
     * After setItemList this holds the widget pages in display order, followed by exactly one plus
     * page. Before the first call it is empty.
     */
    private var childItems = ArrayList<StackedWidgetChildContent>()
    /**
     * Binding only happens in this state. updateHoneyState can move the adapter out of it, and
     * then onBindViewHolder leaves holders untouched.
     */
    private var honeyState: HoneyState = HomeScreen.StackedWidgetEdit

    fun setItemList(
        itemList: List<StackedWidgetChildContent>, item: StackedWidgetItem?
    ) {
        // The old widget views must leave their current parents before the list is cleared,
        // because a view that still has a parent cannot be added to a new holder later.
        StackedWidgetUtils.removeWidgetViewFromParent(childItems)
        childItems.clear()
        childItems.addAll(itemList)
        // The plus page is always appended last, so itemCount is the widget count plus one and
        // lastPage is its index.
        childItems.add(addPlusPage())
        // The whole list is replaced, so a full refresh is used instead of item-level
        // notifications.
        notifyDataSetChanged()
    }

    // Trailing placeholder page (type 1) that hosts the "add widget" button.
    private fun addPlusPage(): StackedWidgetChildContent {
        return StackedWidgetChildContent(
            item = StackedWidgetChildItem(
                INVALID_VALUE, INVALID_VALUE, "", INVALID_VALUE, INVALID_VALUE, UserHandleWrapper.getCurrent(), INVALID_VALUE
            ),
            widgetView = null,
            type = 1
        )
    }

    fun updateHoneyState(state: HoneyState) {
        this.honeyState = state
    }

    /**
     * When this is null, a long press still gives haptic feedback and consumes the event, but no
     * drag starts.
     */
    fun setDrag(stackedWidgetDrag: StackedWidgetDrag?) {
        this.stackedWidgetDrag = stackedWidgetDrag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder {
        val binding = StackedWidgetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The binding uses parentHoney as its lifecycle owner so that LiveData on the bound view
        // model keeps the item layout up to date.
        binding.lifecycleOwner = parentHoney
        binding.vm = viewModel
        return ViewBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingHolder, position: Int) {
        // Outside edit mode the holder keeps whatever content it last had.
        if (honeyState != HomeScreen.StackedWidgetEdit) return
        val widgetChild = childItems[position]

        // The container's ImageView children are shown only on widget pages and hidden on the plus
        // page.
        setImageViewVisibility(holder, widgetChild.type == 0)
        // Holders are recycled, so the previous page's content is removed before the new page's
        // content is added.
        removeHolderWidgetView(holder)

        if (widgetChild.type == 0) {
            // Rank is rewritten from the adapter position on every bind, so after swaps it follows
            // the current order.
            widgetChild.item.rank = position
            holder.binding.appWidgetId = widgetChild.item.appWidgetId
            info("onBindViewHolder " + position + " " + widgetChild)
            addChildWidget(holder, widgetChild, position)
        } else {
            inflateAndAddPlusPage(holder)
        }
    }

    private fun setImageViewVisibility(holder: ViewBindingHolder, isWidget: Boolean) {
        holder.binding.widgetView.children.filter { it is ImageView }.forEach {
            it.visibility = if (isWidget) View.VISIBLE else View.GONE
        }
    }

    private fun removeHolderWidgetView(holder: ViewBindingHolder) {
        holder.binding.widgetView.children.filter { it !is ImageView }.forEach {
            it.removeFromParent()
        }
    }

    private fun addChildWidget(
        holder: ViewBindingHolder,
        widgetChild: StackedWidgetChildContent,
        position: Int
    ) {
        val view = widgetChild.widgetView
        // An existing container is reused only if it is a WidgetHostViewContainer, its host view
        // still has provider info, and its appWidgetId matches this page. Any other case builds a
        // new container through addChild.
        if (view is WidgetHostViewContainer && view.honeyAppWidgetHostView.appWidgetInfo != null && view.appWidgetId == widgetChild.item.appWidgetId) {
            view.info("widgetView already added. Id=" + viewModel.stackedWidgetItem?.id +
                    " appWidgetId=" + view.appWidgetId + " view=" + view + " visibility=" + view.visibility + " alpha=" + view.alpha)
            // The view is detached from the holder it was last bound to before it is wrapped
            // again.
            view.removeFromParent()
            holder.binding.widgetView.addView(getWidgetContainer(view, widgetChild, position))
            // The expand-result style is applied after the cell-size style set inside
            // getWidgetContainer, in the same order addChild uses, so this one takes effect.
            viewModel.stackedWidgetItem?.let { item ->
                view.updateSpannableStyle(
                    spannableStyle = widgetChild.item.spannableStyle,
                    expandResult = createExpandResult(view.context, Point(item.spanX, item.spanY), view.condition),
                    freeGridScale = widgetChild.item.spannableStyle.appliedScale
                )
            }
            // The pivot reads the container's expandResult and layout direction. If the view has
            // not been laid out yet, the pivot is deferred to the first layout change, and the
            // listener removes itself so it runs only once.
            if (!view.isLaidOut || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        container: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        container.removeOnLayoutChangeListener(this)
                        setWidgetPivot(view)
                    }
                })
            } else {
                setWidgetPivot(view)
            }
        } else {
            // Nothing is added when the view model has no stacked widget item.
            viewModel.stackedWidgetItem?.apply { addChild(widgetChild, this, holder, position) }
        }
    }

    private fun getContentDescription(
        widgetChild: StackedWidgetChildContent,
        position: Int
    ): String {
        // Joins the widget label, its position among the widget pages and the swipe hint. The
        // label is empty when no provider info is found.
        return "${getTitle(widgetChild)},  ${getPlace(position)}, ${getSwipeGuide()}"
    }

    private fun getTitle(widgetChild: StackedWidgetChildContent): String {
        val cellGrid = cellLayoutInfo?.cellGrid
            ?: widgetSizeUtil.getWorkspaceCurrentGrid()
        val providerInfo = WidgetManagerHelper(context).getLauncherAppWidgetInfo(
            widgetChild.item.appWidgetId, cellGrid)
        return providerInfo?.loadLabel(context.packageManager) ?: ""
    }

    private fun getPlace(position: Int): String {
        // The plus page is left out of the total. For example, three widgets plus the plus page
        // give size 4, so position 1 reads as page 2 of 3.
        return context.resources.getString(
            R.string.stacked_widget_place_format, position + 1, (childItems.size - 1))
    }

    private fun getSwipeGuide(): String {
        return context.resources.getString(R.string.swipe_left_or_right_with_two_fingers_to_change_widgets)
    }

    private fun addChild(
        child: StackedWidgetChildContent,
        item: StackedWidgetItem,
        holder: ViewBindingHolder,
        position: Int
    ) {
        val cellGrid = cellLayoutInfo?.cellGrid
            ?: widgetSizeUtil.getWorkspaceCurrentGrid()
        val widgetId = child.item.appWidgetId
        val providerInfo = WidgetManagerHelper(context).getLauncherAppWidgetInfo(widgetId, cellGrid)
        val isRestored = child.item.restored == IconState.SMARTSWITCH_RESTORED.state
        // If there is no provider and the widget was not restored, the widget is removed through
        // the view model and the method returns early, leaving this holder with no content.
        val view = if (providerInfo == null && !isRestored) {
            info("Id=${viewModel.stackedWidgetItem?.id}, providerInfo is null")
            viewModel.deleteFromEdit(child.item.appWidgetId, false)
            return
        } else {
            // Spans are clamped to the current grid, and the shared item is changed as a result.
            // For example, spanX 4 on a 3-column grid becomes 3.
            item.spanX = min(item.spanX, cellGrid.x)
            item.spanY = min(item.spanY, cellGrid.y)
            if (isRestored) {
                // A restored widget gets a dummy container built only from its spannable style,
                // without provider info.
                appWidgetHost.createDummyWidgetContainer(
                    context = context,
                    lifecycleOwner = parentHoney,
                    spannableStyle = child.item.spannableStyle
                )
            } else {
                appWidgetHost.createWidgetContainer(
                    context = context,
                    appWidgetId = widgetId,
                    appWidgetInfo = providerInfo,
                    spannableStyle = child.item.spannableStyle,
                    lifecycleOwner = parentHoney,
                    spanSize = Point(item.spanX, item.spanY)
                ).apply {
                    // Tags the host view with this child's id and the stack's id, or with -1 when
                    // there is no stacked widget item.
                    honeyAppWidgetHostView.itemId = child.item.id
                    honeyAppWidgetHostView.containerItemId = viewModel.stackedWidgetItem?.id ?: -1
                    spanX = item.spanX
                    spanY = item.spanY
                }
            }
        }

        // The size ranges use the clamped spans, and they are reported for both dummy and real
        // containers.
        widgetSizeUtil.updateWidgetSizeRanges(
            widgetId = widgetId,
            context = context,
            spanX = item.spanX,
            spanY = item.spanY,
            grid = cellGrid,
            workspaceScreenSize = viewModel.workspaceCellLayoutSize,
            widgetCondition = view.condition,
            sizeFlags = view.sizeFlags.toInt()
        )

        val expandResult = createExpandResult(
            view.context, Point(item.spanX, item.spanY), view.condition)

        // This style pass uses the expand result. It runs after the
        // container's cell-size style pass in getWidgetContainer, so it is the later of the two.
        holder.binding.widgetView.addView(getWidgetContainer(view, child, position))

        view.updateSpannableStyle(
            spannableStyle = child.item.spannableStyle,
            expandResult = expandResult,
            freeGridScale = child.item.spannableStyle.appliedScale
        )

        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    container: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    container.removeOnLayoutChangeListener(this)
                    setWidgetPivot(view)
                }
            })
        } else {
            setWidgetPivot(view)
        }

        // Caching the view on the child lets later binds take the reuse path in addChildWidget
        // instead of creating another container.
        child.widgetView = view
        viewModel.setWidgetView(child, view)
        info("addChild Id=${item.id}, appWidgetId=$widgetId, spanX=${item.spanX}, spanY=${item.spanY}, grid=$cellGrid view=$view")
    }

    // Keeps scaling anchored at the leading edge, which is the right side in RTL layouts.
    private fun setWidgetPivot(view: View) {
        (view as? WidgetHostViewContainer)?.apply {
            val rtlPivot = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // In RTL the pivot sits at the expand-result width, or at 0 when there is no
                // expand result. In LTR it is always 0.
                expandResult?.width?.toFloat() ?: 0f
            } else 0f
            pivotX = rtlPivot
        }
    }

    private fun getWidgetContainer(
        view: WidgetHostViewContainer,
        widgetChild: StackedWidgetChildContent,
        position: Int
    ): FrameLayout {
        // Children are added in order, with the widget first and clickView last, so the
        // transparent overlay lies on top and receives all touches.
        return FrameLayout(context).apply {
            val clickView = View(context).apply {
                isClickable = true
                val touchDown = PointF(0f, 0f)
                // Records the raw down position for the drag. Returning false lets normal
                // long-click detection go on.
                setOnTouchListener { v: View, event: MotionEvent ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchDown.apply {
                            x = event.rawX
                            y = event.rawY
                        }
                    }
                    false
                }
                setOnLongClickListener {
                    // If editing is disabled, a toast is shown and the event is not consumed, so
                    // there is no haptic feedback and no drag.
                    if (EditDisableToast.checkAndShow(context)) return@setOnLongClickListener false
                    vibratorUtil.performHapticFeedback(it)
                    // The recorded touch point is passed together with the view model's scale
                    // factor, and position is the value captured when this container was built.
                    stackedWidgetDrag?.startDrag(
                        view, widgetChild.item, position, viewModel.scaleFactor, touchDown)
                    true
                }
                contentDescription = getContentDescription(widgetChild, position)
            }
            layoutParams = getChildWidgetLayout()
            foregroundGravity = Gravity.CENTER
            addView(view)
            // The per-cell size is the layout size divided by the grid, with integer truncation.
            // For example, 1000x1200 on a 4x5 grid gives 250x240.
            val maxWidth = viewModel.workspaceCellLayoutSize
            val cellGrid = cellLayoutInfo?.cellGrid ?: widgetSizeUtil.getWorkspaceCurrentGrid()
            val style = viewModel.getSpannableStyle(
                Point(widgetChild.item.spanX, widgetChild.item.spanY),
                Point(maxWidth.x / cellGrid.x, maxWidth.y / cellGrid.y), view.condition.supportLabel())
            // This cell-size style comes first. Callers then apply an expand-result style that
            // replaces it.
            view.updateSpannableStyle(spannableStyle = style, freeGridScale = style.appliedScale)
            addView(clickView)
            // The whole wrapper, with the widget and the overlay, is scaled by the view model's
            // factor.
            setScale(viewModel.scaleFactor)
        }
    }

    private fun createExpandResult(
        context: Context,
        span: Point,
        widgetCondition: WidgetCondition
    ): ExpandResult {
        // In free-grid mode the pixel size comes from the spannable style over viewModel.cellSize.
        // Otherwise the expand result is derived from the spans and the workspace layout size.
        return if (viewModel.isFreeGrid) {
            val style = viewModel.getSpannableStyle(
                Point(span.x, span.y), viewModel.cellSize, false, false)
            widgetSizeUtil.calculateWidgetSize(
                context, style.size.width, style.size.height, viewModel.currentGrid, widgetCondition)
        } else {
            widgetSizeUtil.getWidgetExpandResult(
                context,
                span.x, span.y,
                viewModel.currentGrid,
                viewModel.workspaceCellLayoutSize,
                widgetCondition = widgetCondition)
        }
    }

    private fun inflateAndAddPlusPage(holder: ViewBindingHolder): StackedWidgetEditPlusPageBinding {
        val binding = StackedWidgetEditPlusPageBinding.inflate(parentHoney.layoutInflater).apply {
            vm = viewModel
        }

        // The plus page is centered at wrap-content size inside the holder's container.
        holder.binding.widgetView.addView(binding.root, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return binding
    }

    private fun getChildWidgetLayout(): ViewGroup.LayoutParams {
        // A dimension falls back to 0 when its LiveData has no value yet.
        val currentWidth = viewModel.childWidth.value ?: 0
        val currentHeight = viewModel.childHeight.value ?: 0
        return FrameLayout.LayoutParams(currentWidth, currentHeight, Gravity.CENTER)
    }

    override fun getItemCount(): Int {
        return childItems.size
    }

    /**
     * This is the plus page's index, or -1 while the list is empty.
     */
    override val lastPage: Int
        get() = childItems.lastIndex

    override fun onItemChanged(fromPosition: Int, toPosition: Int) {
        // Swaps happen only between two distinct widget pages, so the plus page always stays last.
        if (fromPosition != toPosition && toPosition != lastPage && fromPosition != lastPage) {
            info("onItemChanged from=$fromPosition to=$toPosition")
            Collections.swap(childItems, fromPosition, toPosition)
            // Both positions are rebound, and each rebind rewrites rank from the new position.
            notifyItemChanged(toPosition)
            notifyItemChanged(fromPosition)
        }
    }

    override fun onItemDragOut(position: Int) {
        viewModel.onItemDragOut(position)
    }

    override fun onDropToExitArea(position: Int) {
        viewModel.popWidget(position)
    }

    override fun onItemChangeFinished(fromPosition: Int, toPosition: Int) {
        // The move is committed to the view model only when the page actually moved and did not
        // land on the plus page.
        if (fromPosition != toPosition && toPosition != lastPage) {
            info("onItemChangeFinished from=$fromPosition to=$toPosition")
            viewModel.changeWidget(fromPosition, toPosition)
        }
    }

    override fun onDragEntered() {
        viewModel.onEditDragEntered()
    }

    override fun onDragOpened() {
        viewModel.onEditDragOpened()
    }

    override fun onDragEnd() {
        viewModel.onEditDragEnded()
    }

    override fun onDragExit() {
        viewModel.onEditDragExit()
    }

    /**
     * The new info applies on the next bind and does not trigger a rebind itself.
     */
    fun updateCellLayoutInfo(newInfo: CellLayoutInfo) {
        cellLayoutInfo = newInfo
    }
}
