/*
 * Lays out child views on a grid of cellX columns by cellY rows and records which cells are taken
 * in a GridOccupancy. On each measure and layout pass the padded size is divided into equal cells,
 * and each child's LayoutParams turns its cell anchor and spans into a pixel rectangle, mirrored
 * for right-to-left layouts. Adding an item marks its cells, and removing a view clears them, so
 * the occupancy grid and the child list change together. Drop helpers add the view to its target
 * cell first and then animate its translation from the pointer position down to zero. The layout
 * also fades its background and a grid of edit-guide marks, draws drag outlines, and asks an
 * ancestor HorizontalScrollableView to pull a neighbouring page while a drag is near an edge.
 */
package com.cyrerel.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Trace
import android.util.AttributeSet
import android.util.IntProperty
import android.util.Size
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.animation.doOnEnd
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.interfaces.drag.DragOutlineProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.accessibility.AccessibilityMoveOperator
import com.cyrerel.ui.common.accessibility.AccessibilityOperatorHolder
import com.cyrerel.ui.common.util.LauncherAnimUtils
import com.cyrerel.ui.common.widget.WidgetDropAcceptable

import dagger.hilt.EntryPoints

open class CellLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewGroup(context, attrs), BaseCellLayout, AccessibilityOperatorHolder, LogTag {

    override val TAG = "CellLayout"
    /**
     * cellX and cellY here are the column and row counts, not a position; the 4 by 5 default
     * matches the occupancy grid below, and setGridSize changes all three together.
     */
    override var cellX = 4
    override var cellY = 5

    /**
     * Replaced by a new empty grid in setGridSize; addItem, removeView and removeItem keep it in
     * step with the children.
     */
    open var occupied = GridOccupancy(4, 5)
    /**
     * Pixel size of one cell; the 100 defaults hold only until calculateCellSize first runs.
     */
    override var cellWidth = 100
    override var cellHeight = 100

    /**
     * Padded content size last used for cell sizing; onMeasure compares against it to skip
     * recalculation when nothing changed.
     */
    override var cellLayoutWidth = 0
    override var cellLayoutHeight = 0

    /**
     * Read once at construction, so a later change of layout direction is not picked up.
     */
    val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    var supportLandUI: Boolean = true

    override var accessibilityMoveOperator: AccessibilityMoveOperator? = null

    private var isBounceNeeded = false

    open val pageIndex = 0

    /**
     * Target background opacity as a 0 to 1 fraction; it is stored before any animation starts, so
     * a repeated call with the same target does nothing.
     */
    var cellLayoutBackgroundAlpha = 0f
        private set
    private var cellLayoutBackgroundAlphaAnimator = ObjectAnimator()

    private var editGuideAlpha = 0f
    /**
     * mutate() on a fresh copy keeps alpha changes from leaking to other users of the same
     * resource; it starts fully transparent and is null when the resource has no constant state.
     */
    private val editGuideDrawable: Drawable? = context.resources
        .getDrawable(com.cyrerel.ui.common.R.drawable.edit_guide, null).constantState?.newDrawable()?.mutate()?.apply { alpha = 0 }
    /**
     * Returns null when a subclass turns the guide off, so every guide path quietly does nothing.
     */
    private fun getEditGuideDrawable() = if (canDrawEditGuide) editGuideDrawable else null

    /**
     * Called from the spring end listener in dropViewToCell, which also fires when the spring is
     * cancelled.
     */
    var onDropViewToCellFinished: ((View) -> Unit)? = null

    init {
        val background =
            context.resources.getDrawable(R.drawable.bg_celllayout)
        // The background starts invisible; setBackgroundAlpha is what reveals it.
        background.alpha = 0
        this.background = background
    }

    open val canDrawEditGuide: Boolean
        get() = true

    open val canDrawOutLine: Boolean
        get() = true

    open fun getFrViewTypeParent(): HorizontalScrollableView? =
        ancestors.filterIsInstance<HorizontalScrollableView>().firstOrNull()

