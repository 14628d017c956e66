/*
 * Handles key-down events for views placed in a CellLayout. D-pad and tab presses move focus
 * between cells in row-major order, and at a page's edge the enclosing FastRecyclerView snaps to
 * the neighbouring page and its first or last cell takes focus. onKey sends each key to an
 * overridable handler for its direction, and plays a navigation sound only when that handler
 * reports the key as consumed. Helpers walk up the view tree to find the page container and the
 * FastRecyclerView, and down through first children to find a page's CellLayout. Tab can instead
 * run one registered callback when currentState holds AppScreen.Normal.
 */
package com.cyrerel.ui.common

import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_TAB
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.HoneyState

/**
 * Moves the focus with d-pad and tab keys between the cells of a CellLayout
 * and across the pages of its FastRecyclerView.
 */
open class FastRecyclerViewKeyListener:  View.OnKeyListener {
    companion object {
        /**
         * The page-index helpers return this when no neighbouring page exists, and the left and
         * right handlers then consume the key without moving focus.
         */
        private const val INVALID_PAGE = -1
    }

    /**
     * canTabKeyCallback reads this value, so the tab callback runs only after someone sets it.
     */
    val currentState = MutableLiveData<HoneyState>()

    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Key-up events, or a missing view or event, are left unconsumed so the system can handle
        // them.
        return if (view == null
            || keyEvent == null || keyEvent.action != KeyEvent.ACTION_DOWN
        ) {
            false
        } else {
            when (keyCode) {
                KEYCODE_DPAD_DOWN -> {

                    if (onKeyPressDown(view, keyCode, keyEvent)) {
                        view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN)
                        true
                    } else {
                        false
                    }

                }
                KEYCODE_DPAD_UP -> {
                    if (onKeyPressUp(view, keyCode, keyEvent)) {
                        view.playSoundEffect(SoundEffectConstants.NAVIGATION_UP)
                        true
                    } else {
                        false
                    }
                }
                KEYCODE_DPAD_LEFT -> {
                    if (onKeyPressLeft(view, keyCode, keyEvent)) {
                        view.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT)
                        true
                    } else {
                        false
                    }
                }
                KEYCODE_DPAD_RIGHT -> {
                    if (onKeyPressRight(view, keyCode, keyEvent)) {
                        view.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
                        true
                    } else {
                        false
                    }
                }
                KEYCODE_TAB -> {
                    // The sound plays before onKeyPressTab decides anything, so it is heard even
                    // when the key ends up unconsumed.
                    view.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
                    onKeyPressTab(view)
                }
                else -> false
            }
        }
    }

    open fun onKeyPressUp(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Up gets no grid-specific handling and returns whatever the view's own onKeyDown reports.
        return view.onKeyDown(keyCode, keyEvent)
    }


    open fun onKeyPressDown(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val viewParent = view.parent
        if (viewParent !is CellLayout) return false
        val layoutParams = view.layoutParams
        if (layoutParams !is CellLayout.LayoutParams) return false
        // This is the largest row index among the parent's cells; the focused view is itself such
        // a child, so the sequence is not empty here.
        val yOfLastRowItem = viewParent.children
            .map { it.layoutParams }
            .filterIsInstance<CellLayout.LayoutParams>()
            .maxOf { it.y }
        // On the last row the key is consumed without moving, which keeps focus inside the page;
        // for example, with cells in rows 0 to 3 and the view at y=3, this returns true.
        return if (layoutParams.y >= yOfLastRowItem) true else view.onKeyDown(keyCode, keyEvent)
    }

    open fun onKeyPressLeft(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val viewParent = view.parent
        if (viewParent !is CellLayout) return false
        val previousView = getPreviousViewOf(viewParent, view)
        if (previousView != null) {
            // The target is made focusable first, because requestFocus does nothing on a view that
            // is not focusable.
            previousView.isFocusable = true
            previousView.requestFocus()
            return true
        }

        val pageRecyclerView = getFrViewParent(viewParent) ?: return false
        val previousPage = getPreviousPageIndexOf(pageRecyclerView, viewParent)
        // On the first page the key is still consumed, so focus does not leave the grid.
        if (previousPage == INVALID_PAGE) return true
        // The page is snapped to before the focus request, so the page shown is the one whose last
        // cell in row-major order takes focus.
        pageRecyclerView.snapToPage(previousPage)
        requestFocusToLastViewIn(pageRecyclerView, previousPage)
        return true
    }

    open fun onKeyPressRight(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val viewParent  = view.parent
        if (viewParent !is CellLayout) return false
        val nextView = getNextViewOf(viewParent, view)
        if (nextView != null) {
            nextView.isFocusable = true
            nextView.requestFocus()
            return true
        }
        val pageRecyclerView = getFrViewParent(viewParent) ?: return false
        val nextPage = getNextPageIndexOf(pageRecyclerView, viewParent)
        // On the last page (index pageCount - 1) the key is consumed and focus stays where it is.
        if (nextPage == INVALID_PAGE) return true
        pageRecyclerView.snapToPage(nextPage)
        requestFocusToFirstViewIn(pageRecyclerView, nextPage)
        return true
    }

    private fun onKeyPressTab(view: View): Boolean {
        val viewParent = view.parent
        if (viewParent !is CellLayout) return false
        // If a later cell exists on this page, returning false lets the system's default tab
        // traversal move focus.
        getNextViewOf(viewParent, view)?.let { return false }
        val frViewParent = getFrViewParent(viewParent) ?: return false
        // At the page's last cell the callback takes over when the state allows it; otherwise
        // focus wraps to the first cell of the same page, so a tab on page 2 stays on page 2.
        if (canTabKeyCallback() && tabKeyCallback != null) {
            tabKeyCallback?.invoke()
            return true
        } else  {
            val position = frViewParent.indexOfChild(getPageContainer(viewParent))
            requestFocusToFirstViewIn(frViewParent, position)
            return true
        }
    }

    /**
     * Does nothing if the page has no reachable CellLayout or that layout has no cells.
     */
    private fun requestFocusToLastViewIn(frViewParent: FastRecyclerView, pageIndex: Int) {
        val childLayout = getCellLayoutAt(frViewParent, pageIndex) ?: return
        val list = getSortedChildren(childLayout.children)
        if (list.isEmpty()) return
        list[list.size - 1].requestFocus()
    }

    private fun requestFocusToFirstViewIn(frViewParent: FastRecyclerView, pageIndex: Int) {
        val childLayout = getCellLayoutAt(frViewParent, pageIndex) ?: return
        val list = getSortedChildren(childLayout.children)
        if (list.isEmpty()) return
        list[0].requestFocus()
    }

    /**
     * Climbs until the parent is the FastRecyclerView and returns that direct child, which is the
     * page, or returns null if the parent chain ends first.
     */
    private fun getPageContainer(pageContainer: View): View? {
        var tempViewParent = pageContainer
        while (tempViewParent.parent !is FastRecyclerView) {
            if (tempViewParent.parent == null) {
                return null
            }
            tempViewParent = tempViewParent.parent as View
        }
        return tempViewParent
    }

    /**
     * Starts at the parent and returns the nearest FastRecyclerView ancestor, or null at the root.
     */
    private fun getFrViewParent(frViewParent: View): FastRecyclerView? {
        var tempViewParent = frViewParent.parent
        while (tempViewParent != null) {
            if (tempViewParent is FastRecyclerView) {
                return tempViewParent
            }
            tempViewParent = tempViewParent.parent
        }
        return null
    }

    /**
     * Descends from the page through first children only; a null child or a view that is not a
     * ViewGroup yields null.
     */
    private fun getCellLayoutAt(frViewParent: FastRecyclerView, pageIndex: Int): CellLayout? {
        var tempViewGroup: View? = frViewParent.getChildAt(pageIndex)
        while (tempViewGroup !is CellLayout) {
            if (tempViewGroup !is ViewGroup) {
                return null
            }
            tempViewGroup = tempViewGroup.getChildAt(0)
        }
        return tempViewGroup
    }

    /**
     * Position comes from row-major order, and a view at sorted index 0 has no previous view.
     */
    private fun getPreviousViewOf(viewGroup: ViewGroup, view: View): View? {
        val sortedList = getSortedChildren(viewGroup.children)
        val indexOfView = sortedList.indexOf(view)
        val previousIndexOfView = indexOfView - 1
        return if (previousIndexOfView < 0) {
            null
        } else sortedList[previousIndexOfView]
    }

    /**
     * Returns the sorted successor, or null at the end; with 6 cells, a view at index 5 gives 6 >=
     * 6, so null.
     */
    private fun getNextViewOf(viewGroup: ViewGroup, view: View): View? {
        val sortedList = getSortedChildren(viewGroup.children)
        val indexOfView = sortedList.indexOf(view)
        val nextIndexOfView = indexOfView + 1
        return if (nextIndexOfView >= sortedList.size) {
            null
        } else sortedList[nextIndexOfView]
    }

    /**
     * Keeps only children with CellLayout.LayoutParams and sorts them by row y, then column x;
     * cells (x1,y0), (x0,y1), (x0,y0) become (0,0), (1,0), (0,1).
     */
    private fun getSortedChildren(viewGroup: Sequence<View>): List<View> {
        return viewGroup
            .filter { it.layoutParams is CellLayout.LayoutParams }
            .sortedWith(compareBy({(it.layoutParams as CellLayout.LayoutParams).y}, {(it.layoutParams as CellLayout.LayoutParams).x}))
            .toList()
    }

    private fun getPreviousPageIndexOf(frViewParent: FastRecyclerView, cellLayout: CellLayout): Int {
        // A page's index is its container's position among the FastRecyclerView's children.
        val currentPageIndexOf = frViewParent.indexOfChild(getPageContainer(cellLayout))
        return if (currentPageIndexOf == 0) INVALID_PAGE else currentPageIndexOf - 1
    }

    private fun getNextPageIndexOf(frViewParent: FastRecyclerView, cellLayout: CellLayout): Int {
        val currentPageIndexOf = frViewParent.indexOfChild(getPageContainer(cellLayout))
        // With 3 pages and a current index of 2, this returns INVALID_PAGE.
        return if (currentPageIndexOf == frViewParent.pageCount - 1) INVALID_PAGE else currentPageIndexOf + 1
    }

    /**
     * Open, so subclasses can change when tab runs the callback instead of wrapping focus.
     */
    open fun canTabKeyCallback() = currentState.value == AppScreen.Normal

    /**
     * This is a single slot: each addTabKeyCallback call replaces the previous callback.
     */
    protected var tabKeyCallback: (()-> Unit)? = null
    fun addTabKeyCallback(callBack: ()-> Unit) {
        tabKeyCallback = callBack
    }
}
