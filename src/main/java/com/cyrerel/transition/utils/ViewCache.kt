package com.cyrerel.transition.utils

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.cyrerel.transition.R

class ViewCache {

    /**
     * Entries are keyed by layout resource id. Each entry is a fixed-size stack of pooled views.
     */
    private val cache = SparseArray<CacheEntry>()

    private class CacheEntry(val maxSize: Int) {
        var currentSize: Int = 0
        val views: Array<View?> = Array(maxSize) { null }
    }

    /**
     * Sets maximum number of persistent views for [viewId]. The views will be returned
     * from [getView] calls at least [size] times before being inflated from scratch when
     * cache is empty.
     */
    fun setCacheSize(viewId: Int, size: Int) {
        // Replacing the entry drops any pooled views. Views tagged with the old entry are then
        // refused by recycleView.
        cache.put(viewId, CacheEntry(size))
    }

    /**
     * Returns a view, inflating a new one in case cache is empty.
     *
     * @param viewId Layout resource identifier to return the view for.
     * @param context Context used to inflate the view layout.
     * @param parent Parent that will be used to generate layout parameters for the view.
     * @param reset If <code>true</code>, a new view will be always inflated. Default is
     * <code>false</code>
     * @param <T> Class of the returned view.
     * @return Existing or new instance of the view.
     */
    fun <T : View> getView(
        @LayoutRes viewId: Int, context: Context?, parent: ViewGroup?, reset: Boolean = false
    ): T {
        // reset installs a fresh one-slot entry in place of the cached one, so views from the
        // previous entry can no longer be recycled.
        val entry = (if (reset) null else cache[viewId]) ?: CacheEntry(1).also {
            cache.put(viewId, it)
        }
        val child: View? = if (entry.currentSize > 0) {
            // Views come off the top of the stack. The slot is cleared so the pool stops
            // referencing the handed-out view.
            entry.views[--entry.currentSize].also {
                entry.views[entry.currentSize] = null
            }
        } else {
            LayoutInflater.from(context).inflate(viewId, parent, false).also {
                // The tag records the owning entry, and recycleView checks it.
                it.setTag(R.id.cache_entry_tag_id, entry)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return child as T
    }

    /**
     * Recycles the view, making it available for future [getView] calls.
     *
     * @param viewId Layout resource identifier of the view.
     * @param view Instance that should be recycled.
     */
    fun recycleView(@LayoutRes viewId: Int, view: View) {
        val entry = cache[viewId]
        // Entries are compared by identity. Views from a replaced entry or from another inflater
        // are ignored.
        if (entry != view.getTag(R.id.cache_entry_tag_id)) {
            return
        }
        // When the pool is full, the view is simply not kept.
        if (entry != null && entry.currentSize < entry.maxSize) {
            entry.views[entry.currentSize++] = view
        }
    }

    /**
     * Clears the cache.
     */
    fun clear() {
        cache.clear()
    }
}
