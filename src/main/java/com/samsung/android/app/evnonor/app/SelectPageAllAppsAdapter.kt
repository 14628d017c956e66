/*
 * Shows one RecyclerView row per share package, with the app's label and icon, and on a row click
 * opens a dialog listing that package's share components, each with an on/off switch. The dialog's
 * rows and the switch in its custom title all write into one shared BooleanArray, while a copy
 * taken when the dialog opens keeps the starting states. When Add is pressed the two arrays are
 * compared, and only the components whose state changed are passed, with their new states, to the
 * callback given to setOnItemCheckedChanged. setSharePackageList, setComponents and
 * setDropComponents must be called before the list binds or a row is clicked, because their
 * backing properties are lateinit.
 */
package com.samsung.android.app.evnonor.app

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.database.DataSetObserver
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.common.EvnoNorUtil
import com.samsung.android.app.evnonor.structure.ShareComponent
import com.samsung.android.app.evnonor.structure.SharePackage

@Deprecated("this class should be deleted at V OS because it is deprecated since S OS")
class SelectPageAllAppsAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * mSkipAllCheckedChang lives in the companion, so one flag is shared by every instance of this
     * adapter and of DialogChoiceAdapter.
     */
    companion object {
        private const val TAG = "EvnoNor_AllAppsAdapter"
        private const val DEBUG = false
        const val RECYCLER_VIEW_TYPE_INVALID = -1
        const val RECYCLER_VIEW_TYPE_APP_ITEMS = 2

        // Set when an item switch turns the total switch off, so the total switch
        // listener does not uncheck all items in response.
        var mSkipAllCheckedChang = false
    }
    private val mPackageManager = mContext.packageManager
    lateinit var mSharePackages: ArrayList<SharePackage>
    /**
     * Every share component; the dialog shows only the subset whose component package matches the
     * clicked row.
     */
    private lateinit var mComponentList: ArrayList<ShareComponent>
    /**
     * Components in this list start switched off in the dialog, and all others start switched on.
     */
    private lateinit var mDropComponentList: ArrayList<ShareComponent>
    /**
     * Kept so that a row click is ignored while a dialog is already showing, and so that the total
     * switch listener can reach the dialog's list view.
     */
    private var mSelectDialog: AlertDialog? = null
    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * The callback receives parallel lists: the changed components and, at the same index, each
     * one's new checked state.
     */
    private var mOnItemCheckedChanged: ((mShareAppList: ArrayList<ShareComponent>,
                                         mShareAppStateList: ArrayList<Boolean>)
    -> Unit)? = null

    /**
     * The same list object is handed to DialogChoiceAdapter, so it is cleared and refilled in
     * place for each dialog rather than replaced. Index i lines up with mDlgListNames[i] and
     * mDlgListChecked[i].
     */
    private val mDlgLastShownComponents = ArrayList<ShareComponent>()
    private lateinit var mDlgListNames: Array<CharSequence?>
    /**
     * Holds the live states: the dialog's row switches and the total switch write into this array
     * directly, and updateSelected reads it.
     */
    private lateinit var mDlgListChecked: BooleanArray
    /**
     * A snapshot of the starting states, which updateSelected uses to find what changed.
     */
    private lateinit var mDlgListOldChecked: BooleanArray

    fun setOnItemCheckedChanged(onItemCheckedChanged: (
        mShareAppList: ArrayList<ShareComponent>,
        mShareAppStateList: ArrayList<Boolean>
    ) -> Unit
    ) {
            mOnItemCheckedChanged = onItemCheckedChanged
    }

    fun setSharePackageList(packages: ArrayList<SharePackage>) {
        mSharePackages = packages
    }

    fun setComponents(components: ArrayList<ShareComponent>) {
        mComponentList = components
    }

    fun setDropComponents(components: ArrayList<ShareComponent>) {
        mDropComponentList = components
    }

    override fun getItemViewType(position: Int): Int {
        return RECYCLER_VIEW_TYPE_APP_ITEMS
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.sst_select_page_list_item, viewGroup, false)
        return ItemViewHolder(view)
    }

    /**
     * On NameNotFoundException the stack trace is printed and the holder's label and icon are left
     * as they were.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == RECYCLER_VIEW_TYPE_APP_ITEMS) {
            val itemHolder = viewHolder as ItemViewHolder
            try {
                val ai = mPackageManager.getApplicationInfo(mSharePackages[position].packageName, 0)
                itemHolder.mMainLabelView.setText(getApplicationName(mSharePackages[position].packageName))
                itemHolder.mIconView.setImageDrawable(EvnoNorUtil.semGetDrawableForIconTray(mPackageManager.getApplicationIcon(ai), mPackageManager))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun getApplicationName(packageName: String): String {
        val ai = mPackageManager.getApplicationInfo(packageName, 0)
        return mPackageManager.getApplicationLabel(ai).toString()
    }

    private fun getApplicationIcon(packageName: String): Drawable {
        val ai = mPackageManager.getApplicationInfo(packageName, 0)
        return mPackageManager.getApplicationIcon(ai)
    }

    override fun getItemCount(): Int {
        return mSharePackages.size
    }

    inner class ItemViewHolder(mParent: View) : RecyclerView.ViewHolder(mParent) {
        val mMainLabelView: TextView
        val mIconView: ImageView

        init {
            mMainLabelView = itemView.findViewById(R.id.text1)
            mIconView = itemView.findViewById(androidx.loader.R.id.icon)

            // A second dialog is not opened while one is showing. NO_POSITION is checked because
            // adapterPosition is unknown for a holder that is no longer bound to an item.
            mParent.setOnClickListener {
                 if (mSelectDialog != null && mSelectDialog!!.isShowing) {
                    return@setOnClickListener
                }
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    showShareActivityDialog(mSharePackages[adapterPosition].packageName)
                }
            }
        }
    }

    /**
     * Builds the dialog from the components of packageName, seeding each switch from
     * mDropComponentList. Each call replaces mSelectDialog and the mDlg arrays, so updateSelected
     * only ever reads the latest dialog's state.
     */
    fun showShareActivityDialog(packageName: String) {
        val builder = AlertDialog.Builder(mContext)


        val view = mInflater.inflate(R.layout.sst_dialog_choice_use_item_title, null)
        (view.findViewById(androidx.loader.R.id.title) as TextView).text = getApplicationName(packageName)

        (view.findViewById(androidx.loader.R.id.icon) as ImageView)
                .setImageDrawable(getApplicationIcon(packageName))

        val s = view.findViewById(R.id.total_switch) as Switch

        builder.setCustomTitle(view)

        // Only Add reports changes. Cancel dismisses without calling updateSelected, and its
        // edited array is dropped when the next dialog allocates a new one.
        builder.setPositiveButton(R.string.sst_btn_add,
                { dialog, id -> updateSelected() })
        builder.setNegativeButton(android.R.string.cancel, null)
        val mShareActivityList = getShareActivityList(packageName)
        mDlgListChecked = BooleanArray(mShareActivityList.size)
        mDlgListOldChecked = BooleanArray(mShareActivityList.size)
        mDlgListNames = arrayOfNulls<CharSequence>(mShareActivityList.size)
        mDlgLastShownComponents.clear()
        mDlgLastShownComponents.addAll(mShareActivityList)

        for (i in mShareActivityList.indices) {

            mDlgListNames[i] = mShareActivityList.get(i).label
            mDlgListChecked[i] = !mDropComponentList.contains(mShareActivityList[i])
            mDlgListOldChecked[i] = mDlgListChecked[i]
        }
        val adapter = DialogChoiceAdapter(mContext, mDlgListNames, mDlgListChecked,
                mDlgLastShownComponents)
        adapter.setTotalSwitch(s)
        builder.setAdapter(adapter, null)

        mSelectDialog = builder.create()

        // With two or more components, the total switch starts on only if every item is on; for
        // example, [true, false, true] leaves it off. With zero components the loop does nothing
        // and the switch stays on.
        if (mDlgListNames.size != 1) {
            s.setChecked(true)

            for (i in 0 until mDlgListChecked.size) {

                if (!mDlgListChecked[i]) {
                    s.setChecked(false)
                    break
                }
            }

            s.setOnCheckedChangeListener { buttonView, isChecked ->
                val allchecked = isChecked
                // The array is filled first so that rows not currently attached, which getView
                // builds later from mChecks, also get the new state. Only attached children are
                // updated directly, and since every row gets the same value, the child index need
                // not match the adapter position.
                if (!mSkipAllCheckedChang) {

                    for (j in mDlgListChecked.indices) {
                        mDlgListChecked[j] = allchecked
                    }
                    val v = mSelectDialog!!.listView
                    for (i in 0 until mSelectDialog!!.listView.count) {
                        if (v.getChildAt(i) != null) {
                                val checkbox: Switch = (v.getChildAt(i)
                                        .findViewById(com.cyrerel.sdk.R.id.switch_widget)
                                        ) as Switch
                                checkbox.setChecked(allchecked)
                        }
                    }
                } else {
                    mSkipAllCheckedChang = false
                }
            }
        } else {
            // A lone component is forced on and the total switch is hidden. Its old state is not
            // touched, so if it started off because it was in the drop list, pressing Add reports
            // it as changed to true.
            mDlgListChecked[0] = true
            s.setVisibility(View.GONE)
        }
        mSelectDialog!!.show()
    }

    /**
     * Compares each index of the live and starting arrays and collects the changes in order; a
     * component seen twice keeps one entry with the later state. For example, old [true, true,
     * false] and new [false, true, true] give components [c0, c2] with states [false, true]. The
     * callback is skipped when nothing changed.
     */
    private fun updateSelected() {
        val showCompareChanged = ArrayList<ShareComponent>()
        val showCompareAppIsShow = ArrayList<Boolean>()
        for (i in mDlgListChecked.indices) {
            val oldState = mDlgListOldChecked[i]
            val curState = mDlgListChecked[i]
            if (oldState == curState) continue
            if (showCompareChanged.contains(mDlgLastShownComponents[i])) {
                val index = showCompareChanged.indexOf(mDlgLastShownComponents[i])
                showCompareAppIsShow[index] = curState
            } else {
                showCompareChanged.add(mDlgLastShownComponents[i])
                showCompareAppIsShow.add(mDlgListChecked[i])
            }
        }
        if (showCompareChanged.size > 0) {
            mOnItemCheckedChanged?.invoke(showCompareChanged, showCompareAppIsShow)
        }
    }

    /**
     * Keeps the order of mComponentList and returns an empty list when no component belongs to
     * packageName.
     */
    private fun getShareActivityList(packageName: String): ArrayList<ShareComponent> {
        val componentList = ArrayList<ShareComponent>()
        for (shareComponents in mComponentList) {
            val componentName = shareComponents.componentName

            if (componentName.packageName == packageName) {
                componentList.add(shareComponents)
            }
        }

        return componentList
    }

    /**
     * Backs the dialog's list. mChecks is the caller's array, not a copy, so switch changes made
     * here are what updateSelected sees. totalSwitch must be set before any row's switch changes,
     * because it is lateinit.
     */
    class DialogChoiceAdapter(
        private val mContext: Context,
        private val mNames: Array<CharSequence?>,
        private val mChecks: BooleanArray,
        private val mComponents: ArrayList<ShareComponent>
    ) : BaseAdapter() {
        private val mPackageManager = mContext.packageManager
        private lateinit var totalSwitch: Switch

        fun setTotalSwitch(swidget: Switch) {
            totalSwitch = swidget
        }

        override fun getCount(): Int {
            return mComponents.size
        }

        override fun getItem(position: Int): Any {
            return mNames[position]!!
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun getView(position: Int, v: View?,
                             parent: ViewGroup?): View
            {
            val i = mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The convertView v is never reused; each call inflates a new row, so its switch is
            // always seeded from mChecks.
            val view = i.inflate(R.layout.sst_dialog_choice_use_item, null, false)

            // Clicking anywhere on the row flips its switch, which runs the checked listener
            // below.
            view.setOnClickListener { v ->
                val switchwidget = v.findViewById(com.cyrerel.sdk.R.id.switch_widget) as Switch
                switchwidget.setChecked(!switchwidget.isChecked)
            }

            val checkbox = view.findViewById(com.cyrerel.sdk.R.id.switch_widget) as Switch
            checkbox.setChecked(mChecks[position])

            checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                mChecks[position] = isChecked
                // Turning a row on turns the total switch on only when every entry is on: the loop
                // breaks at the first entry that is off and reaches the last index only if none is
                // off. For example, [true, true, false] with row 2 switched on becomes all true
                // and checks the total switch.
                if (isChecked) {
                    for(j in mChecks.indices) {
                        if (!mChecks[j]) {
                            break
                        }
                        if (j == mChecks.size - 1) {
                            totalSwitch.setChecked(true)
                        }
                    }
                } else if (totalSwitch.isChecked){
                    // Only set while the total switch is on, so the setChecked(false) below fires
                    // its listener, if one is attached. The flag is cleared right after, so it never
                    // stays set to swallow the next real toggle.
                    mSkipAllCheckedChang = true
                    totalSwitch.setChecked(false)
                    mSkipAllCheckedChang = false
                }
            }
            (view.findViewById(androidx.loader.R.id.icon) as ImageView).setImageDrawable(
                    mPackageManager.getActivityIcon(
                            mComponents[position].componentName))
            (view.findViewById(androidx.loader.R.id.title) as TextView).setText(mNames[position])
            // The text, image and video badges are each hidden when the component does not list
            // that type in supportMimeType.
            if (!mComponents[position].supportMimeType
                            .contains(ShareComponent.SupportMimeType.TEXT)) {
                view.findViewById<ImageView>(R.id.icon_txt).setVisibility(View.GONE)
            }

            if (!mComponents[position].supportMimeType
                            .contains(ShareComponent.SupportMimeType.IMAGE)) {
                view.findViewById<ImageView>(R.id.icon_img).setVisibility(View.GONE)
            }

            if (!mComponents[position].supportMimeType
                            .contains(ShareComponent.SupportMimeType.VIDEO)) {
                view.findViewById<ImageView>(R.id.icon_mov).setVisibility(View.GONE)
            }

            return view
        }

        /**
         * Observers are not kept, so notifyDataSetChanged on this adapter does not reach the
         * dialog's list.
         */
        override fun registerDataSetObserver(obs: DataSetObserver) {}

        override fun unregisterDataSetObserver(obs: DataSetObserver) {}

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemViewType(position: Int): Int {
            return 1
        }

        override fun isEmpty(): Boolean {
            return mNames.size == 0
        }

        override fun areAllItemsEnabled(): Boolean {
            return true
        }

        override fun isEnabled(position: Int): Boolean {
            return true
        }
    }
}
