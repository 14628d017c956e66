/*
 * Supplies one pager page per StickerTabInfo. Each holder inflates a data-bound grid, and binding
 * a position attaches a new StickerGridAdapter for that tab. Grids and adapters are tracked in
 * maps keyed by category name, so a rebind replaces the earlier entry and tabs with the same name
 * share one slot. destroy detaches every tracked grid's adapter and empties both maps.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerGridViewBinding
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel

class StickerViewPagerAdapter(
    private val context: Context,
    private val menuLayoutManager: StickerListLayoutManager,
    private val tabsInfo: ArrayList<StickerTabInfo>,
    private val viewModel: StickerListViewModel

) : RecyclerView.Adapter<StickerViewPagerAdapter.ViewBindingHolder>() {

    private val pageViewsMap = mutableMapOf<String, View>()
    private val adapterMap = mutableMapOf<String, BaseAdapter>()

    inner class ViewBindingHolder(val binding: StickerGridViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder {
        val binding = StickerGridViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.vm = viewModel
        return ViewBindingHolder(binding)
    }

    override fun getItemCount(): Int {
        return tabsInfo.size
    }

    override fun onBindViewHolder(holder: ViewBindingHolder, position: Int) {
        val pageInfo = tabsInfo[position]

        with (holder.binding) {
            // The parent and the grid both carry the page position as their tag; for example, page
            // 2 tags both views with 2.
            stickerGridviewParent.tag = position
            with (stickerGridview) {
                tag = position
                setImageContext(pageInfo, this)
                pageViewsMap[pageInfo.categoryName] = this
            }
        }
    }

    private fun setImageContext(pageInfo: StickerTabInfo, gridView: GridView) {
        val pageAdapter = StickerGridAdapter(
            context,
            gridView,
            pageInfo,
            viewModel
        )
        gridView.adapter = pageAdapter
        adapterMap[pageInfo.categoryName] = pageAdapter
        // This is overwritten on every bind, so the layout manager holds the adapter bound last.
        // That may be an offscreen neighbour rather than the visible page.
        menuLayoutManager.adapter = pageAdapter
        // A new adapter is created even when a recycled holder is rebound, and the grid redraws
        // right away.
        pageAdapter.notifyDataSetChanged()
        gridView.invalidateViews()
    }

    /**
     * Only grids still in pageViewsMap lose their adapter; after clearing, later binds rebuild
     * both maps.
     */
    fun destroy() {
        pageViewsMap.forEach {
            val v = it.value
            if (v is GridView) {
                v.adapter = null
            }
        }
        pageViewsMap.clear()
        adapterMap.clear()
    }
}
