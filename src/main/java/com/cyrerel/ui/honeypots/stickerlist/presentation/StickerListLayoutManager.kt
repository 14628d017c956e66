/*
 * Keeps a strip of sticker tabs and a ViewPager2 of sticker pages in step with a list of
 * StickerTabInfo. Insert and remove events reach stickerListCallback, which updates the local
 * stickerTabInfoList, then the tab views in tabLinearLayout at the same indices, then the pager
 * adapter, so index i of the list, tab child i and page i match. A page swipe (onPageSelected) or
 * a tab tap (switchPage) marks exactly one tab selected, which switches its state-list icon. In
 * landscape the strip is rotated to run along the end edge and each icon is counter-rotated.
 * destroy drops the tab views and releases the pager adapter.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TabHost

import androidx.core.view.children
import androidx.databinding.ObservableList
import androidx.viewpager2.widget.ViewPager2

import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerListViewBinding
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerTabWidgetBinding
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel

/**
 * Open so that subclasses can override setSelectedStateListSticker and change how a tab's on and
 * off icons are combined.
 */
open class StickerListLayoutManager(
    val context: Context,
    listViewBinding: StickerListViewBinding,
    private val viewModel: StickerListViewModel,
) : LogTag {

    override val TAG: String = "StickerListLayoutManager"

    /**
     * Passed to StickerViewPagerAdapter, and kept in the same order as the children of
     * tabLinearLayout by insertList and removeList.
     */
    private val stickerTabInfoList = ArrayList<StickerTabInfo>()
    private val stickerViewPager: ViewPager2
    private val tabHostLayout: TabHost
    private val horizontalScrollView: HorizontalScrollView
    /**
     * Set to null by destroy, after which every tab-view step is skipped through the ?. calls.
     */
    var tabLinearLayout: LinearLayout?
    private var tabWidgetLayout: RelativeLayout
    var adapter: StickerGridAdapter? = null

    init {
        listViewBinding.vm = viewModel
        stickerViewPager = listViewBinding.stickerViewpager
        tabHostLayout = listViewBinding.tabhost
        horizontalScrollView = listViewBinding.tabhsv
        tabLinearLayout = listViewBinding.tabLl
        tabWidgetLayout = listViewBinding.tabwidgetContainer

        stickerViewPager.apply {
            visibility = View.VISIBLE
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }
        setPageChangeListener()
        // Must run before any tab is inflated, because settingTabBitmap attaches whatever
        // tabOnClickListener holds at that moment.
        tabClickListener()
        settingTabHostLayout()
        updateTabWidgetLayout()
        setAdapter()
    }

    /**
     * In landscape the container is baseHeight wide and rotated by a quarter turn, and its
     * negative end margin moves its center to tabHeight/2 from the end edge. For example,
     * baseHeight 800 and tabHeight 100 give a margin of -400 + 50 = -350, so the right edge sits
     * 350 past the parent and the center sits 50 inside it.
     */
    private fun updateTabWidgetLayout() {
        val tabWidgetParams = tabWidgetLayout.layoutParams as FrameLayout.LayoutParams
        val tabHostParams = horizontalScrollView.layoutParams as RelativeLayout.LayoutParams
        val tabHeight = viewModel.layoutStyle.layoutInfo.tabHeight
        // Applied in both orientations, so the scroll view always keeps tabHeight of end margin.
        tabHostParams.marginEnd = tabHeight

        if (context.isLandscape()) {
            tabWidgetParams.width = viewModel.layoutStyle.baseHeight
            tabWidgetParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            tabHostParams.marginEnd = tabHeight
            tabWidgetParams.marginEnd =
                -viewModel.layoutStyle.baseHeight / 2 + tabHeight / 2
        } else {
            tabWidgetParams.width = WindowManager.LayoutParams.MATCH_PARENT
            tabWidgetParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        // Gives the pager room for the strip: an end margin in landscape, a bottom margin in
        // portrait.
        updateViewPagerLayout()

        tabWidgetLayout.layoutParams = tabWidgetParams
        tabWidgetLayout.rotation = -getRotationValue()
    }

    private fun updateViewPagerLayout() {
        val viewPagerParams = stickerViewPager.layoutParams as FrameLayout.LayoutParams
        if (context.isLandscape()) {
            viewPagerParams.marginEnd = viewModel.layoutStyle.layoutInfo.tabHeight
        } else {
            viewPagerParams.bottomMargin = viewModel.layoutStyle.layoutInfo.tabHeight
        }
        stickerViewPager.layoutParams = viewPagerParams
    }

    /**
     * 90 in landscape LTR, -90 in landscape RTL, where the end edge is on the left, and 0 in
     * portrait.
     */
    private fun getRotationValue() = if (context.isLandscape()) {
        if (context.isRtl()) {
            -90f
        } else {
            90f
        }
    } else {
        0f
    }

    private var currTabPos: Int = 0
    /**
     * Runs last in init, after the listeners and layout are in place. The adapter receives this
     * manager and the shared tab list.
     */
    private fun setAdapter() {
        val adapter = StickerViewPagerAdapter(
            context, this, stickerTabInfoList, viewModel
        )

        stickerViewPager.adapter = adapter
    }

    private fun setPageChangeListener() {
        stickerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting only the child at position drives the state_selected icon. A tab is
                // scrolled to the strip's start if it begins left of scrollX or if its left edge
                // exceeds the viewport width. For example, with scrollX 0 and width 500, a tab at
                // left 600 scrolls to 600, while a tab at left 200 causes no scroll.
                tabLinearLayout?.children?.forEachIndexed { index, child ->
                    child.isSelected = index == position
                    if (child.isSelected) {
                        val scrollX = horizontalScrollView.scrollX
                        val scrollViewWidth = horizontalScrollView.width
                        // smooth scrolling
                        if (scrollX > child.left || child.left > scrollViewWidth) {
                            horizontalScrollView.smoothScrollTo(
                                child.left,
                                horizontalScrollView.scrollY
                            )
                        }
                    }
                }
                currTabPos = position
                stickerViewPager.currentItem = position
            }
        })
    }

    private var tabOnClickListener: View.OnClickListener? = null

    private fun tabClickListener() {
        // Attached to each tab's image background, so view.parent is the tab's root, cast here to
        // LinearLayout. Its index in the strip is the page index; indexOfChild gives -1 if it is
        // not found, and switchPage ignores -1.
        tabOnClickListener = View.OnClickListener { view ->
            tabLinearLayout?.also { parent ->
                val tabLayout = view.parent as LinearLayout
                val position = parent.indexOfChild(tabLayout)
                switchPage(position)
            }
        }
    }

    /**
     * The pager is made visible even when the index is then rejected. When the page actually
     * changes, setting currentItem also fires onPageSelected, which repeats the selection and may
     * scroll the strip.
     */
    fun switchPage(index: Int) {
        stickerViewPager.visibility = View.VISIBLE

        if (index == -1 || stickerTabInfoList.size <= index) return

        tabLinearLayout?.children?.let { children ->
            children.forEachIndexed { childIndex, child ->
                child.isSelected = childIndex == index
            }
        }

        currTabPos = index
        stickerViewPager.currentItem = index
    }

    /**
     * TabHost needs setup() before use. Its own widget is hidden because the tabs are drawn in
     * tabLinearLayout.
     */
    private fun settingTabHostLayout() {
        tabHostLayout.apply {
            setup()
            tabWidget.visibility = View.GONE
        }
    }

    /**
     * Only insertions and removals are mirrored. Changed, moved or fully replaced items leave the
     * local list, the tabs and the pages untouched.
     */
    val stickerListCallback = object : ObservableList.OnListChangedCallback<ObservableList<StickerTabInfo>>() {
        override fun onChanged(itemList: ObservableList<StickerTabInfo>?) {}

        override fun onItemRangeChanged(
            itemList: ObservableList<StickerTabInfo>?,
            positionStart: Int,
            itemCount: Int,
        ) {
        }

        override fun onItemRangeInserted(
            itemList: ObservableList<StickerTabInfo>?,
            positionStart: Int,
            itemCount: Int,
        ) {
            insertList(itemList, positionStart, itemCount)
        }

        override fun onItemRangeMoved(
            itemList: ObservableList<StickerTabInfo>?,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int,
        ) {
        }

        override fun onItemRangeRemoved(
            itemList: ObservableList<StickerTabInfo>?,
            positionStart: Int,
            itemCount: Int,
        ) {
            removeList(itemList, positionStart, itemCount)
        }
    }

    /**
     * The order matters: the local list is updated first, then the tab views, then the adapter, so
     * the adapter sees the new list when notified. The log line reads sender[positionStart], so it
     * needs itemCount above 0. If sender is null, the local list and tabs stay unchanged, but the
     * adapter is still notified.
     */
    fun insertList(sender: ObservableList<StickerTabInfo>?, positionStart: Int, itemCount: Int) {
        info(
            "insertList, info:${sender?.get(positionStart)}, size = $itemCount"
        )
        sender?.also { list ->
            val insertList = list.subList(positionStart, positionStart + itemCount)
            stickerTabInfoList.addAll(positionStart, insertList)
            tabLinearLayout?.also {
                settingTabBitmaps(insertList, positionStart)
            }
        }

        val adapter = stickerViewPager.adapter
        adapter?.notifyItemRangeInserted(positionStart, itemCount)
        // Deferred with post until the notified change has been handled. With no recently used
        // items, it jumps to page 1.
        stickerViewPager.post {
            if (viewModel.getRecentUsedItems().isEmpty()) {
                switchPage(1)
            }
        }
    }

    /**
     * Each tab goes to its absolute index, index + positionStart. For example, 2 items at 3 become
     * children 3 and 4, added in increasing order so each lands after the previous one.
     */
    private fun settingTabBitmaps(insertList: List<StickerTabInfo>, positionStart: Int) {
        LayoutInflater.from(context).also { inflater ->
            insertList.forEachIndexed { index, stickerTabInfo ->
                settingTabBitmap(stickerTabInfo, inflater, index + positionStart)
            }
        }
    }

    private fun settingTabBitmap(
        stickerTabInfo: StickerTabInfo,
        inflater: LayoutInflater = LayoutInflater.from(context),
        positionStart: Int,
    ) {
        val tabItemLayout = StickerTabWidgetBinding.inflate(inflater, tabLinearLayout, false)
        tabItemLayout.vm = viewModel
        val iconTab = tabItemLayout.tabImage

        iconTab.rotation = getRotationValue()

        // Download tabs carry ready bitmaps; other tabs look up drawables by name in the package
        // given in info.
        if (!stickerTabInfo.isDownloadTab) {
            setupTab(stickerTabInfo, iconTab)
        } else {
            setSelectedStateListSticker(
                context,
                iconTab,
                BitmapDrawable(context.resources, stickerTabInfo.tabOffIconBitmap),
                BitmapDrawable(context.resources, stickerTabInfo.tabOnIconBitmap)
            )
        }

        tabItemLayout.root.id = stickerTabInfo.id

        tabItemLayout.tabItemImageBackground.setOnClickListener(tabOnClickListener)

        tabLinearLayout?.addView(tabItemLayout.root, positionStart)
    }

    /**
     * A missing package or resource name throws, because getIdentifier returns 0 and
     * getDrawable(0) fails. runCatching logs the error. If only the on icon fails, the off icon
     * stays set without a state list.
     */
    private fun setupTab(info: StickerTabInfo, iconTab: ImageView) {
        runCatching {
            val targetPackage = context.applicationContext.packageManager
                .getResourcesForApplication(info.packageName)
            @Suppress("DiscouragedApi")
            val resIdOff = targetPackage.getIdentifier(
                info.tabOffIconRes, "drawable", info.packageName
            )
            val iconOff = targetPackage.getDrawable(resIdOff, null)
            iconTab.setImageDrawable(iconOff)

            @Suppress("DiscouragedApi")
            val resIdOn = targetPackage.getIdentifier(
                info.tabOnIconRes, "drawable", info.packageName
            )
            val iconOn = targetPackage.getDrawable(resIdOn, null)

            setSelectedStateListSticker(context, iconTab, iconOff, iconOn)
        }.onFailure { e ->
            errorInfo("check tab resource name : $e")
        }
    }

    /**
     * If either icon is null, the ImageView is left as it is. StateListDrawable picks the first
     * state that matches, so selected wins over focused, and the empty state set, which matches
     * everything, must come last as the fallback.
     */
    open fun setSelectedStateListSticker(
        context: Context, imageView: ImageView, offBitmap: Drawable?, onBitmap: Drawable?
    ) {
        if (onBitmap == null || offBitmap == null) {
            return
        }

        // mutate() gives the copy its own state, so the blue tint for the focused state does not
        // reach offBitmap, which is still used as the plain fallback.
        val offHandle = offBitmap.constantState?.newDrawable()?.mutate() ?: return
        offHandle.setTint(
            context.resources.getColor(
                android.R.color.holo_blue_light, null
            )
        )

        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), onBitmap)
            addState(intArrayOf(android.R.attr.state_focused), offHandle)
            addState(intArrayOf(), offBitmap)
        }.run {
            imageView.setImageDrawable(this)
        }
    }

    private fun setupTab(currentTabState: Int) {
        if (currentTabState != -1) {
            if (currentTabState < stickerTabInfoList.size) {
                stickerViewPager.currentItem = currentTabState
            }
            if (currentTabState == 0) {
                tabLinearLayout?.also { linearLayout ->
                    linearLayout.getChildAt(currentTabState)?.let { child ->
                        child.isSelected = true
                        child.isFocusable = true
                    }
                    horizontalScrollView.fullScroll(View.FOCUS_LEFT)
                }
            }
        }
    }

    /**
     * Only the null check uses sender; the items removed are taken from the local list by
     * position. toList copies the subList view before removal. removeAll with a set drops every
     * equal entry, so equal entries outside the range would also go and break the match between
     * list and tab indices.
     */
    fun removeList(sender: ObservableList<StickerTabInfo>?, positionStart: Int, itemCount: Int) {
        info(
            "removeList, position:$positionStart, size = $itemCount"
        )
        sender?.also { _ ->
            val removeList = stickerTabInfoList.subList(positionStart, positionStart + itemCount).toList()
            stickerTabInfoList.removeAll(removeList.toSet())
            tabLinearLayout?.also {
                removeTabBitmaps(removeList, positionStart)
            }
        }

        val adapter = stickerViewPager.adapter
        adapter?.notifyItemRangeRemoved(positionStart, itemCount)
        stickerViewPager.post {
            if (viewModel.getRecentUsedItems().isEmpty()) {
                switchPage(1)
            }
        }
    }

    /**
     * Removing 3 tabs at 2 removes child 2 three times, which drops the old children 2, 3 and 4.
     */
    private fun removeTabBitmaps(removeList: List<StickerTabInfo>, positionStart: Int) {
        // each removal shifts the following tabs down to positionStart
        removeList.forEach { _ ->
            tabLinearLayout?.removeViewAt(positionStart)
        }
    }

    /**
     * After this, later insert, remove or page events skip all tab work, because tabLinearLayout
     * is null.
     */
    fun destroy() {
        tabLinearLayout?.apply {
            removeAllViews()
            tabLinearLayout = null
        }
        (stickerViewPager.adapter as? StickerViewPagerAdapter)?.destroy()
    }

}
