/*
 * Moves keyboard and D-pad focus between home screen icons, hotseat buttons and large folders.
 * Each public handler asks FocusLogic whether the key is consumed. On a key that is not a key-up,
 * it builds a sparse matrix of the current CellLayout, joined with the hotseat when focus may
 * cross between them, and passes the current child index to FocusLogic.handleKeyEvent. A
 * non-negative result is a child index. Negative results are handled case by case to reach a
 * neighbouring workspace page, snapping the FastRecyclerView there. Layouts are found by walking
 * up and down the view tree from the source view, so every lookup depends on the home view, its
 * pot views and their CellLayouts keeping a fixed nesting.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.provider.Settings
import android.view.KeyEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.cyrerel.common.Rune
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.LabeledContainerView
import com.cyrerel.ui.common.ScreenView

/**
 * Holds no mutable state. Each handler returns the consume flag, so key-up events of handled keys
 * are swallowed without moving focus.
 */
object FocusHelper : LogTag {
    override val TAG: String = "FocusHelper"
    private const val DEBUG = false

    /**
     * Key event handler for a large folder's container view.
     */
    private fun handleLargeFolderKeyEvent(v: View?, keyCode: Int, e: KeyEvent): Boolean {
        // Only a key that is not a key-up and that FocusLogic consumes moves focus. Any other
        // event just returns the consume flag.
        val consume = FocusLogic.shouldConsume(keyCode)
        if (e.action != KeyEvent.ACTION_UP && consume) {
            // Expects the folder view's second child to be a container whose first child is a
            // FastRecyclerView holding a CellLayout. If any link in that chain is the wrong type,
            // the method returns false and the key is not consumed.
            val folderContainer = (v as? ViewGroup)
                ?.getChildAt(1) as? ViewGroup ?: return false
            val frv = (folderContainer.getChildAt(0) as? FastRecyclerView)
                ?: return false
            val cellLayout = (frv.getChildAt(0) as? CellLayout) ?: return false

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Down and right enter the grid at its first child.
                    cellLayout.getChildAt(0).requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up leaves the grid for the label of the LabeledContainerView that holds the
                    // container.
                    val folderIcon = folderContainer.parent as? LabeledContainerView
                        ?: return false
                    folderIcon.requestFocusToLabel()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // cellX is used as the column count, as in the reading-order helpers below.
                    // With more children than columns, focus goes to the last cell of the first
                    // row; otherwise it goes to the last child. For example, with cellX 4 and 6
                    // children child 3 is focused, and with 3 children child 2 is focused.
                    if (cellLayout.childCount > cellLayout.cellX) {
                        cellLayout.getChildAt(cellLayout.cellX - 1).requestFocus()
                    } else {
                        cellLayout.getChildAt(cellLayout.childCount - 1).requestFocus()
                    }
                    return true
                }

                else -> {
                    return false
                }
            }
        }
        return consume
    }

    /**
     * Moves focus away from a hotseat button. If the hotseat layout, the workspace or its page
     * CellLayout can't be found, the method returns true, so the key is swallowed without moving
     * focus.
     */
    fun handleHotseatButtonKeyEvent(v: View, keyCode: Int, e: KeyEvent): Boolean {
        val consume = FocusLogic.shouldConsume(keyCode)
        if (e.action != KeyEvent.ACTION_UP && consume) {
            val hotseatLayout = v.parent as? CellLayout ?: return true
            val homeView = getHomeView(v)
            val workspace = getWorkspacePotView(homeView)?.getChildAt(0) as? FastRecyclerView
                ?: return true

            // The page is taken from getNextPage(), and the page count from pageCount.
            val pageIdx = workspace.getNextPage()
            val pageCnt = workspace.pageCount
            val iconIdx = hotseatLayout.indexOfChild(v)

            val cellLayout = getCellLayoutChildrenForIndex(workspace as ViewGroup, pageIdx) ?: return true
            val array: Array<IntArray>
            val parentForPage: ViewGroup
            val newIconIndex: Int
            // Up uses the combined page-plus-hotseat matrix, where hotseat children follow the
            // page's children, so the button index is shifted by the page's child count. For
            // example, button 2 under a page with 10 icons becomes index 12. Other keys stay
            // inside the hotseat-only matrix.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                array = FocusLogic.createSparseMatrixWithHotseat(cellLayout, hotseatLayout)
                newIconIndex = iconIdx + cellLayout.childCount
                parentForPage = cellLayout as ViewGroup
            } else {
                array = FocusLogic.createSparseMatrix(hotseatLayout)
                newIconIndex = iconIdx
                parentForPage = hotseatLayout as ViewGroup
            }

            val isRtl = v.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val index = FocusLogic.handleKeyEvent(keyCode, array, newIconIndex, pageIdx, pageCnt, isRtl)

            // Negative results may snap the workspace and pick an icon on a neighbouring page. For
            // any other result the pair holds a null icon and parentForPage.
            val pair = onNewIconIndexSnapToPage(index, parentForPage , workspace, pageIdx)
            // The page CellLayout is passed as iconParent so that requestFocusWithNewIcon can tell
            // whether the target layout is still that page.
            requestFocusWithNewIcon(v, keyCode, cellLayout as ViewGroup, index, pair)
        }

        return consume
    }

    /**
     * Turns the page-crossing codes of FocusLogic into a target icon and layout, snapping the
     * workspace to the page each case names. Any other value, including a non-negative index,
     * leaves the icon null and the layout as parentForPage.
     */
    private fun onNewIconIndexSnapToPage(
        newIconIndex: Int,
        parentForPage: ViewGroup,
        workspace: FastRecyclerView,
        pageIdx: Int,
    ): Pair<View?, ViewGroup?> {
        var cellLayout: ViewGroup? = parentForPage
        var newIcon: View? = null
        when (newIconIndex) {
            // last item of the previous page
            -4 -> {
                val prevPage = pageIdx - 1
                val prevLayout = getCellLayoutChildrenForIndex(workspace as ViewGroup, prevPage)
                // If the previous page has no CellLayout, both the icon and the layout become
                // null, so no focus is requested later, but the snap still runs.
                newIcon = prevLayout?.let { it.getChildAt(it.childCount - 1) }
                cellLayout = prevLayout
                snapToPageAndUpdateAlpha(workspace, prevPage)
            }

            // first item of the next page
            -8 -> {
                val nextPage = pageIdx + 1
                val nextLayout = getCellLayoutChildrenForIndex(workspace as ViewGroup, nextPage)
                newIcon = nextLayout?.getChildAt(0)
                cellLayout = nextLayout
                snapToPageAndUpdateAlpha(workspace, nextPage)
            }

            // only move to the previous page
            -5, -2 -> {
                // The icon stays null and the index is negative, so requestFocusWithNewIcon picks
                // nothing. Only the page changes.
                snapToPageAndUpdateAlpha(workspace, pageIdx - 1)
            }

            // only move to the next page
            -10, -9 -> {
                snapToPageAndUpdateAlpha(workspace, pageIdx + 1)
            }

            // first item of the previous page
            -3 -> {
                val prevPage = pageIdx - 1
                val prevLayout = getCellLayoutChildrenForIndex(workspace as ViewGroup, prevPage)
                newIcon = prevLayout?.getChildAt(0)
                cellLayout = prevLayout
                snapToPageAndUpdateAlpha(workspace, prevPage)
            }
        }
        return Pair(newIcon, cellLayout)
    }

    private fun requestFocusWithNewIcon(
        v: View,
        keyCode: Int,
        iconParent: ViewGroup,
        iconIndex: Int,
        pair: Pair<View?, ViewGroup?>
    ) {
        var iconIndex = iconIndex
        val (maybeFocus, parentForPage) = pair

        // While the layout is still the page CellLayout, an index at or past its child count is
        // reduced by that count before the child is read from the same layout. For example, 12
        // with 10 children becomes 2.
        if (parentForPage == iconParent && iconIndex >= iconParent.childCount) {
            iconIndex -= iconParent.childCount
        }

        // A null layout means nothing is focused. An icon chosen by the snap step wins over the
        // index. A negative index, or one out of range (getChildAt gives null), yields no icon.
        parentForPage?.let { parent ->
            val newIcon = if (maybeFocus == null && iconIndex >= 0)
                parent.getChildAt(iconIndex)
            else
                maybeFocus

            requestFocusOfNewIcon(v, keyCode, newIcon)
        }
    }

    /**
     * Moves focus from an icon on a workspace page. Here pageCnt is the recycler's childCount,
     * whereas the hotseat path uses pageCount.
     */
    fun handleIconKeyEvent(v: View, keyCode: Int, e: KeyEvent): Boolean {
        val consume = FocusLogic.shouldConsume(keyCode)
        if (e.action != KeyEvent.ACTION_UP && consume) {
            val iconLayout = v.parent as? CellLayout ?: return true
            val workspace = (iconLayout.getFrViewTypeParent() as FastRecyclerView)
            val iconIdx = iconLayout.indexOfChild(v)
            // The page index comes from the icon's own CellLayout, not from the recycler's scroll
            // state.
            val pageIdx = iconLayout.pageIndex
            val pageCnt = workspace.childCount
            var newIcon: View?
            val hotseatLayout = getHotseatLayout(v)

            // Down with a hotseat present uses the combined matrix, so focus can drop from the
            // page into the hotseat. handleDefault later maps indices past the page's children
            // onto hotseat children.
            val matrix = getMatrixForHandleIconKey(keyCode, iconLayout, hotseatLayout)
            val isRtl = v.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val newIconIndex =
                FocusLogic.handleKeyEvent(keyCode, matrix, iconIdx, pageIdx, pageCnt, isRtl)

            // The page helpers get null as their fallback icon, so they return null when the
            // target page has no CellLayout.
            when (newIconIndex) {
                // left column of the previous or next page
                -9, -5 -> {
                    newIcon = handleNextOrPrevPageLeftColumn(
                        v,
                        keyCode,
                        pageIdx,
                        pageCnt,
                        workspace,
                        hotseatLayout,
                        newIconIndex,
                        isRtl,
                        null
                    )
                }

                // right column of the previous or next page
                -10, -2 -> {
                    newIcon = handlePrevOrNextPageRightColumn(
                        v,
                        keyCode,
                        pageIdx,
                        pageCnt,
                        workspace,
                        hotseatLayout,
                        newIconIndex,
                        isRtl,
                        null
                    )
                }

                -4 -> {
                    newIcon = handlePreviousPageLastItem(
                        workspace,
                        hotseatLayout,
                        pageIdx,
                        isRtl
                    )
                }

                -3 -> {
                    newIcon = handlePrevPageFirstItem(
                        workspace,
                        pageIdx,
                        hotseatLayout,
                        isRtl
                    )
                }

                -8 -> {
                    newIcon = handleNextPageFirstItem(
                        workspace,
                        hotseatLayout,
                        pageIdx,
                        isRtl
                    )
                }

                -6 -> {
                    // When the current page has no focusable icon, the search falls back to the
                    // hotseat. Focus is requested on the hotseat layout here, and on the chosen
                    // icon afterwards by requestFocusOfNewIcon.
                    newIcon = getFirstFocusableIconInReadingOrder(iconLayout, isRtl)
                    if (newIcon == null && hotseatLayout != null) {
                        newIcon = getFirstFocusableIconInReadingOrder(hotseatLayout, isRtl)
                        hotseatLayout.requestFocus()
                    }
                }

                -7 -> {
                    newIcon = getFirstFocusableIconInReverseReadingOrder(iconLayout, isRtl)
                    if (newIcon == null && hotseatLayout != null) {
                        newIcon = getFirstFocusableIconInReverseReadingOrder(hotseatLayout, isRtl)
                        hotseatLayout.requestFocus()
                    }
                }

                // keep the current focus
                -1 -> {
                    newIcon = null
                }

                else -> {
                    newIcon = handleDefault(iconLayout, hotseatLayout, newIconIndex, null)
                }
            }

            // A large folder is not focused directly. The key is forwarded so that focus enters
            // the folder's grid or label, and the event counts as handled whatever the folder
            // handler returns.
            if ((newIcon as? ScreenView)?.isLargeFolderView() == true) {
                handleLargeFolderKeyEvent(newIcon, keyCode, e)
                return true
            }

            if (newIcon != null) {
                requestFocusOfNewIcon(v, keyCode, newIcon)
            }
        }
        return consume
    }

    /**
     * Plays the navigation sound on the source view v only when a target exists. The result of
     * requestFocus is not checked.
     */
    private fun requestFocusOfNewIcon(
        v: View,
        keyCode: Int,
        newIcon: View?
    ) {
        if (newIcon != null) {
            newIcon.requestFocus()
            playSoundEffect(keyCode, v)
        }
    }

    private fun getHotseatLayout(view: View): CellLayout? {
        // With the hotseat bar, the CellLayout sits one level deeper. The safe cast yields null
        // when that chain is missing.
        return if (view.context.supportHotseatbar()) {
            ((getHotSeatPotView(getHomeView(view))
                ?.getChildAt(0) as ViewGroup?)
                ?.getChildAt(0)) as? CellLayout
        } else {
            // Without the hotseat bar, the pot's first child must be a LinearLayout whose first
            // child is the CellLayout. Any other type yields null, and handleIconKeyEvent then
            // treats the screen as having no hotseat.
            getHotSeatPotView(getHomeView(view))
                ?.getChildAt(0)
                ?.let { it as? LinearLayout }
                ?.getChildAt(0)
                ?.let { it as? CellLayout }
        }
    }

    /**
     * True only when both Rune flags are set, the context is not on the cover display, easy mode
     * is off and the global task_bar setting is 1. The flags are checked first, so the settings
     * are read only when both are on.
     */
    private fun Context.supportHotseatbar(): Boolean {
        return (Rune.HOME_SUPPORT_TASKBAR
                && Rune.SUPPORT_HISTORY_ON_HOME
                && !this.isCoverDisplay()
                && !this.isEasySpace()
                && this.isTaskbarEnabled())
    }

    private fun Context.isEasySpace(): Boolean {
        return Settings.System.getInt(
            contentResolver, "easy_mode_switch", STANDARD_MODE
        ) == EASY_MODE
    }

    /**
     * A missing task_bar setting reads as 0, which counts as disabled.
     */
    private fun Context.isTaskbarEnabled() =
        Settings.Global.getInt(contentResolver, "task_bar", 0) == 1

    /**
     * Maps a non-negative index from either matrix. Indices below the page's child count are page
     * children, and the next hotseatLayout.childCount indices are hotseat children. For example,
     * with 10 page icons and 5 hotseat icons, 12 gives hotseat child 2, while 15 or any negative
     * value falls through to newIcon.
     */
    private fun handleDefault(
        iconLayout: CellLayout,
        hotseatLayout: CellLayout?,
        newIconIndex: Int,
        newIcon: View?
    ): View? {
        return if (newIconIndex in 0..<iconLayout.childCount) {
            iconLayout.getChildAt(newIconIndex)
        } else if (hotseatLayout != null && iconLayout.childCount <= newIconIndex && newIconIndex < iconLayout.childCount + hotseatLayout.childCount) {
            hotseatLayout.getChildAt(newIconIndex - iconLayout.childCount)
        } else {
            newIcon
        }
    }

    private fun handlePrevPageFirstItem(
        frView: FastRecyclerView,
        pageIndex: Int,
        hotseatLayout: CellLayout?,
        isRtl: Boolean
    ): View? {
        // Page 0 has no previous page, so the method returns null.
        val prevIndex = pageIndex - 1
        if (prevIndex < 0) return null

        val cellLayout = (frView.getChildAt(prevIndex) as? ViewGroup)
            ?.children
            ?.filterIsInstance<CellLayout>()
            ?.first() ?: return null

        // When the previous page has a focusable icon, that icon is returned without any snap
        // here. When the page has none, the method snaps to that page and returns the hotseat's
        // first icon, or null if there is no hotseat.
        return getFirstFocusableIconInReadingOrder(cellLayout, isRtl).also {
            if (it == null) {
                hotseatLayout?.let { hotseat ->
                    val newIcon = getFirstFocusableIconInReadingOrder(hotseat, isRtl)
                    snapToPageAndUpdateAlpha(frView, prevIndex)
                    return newIcon
                }
                snapToPageAndUpdateAlpha(frView, prevIndex)
            }
        }
    }

    private fun handlePrevOrNextPageRightColumn(
        v: View,
        keyCode: Int,
        pageIdx: Int,
        pageCnt: Int,
        frView: FastRecyclerView,
        hotseatLayout: CellLayout?,
        newIconIndex: Int,
        isRtl : Boolean,
        newIcon: View?
    ): View? {
        var newIcon1 = newIcon
        // -10 targets the next page, and any other value (here -2) targets the previous page.
        val newPage =
            if (newIconIndex == -10) pageIdx + 1 else pageIdx - 1
        // The moving icon's row is kept so the target page is entered on the same row. The pivot
        // column is the layout's cellX, while the left-column variant passes -1.
        var rowIndex = (v.layoutParams as CellLayout.LayoutParams).cellY
        val cellLayout =
            getCellLayoutChildrenForIndex(frView as ViewGroup, newPage) ?: return newIcon1
        val focusRightColumn =
            cellLayout.let {
                FocusLogic.createSparseMatrixWithPivotColumn(
                    it,
                    it.cellX,
                    rowIndex
                )
            }
        if (focusRightColumn != null) {
            rowIndex = FocusLogic.handleKeyEvent(
                keyCode,
                focusRightColumn,
                100,
                newPage,
                pageCnt,
                isRtl,
            )
            // Page-crossing codes from this second lookup go through the shared helpers using the
            // original pageIdx, not newPage. Any other value is read as a child index of the
            // target layout. This path never calls snapToPageAndUpdateAlpha itself.
            newIcon1 = when (rowIndex) {
                -8 -> {
                    handleNextPageFirstItem(frView, hotseatLayout, pageIdx, isRtl)
                }

                -4 -> {
                    handlePreviousPageLastItem(frView, hotseatLayout, pageIdx, isRtl)
                }

                else -> {
                    cellLayout.getChildAt(rowIndex)
                }
            }
        } else {
            // When the matrix is null, the method only logs, and the caller's fallback icon is
            // returned unchanged.
            errorInfo("Matrix is null. Skip this event. newIconIndex : $newIconIndex")
        }

        return newIcon1
    }

    private fun handleNextOrPrevPageLeftColumn(
        v: View,
        keyCode: Int,
        pageIdx: Int,
        pageCnt: Int,
        frView: FastRecyclerView,
        hotseatLayout: CellLayout?,
        newIconIndex: Int,
        isRtl : Boolean,
        newIcon: View?
    ): View? {
        var newIcon1 = newIcon
        // -5 targets the previous page, and any other value (here -9) targets the next page.
        val newPage =
            if (newIconIndex == -5) pageIdx - 1 else pageIdx + 1
        var rowIndex = (v.layoutParams as CellLayout.LayoutParams).cellY
        val cellLayout =
            getCellLayoutChildrenForIndex(frView as ViewGroup, newPage) ?: return newIcon1
        val focusLeftColumn =
            cellLayout.let {
                // A pivot column of -1 makes this the left-edge counterpart of the right-column
                // helper.
                FocusLogic.createSparseMatrixWithPivotColumn(
                    it,
                    -1,
                    rowIndex
                )
            }
        if (focusLeftColumn != null) {
            rowIndex = FocusLogic.handleKeyEvent(
                keyCode,
                focusLeftColumn,
                100,
                newPage,
                pageCnt,
                isRtl,
            )
            newIcon1 = when (rowIndex) {
                -8 -> {
                    handleNextPageFirstItem(frView, hotseatLayout, pageIdx, isRtl)
                }

                -4 -> {
                    handlePreviousPageLastItem(frView, hotseatLayout, pageIdx, isRtl)
                }

                else -> {
                    cellLayout.getChildAt(rowIndex)
                }
            }
        } else {
            errorInfo("Matrix is null. Skip this event. newIconIndex : $newIconIndex")
        }

        return newIcon1
    }

    private fun getMatrixForHandleIconKey(
        keyCode: Int,
        iconLayout: CellLayout,
        hotseatLayout: CellLayout? = null
    ): Array<IntArray> {
        // Without a hotseat, or for keys other than Down, the matrix covers only the icon's page.
        return if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && hotseatLayout != null) {
            FocusLogic.createSparseMatrixWithHotseat(iconLayout, hotseatLayout)
        } else {
            FocusLogic.createSparseMatrix(iconLayout)
        }
    }

    /**
     * Returns the first CellLayout among the direct children of page i. It returns null when i is
     * out of range (getChildAt gives null, for example for page -1), when the page is not a
     * ViewGroup, or when it holds no CellLayout.
     */
    private fun getCellLayoutChildrenForIndex(
        viewGroup: ViewGroup,
        i: Int
    ): CellLayout? {
        return (viewGroup.getChildAt(i) as? ViewGroup)
            ?.children
            ?.filterIsInstance<CellLayout>()
            ?.firstOrNull()
    }

    /**
     * Page Up/Page Down and Home/End share the up and down sounds. Other keys make no sound.
     */
    fun playSoundEffect(keyCode: Int, v: View) = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_MOVE_HOME -> v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP)
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_MOVE_END -> v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN)
        KeyEvent.KEYCODE_DPAD_LEFT -> v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT)
        KeyEvent.KEYCODE_DPAD_RIGHT -> v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
        else -> {}
    }

    private fun handlePreviousPageLastItem(
        frView: FastRecyclerView,
        hotseatLayout: CellLayout?,
        pageIndex: Int,
        isRtl: Boolean
    ): View? {
        val prevIndex = pageIndex - 1
        if (prevIndex < 0) return null

        val cellLayout = (frView.getChildAt(prevIndex) as? ViewGroup)
            ?.children
            ?.filterIsInstance<CellLayout>()
            ?.first() ?: return null

        // Unlike the first-item variant, when the page has no focusable icon and there is no
        // hotseat this returns null without snapping.
        return getFirstFocusableIconInReverseReadingOrder(cellLayout, isRtl).also {
            if (it == null && hotseatLayout != null) {
                val newIcon = getFirstFocusableIconInReverseReadingOrder(hotseatLayout, isRtl)
                snapToPageAndUpdateAlpha(frView, prevIndex)
                return newIcon
            }
        }
    }

    private fun handleNextPageFirstItem(
        frView: FastRecyclerView,
        hotseatLayout: CellLayout?,
        pageIndex: Int,
        isRtl: Boolean
    ): View? {
        val nextIndex = pageIndex + 1
        // The range is checked against pageCount, so a last page yields null.
        if (nextIndex >= frView.pageCount) return null

        val cellLayout = (frView.getChildAt(nextIndex) as? ViewGroup)
            ?.children
            ?.filterIsInstance<CellLayout>()
            ?.first() ?: return null

        return getFirstFocusableIconInReadingOrder(cellLayout, isRtl).also {
            if (it == null && hotseatLayout != null) {
                val newIcon = getFirstFocusableIconInReadingOrder(hotseatLayout, isRtl)
                snapToPageAndUpdateAlpha(frView, nextIndex)
                return newIcon
            }
        }
    }

    /**
     * Scans rows top to bottom and, within each row, columns left to right, or right to left in
     * RTL. It uses the cell-coordinate getChildAt(col, row) and skips empty cells and
     * non-focusable views. For example, with 4 columns in RTL the order is 3, 2, 1, 0, and the
     * loop ends once col leaves 0 until cellX.
     */
    private fun getFirstFocusableIconInReadingOrder(cellLayout: CellLayout, isRtl: Boolean): View? {
        val cellCntX = cellLayout.cellX
        val cellCntY = cellLayout.cellY
        repeat(cellCntY) { row ->
            val step = if(isRtl) -1 else 1
            val start = if(isRtl) cellCntX - 1 else 0
            var col = start
            while (col in 0 until cellCntX) {
                val icon = cellLayout.getChildAt(col, row)
                if (icon != null && icon.isFocusable) {
                    return icon
                }
                col += step
            }
        }
        return null
    }

    /**
     * Mirrors the reading-order scan: bottom row first, starting from the end of the row in
     * reading order, which is the leftmost column in RTL.
     */
    private fun getFirstFocusableIconInReverseReadingOrder(cellLayout: CellLayout, isRtl: Boolean): View? {
        val cellCntX = cellLayout.cellX
        val cellCntY = cellLayout.cellY
        for (row in cellCntY - 1 downTo 0) {
            val step = if(isRtl) 1 else -1
            val start = if(isRtl) 0 else cellCntX - 1
            var col = start
            while (col in 0 until cellCntX) {
                val icon = cellLayout.getChildAt(col, row)
                if (icon != null && icon.isFocusable) {
                    return icon
                }
                col += step
            }
        }
        return null
    }

    /**
     * Returns the nearest ancestor that is a ViewGroup ScreenView reporting isHomeScreenView, or
     * null if there is none. A null result makes the pot lookups below return null as well.
     */
    private fun getHomeView(iconView: View): ScreenView? {
        var parent = iconView.parent
        while (parent != null) {
            if (parent is ScreenView && parent is ViewGroup && parent.isHomeScreenView()) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Returns the nearest ScreenView ancestor of any kind. The view itself is never checked.
     */
    fun getScreenView(view: View): ScreenView? {
        var parent = view.parent
        while (parent != null) {
            if (parent is ScreenView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Searches only the direct children of the home view for the first ScreenView marked as the
     * hotseat pot.
     */
    private fun getHotSeatPotView(view: ScreenView?): ViewGroup? {
        return (view as? ViewGroup)
            ?.children
            ?.filterIsInstance<ScreenView>()
            ?.firstOrNull { it.isHotSeatPotView() }
            ?.let { it as? ViewGroup }
    }

    /**
     * Same search as for the hotseat pot, but for the workspace pot, whose first child is the page
     * recycler.
     */
    private fun getWorkspacePotView(view: ScreenView?): ViewGroup? {
        return (view as? ViewGroup)
            ?.children
            ?.filterIsInstance<ScreenView>()
            ?.firstOrNull { it.isWorkspacePotView() }
            ?.let { it as? ViewGroup }
    }

    /**
     * Only snaps the recycler to the page. No alpha is changed here.
     */
    private fun snapToPageAndUpdateAlpha(frView: FastRecyclerView, index: Int) {
        frView.snapToPage(index)
    }

    /**
     * These are the values of the easy_mode_switch system setting compared in isEasySpace. A
     * missing setting reads as STANDARD_MODE, so easy mode counts as off.
     */
    private const val EASY_MODE = 0
    private const val STANDARD_MODE = 1
}