    /**
     * Resolved lazily through two Hilt entry points: the app component first, then the per-display
     * component keyed by display id, falling back to 0 when the view has no display yet.
     */
    protected val dragOutlineProvider: DragOutlineProvider by lazy {
        val cyreRelComponent = EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent
        EntryPoints.get(
            cyreRelComponent.generatedComponent(context.display?.displayId ?: 0),
            CyreRelComponentEntryPoint::class.java
        ).dragOutlineProvider
    }

    val accessibilityUtils: AccessibilityUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).accessibilityUtils
    }

    override fun initAccessibilityMoveOperator(iconView: IconView) {}

    override val gridSize get() = Point(cellX, cellY)

    override val cellLayoutSize: Point get() {
        return Point(cellLayoutWidth, cellLayoutHeight)
    }

    override val view get() = this

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val drawable = getEditGuideDrawable()
        // The guide is painted only while its target alpha is nonzero and the page is inside the
        // parent's visible range or the parent is in grid state.
        if ((drawable == null || drawable.alpha != 0) && editGuideAlpha != 0f) {
            val showEditGuide = getFrViewTypeParent()?.visibleChildrenRange?.contains(pageIndex) == true
                    || getFrViewTypeParent()?.isGridState() == true

            if (showEditGuide) {
                // The try/finally keeps beginSection and endSection paired even if drawing throws.
                try {
                    Trace.beginSection("drawEditGuideView")
                    drawEditGuideView(canvas)
                } finally {
                    Trace.endSection()
                }
            }
        }

        // Outlines are drawn after the guide, so they appear on top of it.
        if (canDrawOutLine) {
            dragOutlineProvider.showOutlinePresenter?.update(canvas)
            dragOutlineProvider.hideOutlinePresenter?.update(canvas)
        }
    }

    /**
     * Puts the guide drawable's top-left corner at each interior grid intersection, skipping the
     * outer edges; with a 4 by 5 grid and 100 px cells the loops give 3 by 4 = 12 marks, the first
     * at (100, 100), positions measured from the view origin.
     */
    private fun drawEditGuideView(canvas: Canvas?) {
        getEditGuideDrawable()?.let { drawable ->
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight

            for (row in 1 until cellX) {
                for (col in 1 until cellY) {
                    val left = row * cellWidth
                    val top = col * cellHeight
                    drawable.setBounds(left, top, left + w, top + h)
                    canvas?.let { c -> drawable.draw(c) }
                }
            }
        }
    }

    open fun addItem(view: View, item: ModelItemSupplier) {}

    open fun dropViewToCell(view: View, item: ModelItemSupplier, dropOriginPoint: Point) {}

    /**
     * Rank is a row-major index: with 4 columns, rank 6 maps to column 6 % 4 = 2 and row 6 / 4 =
     * 1.
     */
    fun addItem(
        view: View,
        rank: Int
    ) {
        view.visibility = View.VISIBLE
        addItem(view, rank % cellX, rank / cellX)
    }

    /**
     * Only the anchor cell is tested before adding; the whole span is then marked. If addView
     * throws IllegalStateException the view is not added and no cells are marked, and an occupied
     * anchor leaves the view unadded.
     */
    open fun addItem(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int = 1,
        spanY: Int = 1,
        scale: Float = 1f
    ) {
        info("addItem [$pageIndex] ($cellX, $cellY) width=$cellLayoutWidth, height=$cellLayoutHeight, spanX=$spanX, spanY=$spanY, view=$view")

        if (!isOccupied(cellX, cellY)) {
            try {
                val layoutParams = createLayoutParams(view, cellX, cellY, spanX, spanY, scale = scale)
                addView(view, -1, layoutParams as LayoutParams)
            } catch (e: IllegalStateException) {
                errorInfo("addItem $view $e")
                return
            }
            info("addItem [$pageIndex] ($cellX, $cellY)")
            occupied.markCells(cellX, cellY, spanX, spanY, true)
        } else {
            info("addItem already occupied")
        }
    }

    override fun createLayoutParams(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        scale: Float,
        isNonOccupancy: Boolean
    ): BaseCellLayout.BaseCellLayoutParam {
        // Pixel geometry is computed right away from the current cell size; the qualified this
        // picks the layout's column count over the shadowing parameter.
        return LayoutParams(cellX, cellY, spanX, spanY, isNonOccupancy = isNonOccupancy).apply {
            setup(cellWidth, cellHeight, this@CellLayout.cellX, isRtl)
        }
    }

    /**
     * Cells are cleared only for grid params not flagged as non-occupying; the view is handed to
     * the superclass in every case, and a missing view or params only logs the current grid.
     */
    override fun removeView(view: View?) {
        view?.layoutParams?.also { params ->
            if (params is LayoutParams && !params.isNonOccupancy) {
                occupied.markCells(params.cellX, params.cellY, params.cellHSpan, params.cellVSpan, false)
                info("removeView [$pageIndex] (${params.cellX},${params.cellY}) view=$view")
            }
        } ?: info("removeView = null [$pageIndex] $occupied, map=${occupied.cells.map { it.joinToString(",") }}")
        super.removeView(view)
    }

    open fun updateBlurContainer() = Unit

    open fun updateBlurContainerByCell(view: View, destCellX: Int, destCellY: Int, spanX: Int = 1, spanY: Int = 1) {}

    open fun isOccupied(cellX: Int, cellY: Int, spanX: Int = 1, spanY: Int = 1): Boolean {
        return occupied.isOccupied(cellX, cellY, spanX, spanY)
    }

    /**
     * Returns the column and row counts, like gridSize, while setCellSize sets the pixel cell
     * size; those pixel values last only until the next onLayout recomputes them.
     */
    fun getCellSize() = Point(cellX, cellY)

    fun setCellSize(width: Int, height: Int) {
        cellWidth = width
        cellHeight = height
    }

    /**
     * removeView already clears the child's own span; the explicit markCells then clears the span
     * given here as well.
     */
    open fun removeItem(cellX: Int, cellY: Int, spanX: Int = 1, spanY: Int = 1) {
        if (isOccupied(cellX, cellY)) {
            removeView(getChildAt(cellX, cellY))
            occupied.markCells(cellX, cellY, spanX, spanY, false)
        }
    }

    open fun moveToOutside(iconView: IconView, toHome: Boolean) {}

    /**
     * Inverse of the rank mapping: params at column 2, row 1 with 4 columns give 1 * 4 + 2 = 6. A
     * view without these LayoutParams makes the cast throw.
     */
    fun getRank(view: View) = (view.layoutParams as LayoutParams).cellY * cellX +
            (view.layoutParams as LayoutParams).cellX

    fun getChildWithRank(rank: Int): View? {
        return getChildAt(rank % cellX, rank / cellX)
    }

    fun getChildWithRank(rank: Int, id: Int): View? {
        return getChildAt(rank % cellX, rank / cellX, id)
    }

    /**
     * First child in child order that matches either a searchable item id or a widget container
     * id.
     */
    fun getChildWithId(itemId: Int): View? {
        return children.firstOrNull {
            (it is SearchableView && it.itemId == itemId) || (it is WidgetDropAcceptable && it.containerId == itemId)
        }
    }

    /**
     * Finds the child whose span covers the cell, bounds inclusive: params at (1, 0) with spans 2
     * by 2 cover columns 1 to 2 and rows 0 to 1. Children with other params are skipped.
     */
    open fun getChildAt(x: Int, y: Int): View? {
        return children
            .filter { it.layoutParams is LayoutParams }
            .firstOrNull {
                val lp = it.layoutParams as LayoutParams
                x >= lp.cellX &&
                    x <= lp.cellX + lp.cellHSpan - 1 &&
                    y >= lp.cellY &&
                    y <= lp.cellY + lp.cellVSpan - 1
            }
    }

    /**
     * Same span test, plus the child must be a SearchableView with this item id; any other child
     * never matches.
     */
    open fun getChildAt(x: Int, y: Int, id: Int): View? {
        return children
            .filter { it.layoutParams is LayoutParams }
            .firstOrNull {
                val lp = it.layoutParams as LayoutParams
                x >= lp.cellX && x <= lp.cellX + lp.cellHSpan - 1 && y >= lp.cellY && y <= lp.cellY + lp.cellVSpan - 1 && (it as? SearchableView)?.itemId == id
            }
    }

    /**
     * Unlike getChildAt, a folder matches only on its exact anchor cell, read from
     * iconViewLayoutParams rather than layoutParams.
     */
    fun getFolderChildAt(x: Int, y: Int): FolderIconView? {
        return children.filterIsInstance<FolderIconView>()
            .filter { it.iconViewLayoutParams is LayoutParams }
            .firstOrNull {
                val lp = it.iconViewLayoutParams as? LayoutParams
                lp?.cellX == x && lp?.cellY == y
            }
    }

    fun getCellX(view: View) = (view.layoutParams as LayoutParams).cellX

    fun getCellY(view: View) = (view.layoutParams as LayoutParams).cellY

    /**
     * Cell size is recomputed from the padded size on every pass, so values set through
     * setCellSize do not survive a layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        calculateCellSize(width - (paddingLeft + paddingRight), height - (paddingTop + paddingBottom))
        for (i in 0 until childCount) {
            getChildAt(i)?.let {
                if (it.visibility != GONE) {
                    layoutChild(it)
                }
            }
        }
    }

    protected open fun layoutChild(child: View) {
        val cellParams = updateLayoutParams(child) ?: return

        // Only horizontal padding is added here; x from setup is already mirrored for
        // right-to-left, and y is used as computed.
        val start = if (isRtl) paddingRight else paddingLeft
        val left: Int = start + cellParams.x
        child.layout(left, cellParams.y, left + cellParams.width, cellParams.y + cellParams.height)
    }

    /**
     * Refreshes the child's pixel rectangle from the current cell size; foreign params give null,
     * so measure and layout skip that child.
     */
    override fun updateLayoutParams(view: View): LayoutParams? {
        return (view.layoutParams as? LayoutParams)?.apply {
            setup(cellWidth, cellHeight, this@CellLayout.cellX, isRtl)
        }
    }

    /**
     * Integer division drops the remainder: a 1000 px width over 3 columns gives 333 px cells and
     * leaves 1 px unused.
     */
    open fun calculateCellSize(
        width: Int = this.width,
        height: Int = this.height
    ) {
        cellLayoutWidth = width
        cellLayoutHeight = height
        cellWidth = cellLayoutWidth / cellX
        cellHeight = cellLayoutHeight / cellY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val layoutWidth = widthSize - (paddingLeft + paddingRight)
        val layoutHeight = heightSize - (paddingTop + paddingBottom)

        // Cell size is recalculated only when the padded size differs from the last one used.
        if (cellLayoutWidth != layoutWidth || cellLayoutHeight != layoutHeight) {
            calculateCellSize(layoutWidth, layoutHeight)
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                // Each child is measured exactly to its span rectangle, including margins and
                // insets, so its own size wishes are ignored.
                measureChild(child)
            }
        }
    }

    /**
     * Maps a pixel point to a cell, mirroring x against the view width in right-to-left: width
     * 400, cellWidth 100 and x 50 give column 3. The result is not clamped, and a zero cell size
     * returns (0, 0).
     */
    fun findCellCoordinate(x: Int, y: Int): Point {
        return if (cellWidth > 0 && cellHeight > 0) {
            Point(
                (if (isRtl) width - x else x) / cellWidth,
                y / cellHeight
            )
        } else {
            Point(0, 0)
        }
    }

    fun findChildByCoordinate(x: Int, y: Int): View? =
        findCellCoordinate(x, y).let { p -> getChildAt(p.x, p.y) }

    protected open fun measureChild(child: View) {
        val cellParams = updateLayoutParams(child) ?: return

        child.measure(
            MeasureSpec.makeMeasureSpec(cellParams.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellParams.height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Nonpositive counts are ignored. The new occupancy grid starts empty, so children already
     * present are no longer marked until they are added again.
     */
    open fun setGridSize(x: Int, y: Int) {
        if (x <= 0 || y <= 0) {
            return
        }
        cellX = x
        cellY = y
        occupied = GridOccupancy(cellX, cellY)

        calculateCellSize()
        requestLayout()
    }

    fun dropViewToCell(view: View, sourcePositionX: Float, sourcePositionY: Float, destRank: Int) {
        dropViewToCell(view, sourcePositionX, sourcePositionY, destRank % cellX, destRank / cellX)
    }

    /**
     * The offset is the source point minus where the icon center lands: the destination cell's
     * left edge plus the icon-center offset, or diffPoint when given. In left-to-right, cellWidth
     * 270, destCellX 1, center x 135 and source x 600 give diffX = 600 - 405 = 195.
     */
    fun dropViewToCell(
        view: View,
        sourcePositionX: Float,
        sourcePositionY: Float,
        destCellX: Int,
        destCellY: Int,
        spanX: Int = 1,
        spanY: Int = 1,
        diffPoint: Point? = null,
        withoutMoveAnimation: Boolean = false
    ) {
        addItem(view, destCellX, destCellY, spanX, spanY)

        // The icon center is computed within a single cell size, not the span size; views that are
        // not IconView use their own center.
        val iconPoint = (view as? IconView)?.getIconCenterPoint(cellWidth, cellHeight)
        val iconPointX = iconPoint?.x ?: (view.width / 2)
        val iconPointY = iconPoint?.y ?: (view.height / 2)
        var iconCenterPoint = Point(iconPointX, iconPointY)

        val diffX: Float = if (withoutMoveAnimation) 0f else {
            if (isRtl) {
                // In right-to-left the column is mirrored as cellX - destCellX - spanX, the same
                // formula LayoutParams.setup uses.
                sourcePositionX - (cellWidth * (cellX - destCellX - spanX) + (diffPoint?.x ?: iconCenterPoint.x))
            } else {
                sourcePositionX - (cellWidth * destCellX + (diffPoint?.x ?: iconCenterPoint.x))
            }
        }
        val diffY: Float = if (withoutMoveAnimation) 0f else {
            sourcePositionY - (cellHeight * destCellY + (diffPoint?.y ?: iconCenterPoint.y))
        }


        view.visibility = View.VISIBLE
        view.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_AUTO

        // The spring drives an abstract value instead of a view property, so a single spring moves
        // X and Y together; MIN_VISIBLE_CHANGE_SCALE suits a value moving between 1 and 0.
        val springX = FloatValueHolder().let {
            SpringAnimation(it).apply {
                spring = SpringForce().apply {
                    stiffness = SCALE_STIFFNESS_VALUE
                    dampingRatio = SCALE_DAMPING_VALUE
                }
                minimumVisibleChange = DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE
            }
        }

        // The spring value runs from 1 to 0, so the view starts at the source point and settles at
        // zero translation; with withoutMoveAnimation both offsets are 0 and the spring only times
        // the finish callback.
        springX.addUpdateListener { _, p1, _ ->
            view.translationX = diffX * p1
            view.translationY = diffY * p1
        }

        springX.addEndListener { _, _, _, _ ->
            onDropViewToCellFinished ?.invoke(view)
        }

        springX.setStartValue(1f)
        springX.animateToFinalPosition(0f)
    }

    fun addViewToCellWithAnimation(view: View, sourcePositionX: Float, sourcePositionY: Float, destRank: Int) {
        addViewToCellWithAnimation(view, sourcePositionX, sourcePositionY, destRank % cellX, destRank / cellX)
    }

    /**
     * Aims at the center of the whole span rather than the icon center: in left-to-right,
     * cellWidth 270, destCellX 1 and spanX 2 give 270 * (1 + 1) = 540, so source x 600 starts 60
     * px to the right.
     */
    fun addViewToCellWithAnimation(
        view: View,
        sourcePositionX: Float,
        sourcePositionY: Float,
        destCellX: Int,
        destCellY: Int,
        spanX: Int = 1,
        spanY: Int = 1,
        bouncingAnimation: Boolean = false
    ) {

        addItem(view, destCellX, destCellY, spanX, spanY)

        val diffX: Float = if (isRtl) {
            sourcePositionX - (cellWidth * (cellX - destCellX - spanX + 0.5 * spanX)).toInt()
        } else {
            sourcePositionX - (cellWidth * (destCellX + 0.5 * spanX)).toInt()
        }
        val diffY: Float = sourcePositionY - (cellHeight * (destCellY + 0.5 * spanY)).toInt()

        view.visibility = View.VISIBLE

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, diffX, 0f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, diffY, 0f)
        )

        animator.duration = REORDER_ANIMATION_DURATION_MS

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // A bounce starts only if it was requested, isBounceNeeded is still set, the view
                // still occupies the destination cell and it is an IconView not already bouncing;
                // without a request any running bounce is stopped.
                if (bouncingAnimation) {
                    if (isBounceNeeded
                        && view == getChildAt(destCellX, destCellY)
                    ) {
                        if (view is IconView && !view.isRunningBounceAnimation) {
                            view.startBounceAnimation(false)
                        }
                    }
                } else {
                    if (view is IconView) {
                        if(view.isRunningBounceAnimation) {
                            view.stopBounceAnimation()
                        }
                    }
                }
            }
        })
        animator.start()
    }

    open fun onDrag(event: DragEvent, diffPoint: Point) {
    }

    fun setIsBounceNeeded(isBounceNeeded: Boolean) {
        this.isBounceNeeded = isBounceNeeded
    }

    /**
     * alpha is a 0 to 1 fraction scaled to 0 to 255, so 0.5 becomes 127. endCallback runs only on
     * the animated path, and nothing happens when there is no background or the target is
     * unchanged.
     */
    fun setBackgroundAlpha(
        alpha: Float,
        animate: Boolean = true,
        animDuration: Long = BACKGROUND_ALPHA_DURATION_MS,
        endCallback: () -> Unit = {}
    ) = background?.let { background ->
        if (cellLayoutBackgroundAlpha != alpha) {
            // Cancelling runs the old animator's end action before the new target is stored, so it
            // applies the old target and calls the old callback; only then does the new animation
            // start.
            cellLayoutBackgroundAlphaAnimator.cancel()
            val newAlpha = (alpha * 255).toInt()
            cellLayoutBackgroundAlpha = alpha

            when (animate) {
                true -> {
                    val animation =
                        ObjectAnimator.ofInt(background, LauncherAnimUtils.DRAWABLE_ALPHA, newAlpha)
                    animation.duration = animDuration

                    animation.doOnEnd {
                        // The end action re-reads the stored fraction, so the final alpha matches
                        // the latest target.
                        background.alpha = (cellLayoutBackgroundAlpha * 255).toInt()
                        endCallback()
                    }

                    animation.start()
                    cellLayoutBackgroundAlphaAnimator = animation
                }
                else -> {
                    background.alpha = newAlpha
                }
            }
        }
    }

    /**
     * Visible maps to 0.5, which is 127 of 255; anything else maps to 0. editGuideAlpha is updated
     * at once and is the value onDraw checks, while the drawable's own alpha follows the
     * animation.
     */
    fun setEditGuideVisible(visibility: Int, animate: Boolean = true) =
        getEditGuideDrawable()?.let { drawable ->
            val alpha = if (visibility == View.VISIBLE) {
                EDIT_GUIDE_VISIBLE_ALPHA
            } else {
                EDIT_GUIDE_INVISIBLE_ALPHA
            }

            if (editGuideAlpha != alpha) {
                val newAlpha = (alpha * 255).toInt()
                editGuideAlpha = alpha
                when (animate) {
                    true -> {
                        val animation =
                            ObjectAnimator.ofInt(drawable, alphaAnimator, newAlpha)
                        animation.doOnEnd {
                            drawable.alpha = newAlpha
                            invalidate()
                        }

                        animation.duration = EDIT_GUIDE_VI_DURATION_MS
                        animation.start()
                    }
                    else -> {
                        drawable.alpha = newAlpha
                        invalidate()
                    }
                }
            }
        }

    /**
     * Builds a detached ImageView whose size by size box is centered on the drag point shifted by
     * locationOnScreen; the bitmap is null when the drawable cannot be converted, and the caller
     * must attach the view.
     */
    fun createDropView(
        dropImage: Drawable?,
        event: DragEvent,
        size: Int,
        locationOnScreen: IntArray
    ): ImageView {
        return ImageView(context).also {
            it.setImageBitmap(dropImage?.toBitmapOrNull())
            it.colorFilter = dropImage?.colorFilter
            it.x = event.x + locationOnScreen[0] - size / 2
            it.y = event.y + locationOnScreen[1] - size / 2
        }
    }

    /**
     * Each frame writes the drawable alpha and invalidates this layout so the guide is redrawn; it
     * is initialized at construction, before setEditGuideVisible can run.
     */
    private val alphaAnimator =
        object : IntProperty<Drawable>(
            "drawableAlpha"
        ) {
            override fun setValue(d: Drawable, alpha: Int) {
                d.alpha = alpha
                invalidate()
            }

            override fun get(d: Drawable): Int {
                return d.alpha
            }
        }

    // Pulls the neighbouring page into view while a drag is near the left or right edge of this page.
    protected fun pullNextPage(
        event: DragEvent,
        point: Point = Point(event.x.toInt(), event.y.toInt())
    ) = getFrViewTypeParent() ?.let { frView ->
        val pageWidth = width
        // The edge zone is the smaller of a resource fraction of the page width and half a cell:
        // width 1080 with a fraction of 0.1 gives 108, against 135 for 270 px cells, so 108 is
        // used.
        val canvasWallCrossingInstinct = pageWidth * resources.getFloat(R.dimen.hint_page_scroll_zone)
        val maximumCanvasWallCrossingInstinct = cellWidth * 0.5f
        val baseCrossingInstinct = minOf(canvasWallCrossingInstinct, maximumCanvasWallCrossingInstinct)

        val pageIndexOfThis = pageIndex
        val pageCount = frView.getPageCount()

        // Checked in order: a valid next page stops here; an off-screen page pulls itself into
        // view; then the right and left zones; otherwise any pull is cancelled. Both the event x
        // and the given point are tested, and right-to-left swaps the direction of the index step.
        if (frView.isNextPageValid()) {
            info("pullNextPage() return by ${frView.isNextPageValid()}")
        } else if (!frView.isVisibleScreen(pageIndex)) {
            frView.animatePullingPages(pageIndexOfThis)
        } else if ((event.x > pageWidth - baseCrossingInstinct
                || point.x > pageWidth - baseCrossingInstinct)
            && canDragToRightPage(pageIndexOfThis, pageCount, frView)
        ) {
            frView.animatePullingPages(pageIndexOfThis + if (!isRtl) 1 else -1)
        } else if ((event.x < baseCrossingInstinct
                || point.x < baseCrossingInstinct)
            && canDragToLeftPage(pageIndexOfThis, pageCount, frView)
        ) {
            frView.animatePullingPages(pageIndexOfThis + if (isRtl) 1 else -1)
        } else {
            frView.cancelPullingPages()
        }
    }

    /**
     * In left-to-right the next page must exist and not already be visible; in right-to-left only
     * an earlier page is required.
     */
    private fun canDragToRightPage(
        pageIndexOfThis: Int,
        pageCount: Int,
        frView: HorizontalScrollableView
    ) = if (isRtl) {
        pageIndexOfThis > 0
    } else {
        pageIndexOfThis < pageCount - 1 && !frView.isVisibleScreen(pageIndexOfThis + 1)
    }

    private fun canDragToLeftPage(
        pageIndexOfThis: Int,
        pageCount: Int,
        frView: HorizontalScrollableView
    ) = if (isRtl) {
        pageIndexOfThis < pageCount - 1
    } else {
        pageIndexOfThis > 0 && !frView.isVisibleScreen(pageIndexOfThis - 1)
    }

    /**
     * Center of the icon inside a width by height box, from the item style's square icon size,
     * position and label orientation.
     */
    private fun IconView.getIconCenterPoint(width: Int, height: Int): Point {
        return IconView.getIconCenterPosition(
            width, height,
            Size(itemStyle.itemSize, itemStyle.itemSize),
            itemStyle.position,
            itemStyle.labelStyle.orientation
        )
    }

    /**
     * Holds the cell anchor and spans plus the pixel rectangle filled by setup; the MATCH_PARENT
     * size given to the superclass is overwritten whenever setup runs while locked to grid.
     */
    open class LayoutParams : ViewGroup.MarginLayoutParams, BaseCellLayout.BaseCellLayoutParam {

        override var cellX = 0
        override var cellY = 0
        override var x = 0
        override var y = 0
        override var cellHSpan = 1
        override var cellVSpan = 1
        override var inset = Rect()
        override var isLockedToGrid = true
        override var isNonOccupancy = false
        override var scale = 1f

        constructor() : super(MATCH_PARENT, MATCH_PARENT)

        constructor(
            cellX: Int,
            cellY: Int,
            cellHSpan: Int,
            cellVSpan: Int,
            inset: Rect = Rect(),
            isNonOccupancy: Boolean = false
        ) : super(
            MATCH_PARENT,
            MATCH_PARENT
        ) {
            this.cellX = cellX
            this.cellY = cellY
            this.cellHSpan = cellHSpan
            this.cellVSpan = cellVSpan
            this.inset = inset
            this.isNonOccupancy = isNonOccupancy
        }

        /**
         * The inset Rect is shared with the source, not copied, and x, y, scale and isLockedToGrid
         * keep their defaults.
         */
        constructor(source: LayoutParams) : super(source) {
            this.cellX = source.cellX
            this.cellY = source.cellY
            this.cellHSpan = source.cellHSpan
            this.cellVSpan = source.cellVSpan
            this.inset = source.inset
            this.isNonOccupancy = source.isNonOccupancy
        }

        /**
         * Params not locked to grid keep their current pixel values. Right-to-left mirrors the
         * column: 4 columns, cellX 0 and hSpan 2 give column 2. Width is span * cellWidth minus
         * margins: 2 * 270 - 10 - 10 = 520.
         */
        open fun setup(cellWidth: Int, cellHeight: Int, countX: Int, isRtl: Boolean) {
            if (!isLockedToGrid) {
                return
            }

            val hSpan = cellHSpan
            val vSpan = cellVSpan
            val cellX: Int = cellX
            val cellY: Int = cellY
            val row: Int = if (isRtl) countX - cellX - hSpan else cellX

            width = hSpan * cellWidth - leftMargin - rightMargin
            height = vSpan * cellHeight - topMargin - bottomMargin

            this.x = row * cellWidth + leftMargin
            this.y = cellY * cellHeight + topMargin

            applyInset()
        }

        /**
         * Grows the rectangle outward by the inset on every side and changes it in place, so it
         * must follow a fresh setup to avoid applying the inset twice.
         */
        override fun applyInset() {
            inset.let {
                x -= it.left
                y -= it.top
                width += it.left + it.right
                height += it.top + it.bottom
            }
        }
    }

    companion object {
        /**
         * Durations are in milliseconds; the spring constants are the stiffness and damping ratio
         * used by dropViewToCell.
         */
        private const val BACKGROUND_ALPHA_DURATION_MS = 300L
        const val REORDER_ANIMATION_DURATION_MS = 230L

        private const val EDIT_GUIDE_INVISIBLE_ALPHA = 0f
        private const val EDIT_GUIDE_VISIBLE_ALPHA = 0.5f
        private const val EDIT_GUIDE_VI_DURATION_MS = 300L

        const val SCALE_STIFFNESS_VALUE = 200f
        const val SCALE_DAMPING_VALUE = 0.78f
    }
}
