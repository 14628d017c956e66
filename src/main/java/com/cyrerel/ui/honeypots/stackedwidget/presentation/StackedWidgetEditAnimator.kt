/*
 * Builds and runs the animations that move a stacked widget's ViewPager2 between its on-screen
 * placement and the edit layout. createAnim clears earlier animators, stores a geometry snapshot
 * in an AnimInfo through prepareAnimInfo, then queues a linear container-progress animator, a
 * page-indicator animator and an eased pager animator; startAnim then starts each of them in that
 * order. The pager animator interpolates size, rotation, child scale and translation from the
 * snapshot and reports its progress to the view model on every frame. createAnim must run before
 * startAnim, and the pager animator is added only when a snapshot exists.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PointF
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.ExtensionFloat
import com.cyrerel.common.utils.setScale
import com.cyrerel.sdk.HoneyState
import com.cyrerel.ui.common.util.CoordinatesUtil
import com.cyrerel.ui.honeypots.stackedwidget.presentation.utils.StackedWidgetAnimUtil
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel

/**
 * stackedWidget may be null; then the start size and rotation fall back to 0 and the screen
 * location stays (0, 0).
 */
class StackedWidgetEditAnimator(
    private val viewModel: StackedWidgetViewModel,
    private val stackedWidget: StackedWidgetContainer?,
    private val viewPager: ViewPager2,
    private val stackedWidgetEditDrag: StackedWidgetDrag,
    private val isRtl: Boolean,
) : LogTag {
    /**
     * The pager open/close animation takes 450 ms, while the container fade takes 300 ms.
     */
    companion object {
        private const val CONTAINER_ALPHA_ANIM_DURATION_MS = 300L
        private const val OPEN_CLOSE_ANIM_DURATION_MS = 450L
        private const val PAGE_INDICATOR_OPEN_ANIM_START_DELAY_MS = 300L
        private const val PAGE_INDICATOR_OPEN_ANIM_DURATION_MS = 200L
    }

    override val TAG: String = "StackedWidgetEditAnimator"

    /**
     * Holds the animators queued by the latest createAnim; cleared on every createAnim and on
     * destroy.
     */
    private var animHolder : ArrayList<AnimHolder> = ArrayList()
    /**
     * Left unchanged when the layout style is null, so createViewPagerAnim then reuses the earlier
     * snapshot, or adds nothing if none was ever made.
     */
    private var prepareAnimInfo: AnimInfo? = null

    // The animator is started each time startAnim is read
    private inner class AnimHolder(private val anim: ValueAnimator) {
        val startAnim get() = anim.start()
    }

    fun destroy() {
        animHolder.clear()
        prepareAnimInfo = null
    }

    fun createAnim(state: HoneyState, globalDuration: Long, open: Boolean) {
        animHolder.clear()

        // Must run before createViewPagerAnim, which reads the snapshot stored here.
        prepareAnimInfo(globalDuration)

        createContainerAnim(state)
        createPageIndicatorAnim(open)
        createViewPagerAnim(open)
    }

    fun startAnim() {
        info("start Animation")
        // Calling startAnim again restarts the same animators until createAnim or destroy replaces
        // them.
        animHolder.forEach {
            it.startAnim
        }
    }

    /**
     * Sends the container progress for the given state linearly over 300 ms; the end listener
     * sends 1f again so the view model ends at full progress.
     */
    private fun createContainerAnim(state: HoneyState) : Boolean {
        return animHolder.add(
            AnimHolder(ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    addUpdateListener {
                        viewModel.updateEditAnimProgress(state, it!!.animatedFraction)
                    }

                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationEnd(p0: Animator) {
                            viewModel.updateEditAnimProgress(state, 1f)
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })

                    interpolator = StackedWidgetAnimUtil.LINEAR_INTERPOLATOR
                    duration = CONTAINER_ALPHA_ANIM_DURATION_MS

                }
            )
        )
    }

    private fun createPageIndicatorAnim(isOpenAnim: Boolean) : Boolean {
        return animHolder.add(
            AnimHolder(ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    addUpdateListener {
                        viewModel.updateEditPageIndicatorProgress(it!!.animatedFraction, isOpenAnim)
                    }

                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationEnd(p0: Animator) {
                            viewModel.updateEditPageIndicatorProgress(1f, isOpenAnim)
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })

                    interpolator = StackedWidgetAnimUtil.LINEAR_INTERPOLATOR
                    // Opening waits 300 ms and runs 200 ms, so the indicator finishes at 500 ms,
                    // after the 450 ms pager animation; closing uses zero delay and duration, so
                    // it jumps straight to its end value.
                    startDelay = if (isOpenAnim) { PAGE_INDICATOR_OPEN_ANIM_START_DELAY_MS } else { 0 }
                    duration = if (isOpenAnim) { PAGE_INDICATOR_OPEN_ANIM_DURATION_MS } else { 0 }
                }
            )
        )
    }

    /**
     * Evaluates to null and queues nothing when no snapshot exists.
     */
    private fun createViewPagerAnim(isOpenAnim: Boolean) = prepareAnimInfo?.let { animInfo ->
        animHolder.add (
            AnimHolder(ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    addUpdateListener {
                        // open: 0 -> 1
                        // close: 1 -> 0
                        viewModel.updateEditViewPagerProgress(it!!.animatedFraction, isOpenAnim)

                        // doAnimation takes geometry progress where 1 is the edit layout and 0 the
                        // original placement, so closing passes the flipped fraction.
                        doAnimation(
                            if (isOpenAnim) {
                                it!!.animatedFraction
                            } else {
                                with(ExtensionFloat) { (it!!.animatedFraction).comp() }
                            },
                            animInfo
                        )
                    }
                    interpolator = StackedWidgetAnimUtil.EASING_INTERPOLATOR
                    duration = OPEN_CLOSE_ANIM_DURATION_MS

                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            viewModel.updateEditViewPagerProgress(1f, isOpenAnim)
                            // Snaps the geometry to its final state, 1f when opening and 0f when
                            // closing.
                            doAnimation(
                                if (!isOpenAnim) {
                                    0f
                                } else {
                                    1f
                                },
                                animInfo
                            )
                            // Hands over to the drag handler only after an open animation finishes
                            // while an edit drag is active.
                            if (viewModel.isEditDragging && isOpenAnim) {
                                stackedWidgetEditDrag.onDragOpen()
                            }
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }
                    })
                }
            )
        )
    }

    private fun doAnimation(progress: Float, animInfo: AnimInfo) {
        setViewPagerLayoutParams(progress, animInfo)
        setChildrenScale(progress, animInfo)
        setTranslation(progress, animInfo)

        // The transformer is installed again on every frame and reads the pager's current width;
        // with pager width 1000, child width 800 and child space 40, each page shifts by 160 per
        // position, negated unless RTL, so neighbouring pages peek in.
        viewPager.setPageTransformer { page, position ->
            val tx = (viewPager.width - viewModel.editChildSize.width - animInfo.childSpace) * position
            page.translationX = if (isRtl) tx else -tx
        }
    }

    private fun setViewPagerLayoutParams(progress: Float, animInfo: AnimInfo) {
        val layoutParams = viewPager.layoutParams

        // Interpolates linearly and truncates: origin width 400, edit width 1000 and progress 0.5
        // give 400 + 300 = 700.
        layoutParams.width = animInfo.originWidth +
                ((animInfo.viewPagerWidth - animInfo.originWidth) * progress).toInt()
        layoutParams.height = animInfo.originHeight +
                ((animInfo.viewPagerHeight - animInfo.originHeight) * progress).toInt()

        // Assigning the layout params again makes the new size take effect through a layout pass.
        viewPager.layoutParams = layoutParams
        viewPager.rotation = animInfo.rotation * with(ExtensionFloat) { (progress).comp() }
    }

    /**
     * Each child scales from the snapshot's scale at progress 0 to 1 at progress 1; a scale of 0.8
     * at progress 0.5 gives 0.9.
     */
    private fun setChildrenScale(progress: Float, animInfo: AnimInfo) {
        viewPager.children.forEach {
            it.setScale(
                animInfo.scale.let { scale ->
                    scale + (1f - scale) * progress
                }
            )
        }
    }

    private fun setTranslation(progress: Float, animInfo: AnimInfo) {
        // Uses the same comp() factor as the rotation, so translation and rotation change
        // together.
        viewPager.translationX = animInfo.translationX * with(ExtensionFloat) { (progress).comp() }
        viewPager.translationY = animInfo.translationY * with(ExtensionFloat) { (progress).comp() }
    }

    /**
     * Does nothing when the layout style is null.
     */
    private fun prepareAnimInfo(globalDuration: Long) {
        (viewModel.layoutStyle.value)?.let { layoutStyle ->
            val width = stackedWidget?.width
            val height = stackedWidget?.height
            val oldRotation = stackedWidget?.rotation ?: 0f
            val stackedWidgetLocation = IntArray(2)

            // Fills the array with the widget's screen position, corrected for rotation.
            getStackedWidgetLocation(stackedWidgetLocation, oldRotation)

            val newWidth = layoutStyle.layoutInfo.editContentWidth
            val newHeight = layoutStyle.layoutInfo.editContentHeight
            val newMargin = intArrayOf(
                layoutStyle.layoutInfo.editMarginHorizontal,
                layoutStyle.layoutInfo.editContentTop,
            )

            // Translation is the widget's screen position minus the edit margin; a widget at (120,
            // 600) with margins (40, 200) gives (80, 400).
            prepareAnimInfo = AnimInfo(
                translationX = stackedWidgetLocation[0] - newMargin[0],
                translationY = stackedWidgetLocation[1] - newMargin[1],
                originWidth = width ?: 0,
                originHeight = height ?: 0,
                viewPagerWidth = newWidth,
                viewPagerHeight = newHeight,
                rotation = oldRotation,
                scale = getScaleFactor(),
                childSpace = layoutStyle.layoutInfo.editChildSpace,
                globalDuration = globalDuration,
            )
        }
    }

    private fun getStackedWidgetLocation(stackedWidgetLocation: IntArray, oldRotation: Float) =
        stackedWidget?.let {
            stackedWidget.getLocationOnScreen(stackedWidgetLocation)
            //Need to update the location when the rotation is not 0
            if(oldRotation != 0f) {
                // A rotated view's reported screen position is off from its unrotated origin, so
                // the mapped local origin is subtracted, rounded to the nearest integer with ties
                // to even.
                val mappingPoint = CoordinatesUtil.getCoordinatesAfterRotation(stackedWidget, PointF(0f,0f))
                stackedWidgetLocation[0] -= Math.rint(mappingPoint!!.x.toDouble()).toInt()
                stackedWidgetLocation[1] -= Math.rint(mappingPoint.y.toDouble()).toInt()
            }
        }


    /**
     * A scaleFactor of 1.25 gives a starting child scale of 0.8.
     */
    private fun getScaleFactor() = 1f / viewModel.scaleFactor

    /**
     * The origin fields hold the widget's starting size; viewPagerWidth and viewPagerHeight hold
     * the edit target size.
     */
    private data class AnimInfo(
        val translationX: Int,
        val translationY: Int,
        val originWidth: Int,
        val originHeight: Int,
        val viewPagerWidth: Int,
        val viewPagerHeight: Int,
        val rotation: Float,
        val scale: Float,
        val childSpace: Int,
        val globalDuration: Long,
    )
}
