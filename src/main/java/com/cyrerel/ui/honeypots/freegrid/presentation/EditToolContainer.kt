/*
 * A FrameLayout that holds two tool bars side by side inside a HorizontalScrollView and snaps the
 * scroll to one of them. Every touch first goes to a gesture detector, where a fast enough fling
 * picks a bar by its direction. Otherwise, lifting the finger snaps to the nearer bar. Each snap
 * records the chosen display locally and reports it to the view model. After attach, the view
 * model's editToolShowing flow can also drive the scroll. Binding, view model and scroll view are
 * all resolved lazily from the data binding attached to this view.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.viewScope
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolBarBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.BaseEditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs

class EditToolContainer(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LogTag {

    override val TAG: String = "EditToolContainer"

    private val binding: EditToolContainerBinding? by lazy { DataBindingUtil.findBinding(this) }
    private val viewModel: FreeGridViewModel? by lazy { binding?.viewModel }
    private val scrollView: HorizontalScrollView? by lazy { binding?.scrollView }
    private var currentEditToolDisplay = EditToolDisplay.COMMON_EDIT_TOOL
    /**
     * Set only by a fling snap and cleared on the next ACTION_DOWN; while true, every snap request
     * returns early, so the ACTION_UP that ends a fling cannot override the fling's choice.
     */
    private var onScrollingByFling = false

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            private val flingThreshold =
                context.resources.getDimensionPixelSize(R.dimen.edit_tool_container_fling_threshold)

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // Horizontal travel of the gesture as end x minus start x; when the start event is
                // null, the end x alone is used.
                var distanceX = e2.x
                e1?.let { distanceX -= it.x }
                // The threshold is a dimension in pixels compared against a velocity in pixels per
                // second; slower flings return false and leave the snap to ACTION_UP.
                if (abs(velocityX) < flingThreshold) {
                    return false
                }
                scrollView?.let { view ->
                    val destination = if (distanceX > 0 || velocityX > 0) {
                        EditToolDisplay.COMMON_EDIT_TOOL
                    } else {
                        EditToolDisplay.ALIGNMENT_TOOL
                    }
                    scrollToDestination(view, destination, fling = true)
                }
                return true
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before the ACTION_UP check so that a fling sets onScrollingByFling first and the
        // release snap below is skipped.
        gestureDetector.onTouchEvent(ev)
        (ev.actionMasked == MotionEvent.ACTION_DOWN).then {
            onScrollingByFling = false
        }
        (ev.actionMasked == MotionEvent.ACTION_UP).then {
            scrollView?.let { scrollToDestination(it) }
        }
        // The event always reaches super, so the scroll view keeps its own touch handling whatever
        // the detector returned.
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Button order here is the order given to the bar's buttonList.
         */
        private val EDIT_TOOL_BAR_ELEMENT_LIST: List<BaseEditButton> = listOf(
            EditButton.Sticker,
            EditButton.ResetSize,
            EditButton.ResetRotation,
            EditButton.Alignment,
            EditButton.Delete,
            EditButton.Divider,
            EditButton.Undo,
            EditButton.Redo
        )

        private val ALIGNMENT_TOOL_BAR_ELEMENT_LIST: List<BaseEditButton> = listOf(
            EditButton.HorizontalInterval,
            EditButton.VerticalInterval,
            EditButton.Divider,
            EditButton.Left,
            EditButton.HorizontalCenter,
            EditButton.Right,
            EditButton.Top,
            EditButton.VerticalCenter,
            EditButton.Bottom
        )
    }


    // Without an explicit destination, snap to whichever tool bar the current scroll position is closer to.
    private fun scrollToDestination(
        view: HorizontalScrollView,
        destination: EditToolDisplay =
            if (view.scrollX <= view.maxScrollAmount) EditToolDisplay.COMMON_EDIT_TOOL
            else EditToolDisplay.ALIGNMENT_TOOL,
        fling: Boolean = false
    ) {
        if (onScrollingByFling) return
        // The local display is updated before the view model, so the flow's echo of this value
        // matches and is ignored in onAttachedToWindow.
        currentEditToolDisplay = destination
        onScrollingByFling = fling
        view.fullScroll(destination.direction)
        viewModel?.updateEditToolShowing(destination)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollView?.isSmoothScrollingEnabled = true
        inflateToolBar(EDIT_TOOL_BAR_ELEMENT_LIST)
        inflateToolBar(ALIGNMENT_TOOL_BAR_ELEMENT_LIST)
        viewModel?.editToolShowing?.onEach {
            info("updateEditToolShowing = $it")
            // Skips values already shown, which includes every value this view itself just
            // reported.
            if (currentEditToolDisplay == it) return@onEach
            scrollView?.let { view ->
                scrollToDestination(view, it)
            }
        }?.launchIn(viewScope)
    }

    private fun inflateToolBar(toolBarElements: List<BaseEditButton>) {
        // Attaching to toolBarContainer adds each bar as its next child, so the common bar
        // precedes the alignment bar in call order.
        val toolBarElement = DataBindingUtil.inflate<EditToolBarBinding>(
            LayoutInflater.from(context),
            R.layout.edit_tool_bar,
            binding?.toolBarContainer,
            true
        )
        toolBarElement.viewModel = viewModel
        // Gives the inflated bar the container's lifecycle owner so its bound expressions can
        // observe view-model data.
        toolBarElement.lifecycleOwner = binding?.lifecycleOwner
        toolBarElement.buttonList = toolBarElements
    }
}
