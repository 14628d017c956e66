/*
 * Backs one GridView page of stickers for a single StickerTabInfo. The item list comes from the
 * view model's recently used items when the category is "RECENT", and from the tab's sticker data
 * otherwise. Each item is drawn as a drawable. A tap asks the view model to add the sticker, and a
 * long press starts a drag-and-drop that carries an Intent. Every cell's view id is set to its
 * position, so the click and drag handlers use view.id to index back into currentRes.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerItemLayoutBinding
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.domain.model.TextItem
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel

@CyreRelScoped
class StickerGridAdapter(
    private val context: Context,
    private val gridView: GridView,
    private val pageInfo: StickerTabInfo,
    private val viewModel: StickerListViewModel
) : BaseAdapter(), LogTag, View.OnClickListener,
    View.OnLongClickListener{

    /**
     * The grid-level listener alternates: the first onItemClick call forwards to onClick and sets
     * hasClicked, and the next call only clears the flag, so forwarded and ignored calls take
     * turns.
     */
    init {
        gridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            private var hasClicked = false

            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                info("hasClicked =>$hasClicked")
                if (!hasClicked) {
                    hasClicked = true
                    info("onItemClick")
                    onClick(view)
                } else {
                    hasClicked = false
                }
            }
        })

        // Uses the same alternation as the click listener; an ignored call returns false, so that
        // long press is not consumed.
        gridView.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener {
            private var hasLongClicked = false
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ): Boolean {
                info("hasLongClicked =>$hasLongClicked")
                var hasRet = false
                if (!hasLongClicked) {
                    hasLongClicked = true
                    info("onItemClick")
                    hasRet = onLongClick(view)
                } else {
                    hasLongClicked = false
                }
                return hasRet
            }

        })
    }

    /**
     * Ids equal positions, which matches the stable-ids claim in hasStableIds.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so these fields exist
     * before the second init block fills them, but not during the first one.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds mixed item types (Int resource ids, drawable names, TextItem, Bitmap, Drawable), which
     * applyItemImage tells apart at render time.
     */
    private val currentRes = mutableListOf<Any>()
    private var categoryName: String = ""

    init {
        categoryName = pageInfo.categoryName
        if (categoryName == "RECENT") {
            (currentRes as ArrayList<Any>).addAll(viewModel.getRecentUsedItems())
            // On each recent-items update the list is replaced in place, and the adapter is
            // reassigned to the grid before notifying, which forces the grid to rebind all cells.
            viewModel.setRecentUpdateListener(object : (List<Any>) -> Unit {
                override fun invoke(items: List<Any>) {
                    currentRes.clear()
                    (currentRes as ArrayList<Any>).addAll(items)
                    gridView.adapter = this@StickerGridAdapter
                    this@StickerGridAdapter.notifyDataSetChanged()
                }
            })
        }else {
            (currentRes as ArrayList<Any>).addAll(pageInfo.stickerData)
        }
    }

    /**
     * Returns the grid's child view at that index, not the entry in currentRes; the click and drag
     * handlers read currentRes through view ids instead.
     */
    override fun getItem(pos: Int): Any{
        return gridView.getChildAt(pos)
    }

    /**
     * Uses a view-holder pattern: a new cell is inflated and given an ImageHolder in its tag, and
     * a recycled cell reuses the holder found in its tag.
     */
    override fun getView(pos: Int, value: View?, parent: ViewGroup?): View? {
        val binding: StickerItemLayoutBinding
        val retView: View?
        val stickerHolder: ImageHolder
        if (value == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.sticker_item_layout, parent, false)
            binding.vm = viewModel
            retView = binding.stickerItemRoot
            stickerHolder = ImageHolder()
            stickerHolder.holderParentView = binding.stickerParent
            stickerHolder.holderImageView = binding.stickerImage

            // Sizing runs only on inflate, because recycled cells keep the layout params already
            // set.
            updateImageWidthHeight(stickerHolder)

            retView?.tag = stickerHolder

        } else {
            retView = value
            stickerHolder = value.tag as ImageHolder
        }

        // Visibility is reset on every bind because a recycled cell may carry an earlier state.
        stickerHolder.holderImageView?.visibility = View.VISIBLE

        retView?.let {
            it.isEnabled = true
            val item: Any = currentRes[pos]

            applyItemImage(stickerHolder, item)
            // The position stored as the view id is what onClick and startDrag use as the index
            // into currentRes.
            it.id = pos
            it.setOnClickListener(this)
            it.setOnLongClickListener(this)
        }

        return retView
    }

    override fun getCount(): Int {
        return currentRes.size
    }

    /**
     * Makes the image square. For "UNICODE_EMOJI" the height is the emoji dimension capped at 95%
     * of itemHeight; for example, itemHeight 100 and a 120px dimension give min(120, 95) = 95.
     * Every other category uses itemHeight directly.
     */
    private fun updateImageWidthHeight(stickerHolder: ImageHolder) {
        stickerHolder.holderImageView?.apply {
            val parms = layoutParams as RelativeLayout.LayoutParams
            val maxSizeSecond: Int = viewModel.layoutStyle.layoutInfo.itemHeight
            if (categoryName == "UNICODE_EMOJI") {
                parms.height = this@StickerGridAdapter.context.resources
                    .getDimensionPixelSize(R.dimen.sticker_width_emoji_item)
                    .coerceAtMost((maxSizeSecond * 0.95).toInt())
            } else {
                parms.height = maxSizeSecond
            }
            parms.width = parms.height
            layoutParams = parms
        }
    }

    /**
     * Converts an item to a drawable according to its runtime type, and logs any type it does not
     * handle.
     */
    private fun applyItemImage(stickerHolder: ImageHolder, item: Any) {
        var itemDrawable: Drawable? = null
        if (item is Int) {
            itemDrawable = context.resources.getDrawable(item, null)
        } else if (item is String) {
            // getIdentifier looks the name up among the drawables of pageInfo.packageName and
            // returns 0 when there is no match, so the check below treats only positive ids as
            // found.
            val drawableId: Int = context.resources.getIdentifier(
                item,
                "drawable",
                pageInfo.packageName
            )
            if (drawableId > 0) {
                itemDrawable = context.resources.getDrawable(drawableId, null)
            } else {
                info("applyItemImage: not found drawable item = $item")
            }
        } else if (item is TextItem) {
            itemDrawable = BitmapDrawable(context.resources, item.preview)
        } else if (item is Bitmap) {
            itemDrawable = BitmapDrawable(context.resources, item)
        } else if (item is Drawable){
            itemDrawable = item
        } else {
            info("applyItemImage: invalid type item = $item")
        }

        // When no drawable was resolved, the image view is left untouched, so a recycled cell
        // keeps its previous image.
        if (itemDrawable != null) {
            stickerHolder.holderImageView?.setImageDrawable(itemDrawable)
        }
    }

    override val TAG: String
        get() = "GridAdapter"

    /**
     * The index comes from the view id that getView assigned.
     */
    override fun onClick(view: View) {
        val index = view.id
        info("sticker is clicked index = $index")
        performAddSticker(index)
    }

    private fun performAddSticker(index: Int) {
        viewModel.addSticker(pageInfo.stickerType, pageInfo.categoryName, index, currentRes[index])
    }

    /**
     * Always reports the long press as consumed, even when startDrag declines to drag.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v != null) startDrag(v)

        return true
    }

    /**
     * Returns false without dragging for a TextItem whose isDownloadButton is true, when the view
     * model yields no event data, or when anything throws.
     */
    private fun startDrag(view: View): Boolean {
        val index = view.id
        val item = currentRes[index]

        val textItemParam = (item as? TextItem)?.takeIf { true == it.isDownloadButton }
        if (textItemParam != null) {
            return false
        }

        try {
            val addStickerItemEventData =
                viewModel.makeStickerItemEventData(pageInfo.stickerType, currentRes[index])
            if (addStickerItemEventData == null) {
                return false
            } else {
                // Uses the default drag shadow drawn from the cell view itself.
                val touchPoint = object : View.DragShadowBuilder(view) {}
                // The clip carries the label "add_sticker", the intent MIME type, an "add_sticker"
                // = true extra, and a single Intent item built from the event data.
                val data = ClipData(
                    ClipDescription("add_sticker",
                        arrayOf(ClipDescription.MIMETYPE_TEXT_INTENT)
                    ).also {
                        it.extras = PersistableBundle().apply {
                            putBoolean("add_sticker", true)
                        }
                    },
                    ClipData.Item(getStickerIntent(addStickerItemEventData))
                )
                // The flags value is passed through as given, with no local state object.
                val dragResult = view.startDragAndDrop(
                    data,
                    touchPoint,
                    null,
                    1049344
                )
                // The view model switches to sticker edit mode only after the drag has actually
                // started.
                if (dragResult) {
                    viewModel.gotoStickerEditMode()
                }
                return dragResult
            }
        } catch (e: Throwable) {
            errorInfo("startDrag fail : $e")
            return false
        }
    }

    /**
     * Every intent carries the sticker type and max size. A String item adds the text and font,
     * and a Bitmap item adds the bitmap, the content URI when one is present, and the free-content
     * flag. Any other item type gets no sticker data.
     */
    private fun getStickerIntent(data: AddStickerItemEventData): Intent {
        return Intent(Intent.ACTION_MAIN)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .putExtra("sticker_type", data.stickerType)
            .putExtra("sticker_max_size", data.maxSize)
            .also {
                val stickerData = data.stickerItem
                when (stickerData) {
                    is String -> { // text
                        it.putExtra("sticker_data", stickerData)
                        it.putExtra("sticker_font", data.fontName)
                    }
                    is Bitmap -> {
                        it.putExtra("sticker_data", stickerData)
                        data.contentUri?.let { uri -> it.putExtra("sticker_content_uri", uri) }
                        it.putExtra("sticker_free_content", data.isFreeContent)
                    }
                }
            }
    }

    companion object {
        /**
         * Caches a cell's views in the cell's tag, so rebinding a recycled cell avoids new
         * lookups.
         */
        class ImageHolder {
            var holderParentView: RelativeLayout? = null
            var holderImageView: ImageView? = null
        }
    }
}
