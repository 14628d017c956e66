/*
 * Shows the components in use as rows with an icon and a label, read from mUseComponentList.
 * setUseComponentList must be called before the RecyclerView asks for a count. Clicking a row
 * removes it from that list, reports it to the setOnItemRemoved callback and notifies the
 * RecyclerView. SelectPageItemDragCallback swaps entries in the same list and reads mIsPinnedItem,
 * which is set during binding.
 */
package com.samsung.android.app.evnonor.app

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.common.EvnoNorUtil
import com.samsung.android.app.evnonor.structure.ShareComponent

/**
 * Adapter for the components in use; clicking an item removes it from the list.
 */

@Deprecated("this class should be deleted at V OS because it is deprecated since S OS")
class SelectPageUseItemAdapter(val mContext: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val RECYCLER_VIEW_TYPE_INVALID = -1
        const val RECYCLER_VIEW_TYPE_APP_ITEMS = 2

        private const val TAG = "EvnoNor_UseAppAdapter"
        private const val DEBUG = false
    }

    /**
     * Runs after the item has left the list and before notifyItemRemoved; while null, removals are
     * not reported.
     */
    private var mOnItemRemoved: ((ShareComponent) -> Unit)? = null

    fun setOnItemRemoved(onItemRemoved: (ShareComponent) -> Unit) {
        mOnItemRemoved = onItemRemoved
    }


    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val mPackageManager: PackageManager = mContext.packageManager

    /**
     * Accessing this before setUseComponentList throws UninitializedPropertyAccessException.
     */
    lateinit var mUseComponentList: ArrayList<ShareComponent>

    fun setUseComponentList(components: ArrayList<ShareComponent>) {
        // Stores the caller's list itself, so click removals and drag swaps show up in the
        // caller's list too.
        mUseComponentList = components
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = mInflater.inflate(R.layout.sst_select_page_list_item, viewGroup, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {

            RECYCLER_VIEW_TYPE_APP_ITEMS -> {
                (viewHolder as ItemViewHolder).run {


                    // Locally made components are pinned and show a fixed drawable instead of a
                    // package icon.
                    if (mUseComponentList[position].isLocalMadeComponent) {
                        mIsPinnedItem = true // Forbid move an pinned item
                        mMainLabelView.text = mUseComponentList[position].label
                        val drawable =
                                mContext.getDrawable(R.drawable.sst_ic_all_app)
                        mIconView.setImageDrawable(drawable)
                    } else {
                        // Holders are recycled, so the flag is reset here; otherwise a holder that
                        // once showed a pinned item would stay undraggable.
                        mIsPinnedItem = false
                        try {
                            val useShareComponent = mUseComponentList[position]

                            mMainLabelView.text = useShareComponent.label

                            val icon: Drawable
                            // Uses the activity icon when the permission check passes; otherwise
                            // it falls back to the icon from the package's ApplicationInfo.
                            if (EvnoNorUtil.isHaveASubstituePermission(mPackageManager, useShareComponent.packageName)) {
                                icon = mPackageManager.getActivityIcon(useShareComponent.componentName)
                            } else {
                                val appInfo: ApplicationInfo = mPackageManager.getApplicationInfo(useShareComponent.packageName, 0)
                                icon = mPackageManager.getApplicationIcon(appInfo)
                            }

                            val appIcon = EvnoNorUtil.semGetDrawableForIconTray(icon, mPackageManager)

                            mIconView.setImageDrawable(appIcon)

                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mUseComponentList.size
    }

    /**
     * Every position gets the app item type, so onBindViewHolder's single branch binds every row.
     */
    override fun getItemViewType(position: Int): Int {
        return RECYCLER_VIEW_TYPE_APP_ITEMS
    }

    inner class ItemViewHolder(mParent: View) :
            RecyclerView.ViewHolder(mParent) {
        /**
         * Read by SelectPageItemDragCallback.canDropOver to refuse any drop that involves this
         * row.
         */
        var mIsPinnedItem = false
        val mMainLabelView: TextView = itemView.findViewById<TextView>(R.id.text1)
        val mIconView = itemView.findViewById<ImageView>(androidx.loader.R.id.icon)

        init {
            mParent.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user didn't click before a screen update.
                    // The item is read before removeAt, so the callback receives the removed
                    // component.
                    val removed = mUseComponentList[adapterPosition]
                    mUseComponentList.removeAt(adapterPosition)
                    mOnItemRemoved?.invoke(removed)
                    // adapterPosition still gives the old index here, because the adapter has not
                    // yet been told of the removal.
                    notifyItemRemoved(adapterPosition)
                }
            }
        }
    }
}
