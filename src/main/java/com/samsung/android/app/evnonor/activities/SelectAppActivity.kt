/*
 * Lets the user choose which share targets appear in a ranked use list, and in what order. The
 * other targets stay in a drop list, which the all-apps grid shows. onCreate loads the queried
 * share components and the stored drop and ranked lists, reconciles them, then builds views whose
 * adapters and drag callback work on those same list objects. The activity edits the lists in
 * place and then notifies the use-list adapter. A spinner adds or removes a local see-all-apps
 * entry at the front or back of the use list. onPause writes everything back to the database and
 * shared preferences.
 */
package com.samsung.android.app.evnonor.activities

import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.app.SelectPageAllAppsAdapter
import com.samsung.android.app.evnonor.app.SelectPageItemDragCallback
import com.samsung.android.app.evnonor.app.SelectPageUseItemAdapter
import com.samsung.android.app.evnonor.common.EvnoNorUtil
import com.samsung.android.app.evnonor.common.SharedPreferenceHelper
import com.samsung.android.app.evnonor.data.EvnoNorDBAdapter
import com.samsung.android.app.evnonor.structure.ShareComponent
import com.samsung.android.app.evnonor.structure.SharePackage
import com.samsung.android.app.evnonor.view.AllRoundViewGroup
import com.samsung.android.app.evnonor.view.AnimateFrameLayout

class SelectAppActivity : SSTBaseActivity() {

    private companion object {
        private const val TAG = "SST_SelectApp"
        private const val DEBUG = false
        /**
         * Column count of both grids. It is also the row width used to turn item counts into rows
         * and to decide when the landscape list has grown past its first row.
         */
        private const val MAX_ROW_FULL_COLUMN_COUNT = 4
        /**
         * Bundle keys written in onSaveInstanceState. The availability flag marks a bundle that
         * carries the other two values.
         */
        private const val INSTANCE_KEY_USED_LIST = "instance_key_use_list"
        private const val INSTANCE_KEY_USED_ALL_APP = "instance_key_use_all_app"
        private const val INSTANCE_KEY_USED_AVAILABLE = "instance_key_use_available"
    }

    /**
     * Returning false from requestChildRectangleOnScreen stops the grid from scrolling on its own
     * when a child asks to be brought into view, for example on focus. The grid then scrolls only
     * through explicit smoothScrollToPosition calls.
     */
    class HideLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean): Boolean {
            return false
        }
    }

    /**
     * Holds an entry per distinct package among the queried components, with its app label. It is
     * sorted before it is handed to the all-apps adapter.
     */
    private var mAllSharePackageList = arrayListOf<SharePackage>()
    private val mContext = this
    private lateinit var mUseItemContainer: AllRoundViewGroup
    private lateinit var mAllAppListContainer: AllRoundViewGroup
    private lateinit var mUseItemRecyclerView: RecyclerView
    private lateinit var mUseItemAdapter: SelectPageUseItemAdapter
    private lateinit var mAllAppsAdapter: SelectPageAllAppsAdapter
    private lateinit var mDBAdapter: EvnoNorDBAdapter
    private lateinit var mMiddleDescription: AnimateFrameLayout
    private lateinit var mSeeAllAppSpinner: AppCompatSpinner
    /**
     * Every share component the system reports. Stored lists are checked against this set.
     */
    private lateinit var mQueryComponentList: ArrayList<ShareComponent>
    /**
     * Ordered use list. The use-list adapter and the drag callback receive this same object, so
     * every add, remove or reorder here is followed by a notify call on mUseItemAdapter.
     */
    private var mUseAndRankComponentList = arrayListOf<ShareComponent>()
    private val mFirstUseRankComponentList = arrayListOf<ShareComponent>()
    /**
     * Components left out of the use list. They are persisted as drop apps and shown by the
     * all-apps adapter.
     */
    private lateinit var mDropComponentList: ArrayList<ShareComponent>
    /**
     * Local pseudo-entry for the see-all-apps button, placed at index 0 or at the end of the use
     * list according to the spinner.
     */
    private lateinit var mSeelAllAppsComponent: ShareComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialize base data
        initializeComponents()
        val skipPackageList = loadSavedData()
        handleUninstalledComponents()
        prepareComponentLists(skipPackageList)
        addSeeAllAppsComponent()

        // The lists must be filled before initView hands them to adapters. restoreInstanceState
        // must run after initView, because it uses mSeeAllAppSpinner, which setupSeeAllAppSpinner
        // assigns.
        initView()

        // restore Instance states
        restoreInstanceState(savedInstanceState)

        measureContentFrame()
    }

    private fun initializeComponents() {
        mQueryComponentList = EvnoNorUtil.queryShareComponents(this)
        mQueryComponentList.forEach {
            // The label comes from the installed application's info. getApplicationInfo throws
            // NameNotFoundException if the package is missing.
            var serviceItem = packageManager.getApplicationInfo(it.packageName, 0)
            var serviceName = packageManager.getApplicationLabel(serviceItem).toString()
            val sp = SharePackage(it.packageName, serviceName)
            // Adds an entry only when no equal one is already listed.
            if (!mAllSharePackageList.contains(sp))
                mAllSharePackageList.add(sp)
        }
    }

    private fun loadSavedData(): ArrayList<String> {
        val skipPackageList = EvnoNorUtil.getHideAppSkipPackageList()
        mDBAdapter = EvnoNorDBAdapter(this)
        mDBAdapter.open()
        // An upgraded database sets the first-save flag. prepareComponentLists reads that flag to
        // decide whether to move every component into the drop list.
        if (mDBAdapter.isUpgraded()) {
            SharedPreferenceHelper.setShouldShowFirstSaveSelectApp(this, true)
        }

        mDropComponentList = mDBAdapter.getAllDropLabelComponents()
        mUseAndRankComponentList = mDBAdapter.getAllRankedLabelComponents()
        // The adapter stays closed until saveData reopens it.
        mDBAdapter.close()

        return skipPackageList
    }

    private fun handleUninstalledComponents() {
        // Removes drop entries the system no longer reports, so they are neither shown nor saved
        // back. Only the drop list is filtered here.
        val uninstalledItem = mDropComponentList.filterNot {
            mQueryComponentList.contains(it)
        }

        if (uninstalledItem.isNotEmpty()) {
            mDropComponentList.removeAll(uninstalledItem.toSet())
        }
    }

    private fun prepareComponentLists(skipPackageList: List<String>) {
        mQueryComponentList.forEach {
            var isSkip = skipPackageList.contains(it.componentName.packageName)
        }

        if (SharedPreferenceHelper.isShouldShowFirstSaveSelectApp(this)) {
            // On a first save with nothing dropped, every queried component starts in the drop
            // list. The use list then keeps only previously ranked entries, and the user adds the
            // rest.
            if (mDropComponentList.isEmpty())
                mDropComponentList.addAll(mQueryComponentList)
        }

        // Appends any queried component found in neither list to the end of the use list. Example:
        // query A, B, C, D with B dropped and C ranked gives the use list C, A, D.
        mQueryComponentList.filter{ !mDropComponentList.contains(it) && !mUseAndRankComponentList.contains(it) }.forEach {
            mUseAndRankComponentList.add(it)
        }

        // Snapshot of the use list as loaded, before any user edits.
        mFirstUseRankComponentList.addAll(mUseAndRankComponentList)
    }

    private fun addSeeAllAppsComponent() {
        // The isLocalMadeComponent flag is how the rest of the class tells this entry apart.
        // saveData and onSaveInstanceState skip it, and removing it resets the spinner.
        mSeelAllAppsComponent = ShareComponent(ComponentName("evnonor", "allapp"), resources.getString(R.string.sst_chooser_all_apps_button_label))
        mSeelAllAppsComponent.isLocalMadeComponent = true
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Only onSaveInstanceState sets this flag. The whole use list is moved into the drop
            // list and then rebuilt from the saved array, so the saved order wins over what the
            // database returned.
            if (savedInstanceState.getBoolean(INSTANCE_KEY_USED_AVAILABLE, false)) {
                mUseAndRankComponentList.forEach {
                    mDropComponentList.add(it)
                }
                mUseAndRankComponentList.clear()
                // The spinner position, not the saved array, is what brings back the see-all
                // entry.
                mSeeAllAppSpinner.setSelection(savedInstanceState.getInt(INSTANCE_KEY_USED_ALL_APP, 0))

                val recentComponents = savedInstanceState.getParcelableArray(INSTANCE_KEY_USED_LIST)
                if (recentComponents != null && recentComponents.isNotEmpty()) {
                    // Moves each saved component back from the drop list in saved order. Entries
                    // that match no drop entry, including the empty slot left for the see-all
                    // entry, are passed over. The break ends the scan right after removeAt, so
                    // shifted indices are never read.
                    for (shareComponent in recentComponents) {
                        val size = mDropComponentList.size
                        for (i in 0 until size) {
                            if (shareComponent == mDropComponentList[i]) {
                                mUseAndRankComponentList.add(mDropComponentList[i])
                                mDropComponentList.removeAt(i)
                                break
                            }
                        }
                    }
                }
            }

            updateNoItemSelectTextVisibility()
        }
    }

    private fun initView() {
        setContentView(R.layout.sst_activity_select_app)
        // setTextSizeByMaxFontScale caps this label's size so large system font scales cannot
        // enlarge it past 1.3 times.
        val alwaybutton_selected = findViewById(R.id.switch_label) as TextView

        setTextSizeByMaxFontScale(alwaybutton_selected, R.dimen.sst_select_app_add_all_app_button_label_text_size)

        mMiddleDescription = findViewById(R.id.description_container)
        mUseItemContainer = findViewById(R.id.use_list_container)
        mAllAppListContainer = findViewById(R.id.all_app_list_container)

        val allAppRecyclerView = findViewById(R.id.all_app_recycler_view) as RecyclerView
        mUseItemRecyclerView = findViewById(R.id.use_item_recycler_view) as RecyclerView
        mUseItemContainer.setRecyclerView(mUseItemRecyclerView)

        val mToolbar = findViewById(R.id.toolbar) as Toolbar?
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // set Used List Adapter
        mUseItemAdapter = SelectPageUseItemAdapter(mContext)
        mUseItemAdapter.setUseComponentList(mUseAndRankComponentList)
        // Runs when the user removes an item from the use list. Removing the see-all entry sets
        // the spinner to 0. Any other component goes back to the drop list, and if only the
        // see-all entry is left, the spinner is set to 0 too. That spinner handler then takes the
        // see-all entry out, leaving the list empty.
        mUseItemAdapter.setOnItemRemoved { component ->
            if (component.isLocalMadeComponent) {
                mSeeAllAppSpinner.setSelection(0)
            } else {
                mDropComponentList.add(component)
                if (mUseAndRankComponentList.size == 1 && mUseAndRankComponentList[0].isLocalMadeComponent) {
                    mSeeAllAppSpinner.setSelection(0)
                }
            }
            updateNoItemSelectTextVisibility()
            startRecyclerViewSizeAnimation()
        }
        mUseItemRecyclerView.adapter = mUseItemAdapter
        mUseItemRecyclerView.layoutManager = HideLayoutManager(mContext, MAX_ROW_FULL_COLUMN_COUNT)

        // The drag callback gets the same use-list object, so drags reorder the list that saveData
        // later writes as the ranking.
        val adding = SelectPageItemDragCallback(this, mUseAndRankComponentList)
        val addingRemove = ItemTouchHelper(adding)
        addingRemove.attachToRecyclerView(mUseItemRecyclerView)

        setupSeeAllAppSpinner()
        updateNoItemSelectTextVisibility()

        // set adapter for all app list
        mAllAppsAdapter = SelectPageAllAppsAdapter(mContext)
        // Sorts by SharePackage's natural order.
        mAllSharePackageList.sort()
        mAllAppsAdapter.setSharePackageList(mAllSharePackageList)
        mAllAppsAdapter.setComponents(mQueryComponentList)
        // The all-apps adapter gets the live drop list, which the handler below edits as items are
        // checked or unchecked.
        mAllAppsAdapter.setDropComponents(mDropComponentList)
        allAppRecyclerView.adapter = mAllAppsAdapter
        allAppRecyclerView.layoutManager = GridLayoutManager(mContext, MAX_ROW_FULL_COLUMN_COUNT)
        // Receives parallel lists: components[i] was checked when isCheckedItems[i] is true.
        // Checked items move from the drop list into the use list, and unchecked ones move back.
        mAllAppsAdapter.setOnItemCheckedChanged { components, isCheckedItems ->
            for (position in components.indices) {
                if (isCheckedItems[position]) {
                    // Spinner position 2 keeps the see-all entry last, so a new item goes just
                    // before it. Example: adding C to A, B, SeeAll gives A, B, C, SeeAll; with the
                    // adapter at 4 items, the insert is announced at 4 - 2 = 2.
                    val seeAllAppSpinnerPosition = mSeeAllAppSpinner.selectedItemPosition == 2
                    if (seeAllAppSpinnerPosition) {
                        mUseAndRankComponentList.add(mUseAndRankComponentList.size - 1, components[position])
                    } else {
                        mUseAndRankComponentList.add(components[position])
                    }

                    mDropComponentList.remove(components[position])

                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        /* in landscape, scroll once the new item has been laid out */
                        mUseItemRecyclerView.post {
                            // Scrolls only once there are more children than one row holds.
                            if (mUseItemRecyclerView.childCount > MAX_ROW_FULL_COLUMN_COUNT) {
                                mUseItemRecyclerView.smoothScrollToPosition(mUseItemAdapter.itemCount - 1)
                            }
                        }
                    } else {
                        mUseItemContainer.requestScrollOnEnd()
                    }
                    if (seeAllAppSpinnerPosition) {
                        mUseItemAdapter.notifyItemInserted(mUseItemAdapter.itemCount - 2) // Update UseItemAdapter
                    } else {
                        mUseItemAdapter.notifyItemInserted(mUseItemAdapter.itemCount - 1) // Update UseItemAdapter
                    }
                } else {
                    // The removed position is not tracked here, so the whole adapter is refreshed.
                    mUseAndRankComponentList.remove(components[position])
                    mDropComponentList.add(components[position])
                    mUseItemAdapter.notifyDataSetChanged() // Update UseItemAdapter
                    // If only the see-all entry is left, spinner position 0 removes it as well.
                    if (mUseAndRankComponentList.size == 1 && mUseAndRankComponentList[0].isLocalMadeComponent) {
                        mSeeAllAppSpinner.setSelection(0)
                    }
                }

                startRecyclerViewSizeAnimation()
            }

            updateNoItemSelectTextVisibility()
        }

        // Posted so the sizes are computed after the first layout, when the container heights are
        // no longer zero.
        mUseItemRecyclerView.post {
            startRecyclerViewSizeAnimation()
        }

    }

    fun setupSeeAllAppSpinner() {
        val spinner = findViewById(R.id.see_all_button_spinner) as AppCompatSpinner
        // Read before the new adapter resets it, so a rebuild keeps the entry chosen or restored.
        val previousPosition = if (::mSeeAllAppSpinner.isInitialized) mSeeAllAppSpinner.selectedItemPosition
            else SharedPreferenceHelper.getAddSeeAllAppsItem(this)
        val adapter = ArrayAdapter.createFromResource(this, R.array.sst_see_all_button_spinner, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(R.layout.sst_simple_spinner_dropdown_item)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (view != null) {
                    val seeAllAppsName = view as TextView
                    setTextSizeByMaxFontScale(seeAllAppsName, R.dimen.sst_select_app_add_all_app_button_label_text_size)
                }
                // Position 0 drops the see-all entry, 1 puts it first and 2 puts it last.
                when (position) {
                    0 -> {
                        if (mUseAndRankComponentList.contains(mSeelAllAppsComponent)) {
                            val position = mUseAndRankComponentList.indexOf(mSeelAllAppsComponent)
                            mUseAndRankComponentList.remove(mSeelAllAppsComponent)
                            mUseItemAdapter.notifyItemRemoved(position)
                        }
                    }
                    1 -> {
                        if (mUseAndRankComponentList.contains(mSeelAllAppsComponent)) {
                            // If the entry is already first, or is the only item, this returns
                            // without moving anything. That also skips the preference write and
                            // the size update below.
                            if (mUseAndRankComponentList.indexOf(mSeelAllAppsComponent) == 0)
                                return
                            if (mUseAndRankComponentList.size == 1)
                                return

                            // Otherwise the entry is taken from its current place and re-added at
                            // index 0.
                            val position = mUseAndRankComponentList.indexOf(mSeelAllAppsComponent)
                            mUseAndRankComponentList.remove(mSeelAllAppsComponent)
                            mUseItemAdapter.notifyItemRemoved(position)
                        } else if (mUseAndRankComponentList.size == 0) {
                            Toast.makeText(this@SelectAppActivity, R.string.sst_add_at_least_1_item, Toast.LENGTH_SHORT).show()
                            spinner.setSelection(0)
                            return
                        }
                        mUseAndRankComponentList.add(0, mSeelAllAppsComponent)
                        mFirstUseRankComponentList.add(0, mSeelAllAppsComponent)
                        mUseItemAdapter.notifyItemInserted(0)
                        mUseItemRecyclerView.smoothScrollToPosition(0)
                    }
                    2 -> {
                        // Mirrors position 1 for the end of the list. An entry that is already
                        // last, or alone, is left where it is.
                        if (mUseAndRankComponentList.contains(mSeelAllAppsComponent)) {
                            if (mUseAndRankComponentList.indexOf(mSeelAllAppsComponent) == mUseAndRankComponentList.size - 1)
                                return
                            if (mUseAndRankComponentList.size == 1)
                                return

                            mUseAndRankComponentList.remove(mSeelAllAppsComponent)
                            mUseItemAdapter.notifyItemRemoved(0)
                        } else if (mUseAndRankComponentList.size == 0) {
                            Toast.makeText(this@SelectAppActivity, R.string.sst_add_at_least_1_item, Toast.LENGTH_SHORT).show()
                            spinner.setSelection(0)
                            return
                        }
                        mUseAndRankComponentList.add(mSeelAllAppsComponent)
                        mFirstUseRankComponentList.add(mSeelAllAppsComponent)
                        mUseItemAdapter.notifyItemInserted(mUseItemAdapter.itemCount + 1)
                        mUseItemAdapter.notifyDataSetChanged()
                        mUseItemRecyclerView.smoothScrollToPosition(mUseItemAdapter.itemCount - 1)
                    }
                    else -> {
                    }
                }

                // Stores the chosen position at once, so a later setup reads it through
                // getAddSeeAllAppsItem.
                SharedPreferenceHelper.setAddSeeAllAppsItem(this@SelectAppActivity, position)
                updateNoItemSelectTextVisibility()
                startRecyclerViewSizeAnimation()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // An empty use list forces position 0, so a see-all entry is never added on its own.
        // Otherwise the earlier or stored choice is reapplied.
        if (mUseItemAdapter.itemCount == 0) {
            spinner.setSelection(0)
        } else {
            spinner.setSelection(previousPosition)
        }

        // Assigned last, so the isInitialized check above still sees the previous spinner during a
        // rebuild.
        mSeeAllAppSpinner = spinner
    }

    override fun onResume() {
        // Rebuilds the spinner and its listener, keeping the selection it had.
        setupSeeAllAppSpinner()

        super.onResume()
    }

    /**
     * Splits the portrait height left after the toolbar, switch row and description between the
     * use list and the all-apps list. The use list takes one item height per row for up to two
     * rows, and 2.5 item heights from three rows on. Landscape is skipped.
     */
    private fun startRecyclerViewSizeAnimation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return
        }

        // Counts rows with ceiling division, and an empty list still takes one row. Example: 5
        // items give (5 - 1) / 4 + 1 = 2 rows, and 9 items give 3 rows.
        val rowCnt = if (mUseItemAdapter.itemCount == 0) {
            1
        } else {
            (mUseItemAdapter.itemCount - 1) / MAX_ROW_FULL_COLUMN_COUNT + 1
        }
        val toolbarH = findViewById<View>(R.id.toolbar).height
        val titleH = findViewById<View>(R.id.use_switch_container).height
        val footerH = mMiddleDescription.height
        val totalH = findViewById<View>(R.id.main_container).height
        val useItemH = resources.getDimensionPixelSize(R.dimen.sst_select_app_item_height)
        var allAppListH: Int
        var useItemListH: Int

        var resultH = totalH - footerH - toolbarH - titleH
        // Before layout the heights are 0, so the result is not positive and nothing is animated.
        if (resultH <= 0) {
            return
        }

        if (rowCnt < 3) {
            if (rowCnt == 0) {
                useItemListH = useItemH * 1
            } else {
                useItemListH = useItemH * rowCnt
            }
        } else {
            useItemListH = (useItemH * 2.5).toInt()
        }

        allAppListH = resultH - useItemListH
        // If the all-apps list would end up smaller than the use list, both get half the space.
        // Example: 300 px left, a 100 px item height and 3 rows give 250 and 50, which become 150
        // each.
        if (allAppListH < useItemListH) {
            useItemListH = (allAppListH + useItemListH) / 2
            allAppListH = useItemListH
        }

        if (useItemListH > allAppListH) {
            val avgH = (useItemListH + allAppListH) / 2
            mUseItemContainer.animateHeight(avgH)
            mAllAppListContainer.animateHeight(avgH)
        } else {
            mUseItemContainer.animateHeight(useItemListH)
            mAllAppListContainer.animateHeight(allAppListH)
        }
    }

    /**
     * Writes the current state back. An empty use list resets to first-run state: both tables are
     * cleared, the first-save and all-apps-area flags are set, and the maximum rank count becomes
     * -1.
     */
    private fun saveData() {
        mDBAdapter.open()
        if (mUseAndRankComponentList.size == 0) {
            mDropComponentList.clear()
            mDBAdapter.removeAllDropApps()
            mDBAdapter.removeAllRankedApps()
            SharedPreferenceHelper.setShouldShowFirstSaveSelectApp(this, true)
            SharedPreferenceHelper.setShowAllAppsArea(this, true)
            SharedPreferenceHelper.setMaxRankCount(this, -1)
        } else {
            // Each table is cleared and rewritten from its list, so the stored state matches the
            // screen. A component's children are stored right after it.
            mDBAdapter.removeAllDropApps()
            mDropComponentList.forEach {
                mDBAdapter.updateDropAppItem(it)
                if (it.isHaveChild()) {
                    val childList = it.childrenComponents
                    for (child in childList) {
                        mDBAdapter.updateDropAppItem(child)
                    }
                }
            }

            mDBAdapter.removeAllRankedApps()
            if (!mUseAndRankComponentList.isEmpty()) {
                for (component in mUseAndRankComponentList) {
                    // The see-all entry lives only in the list and is never written as a ranked
                    // app.
                    if (component.isLocalMadeComponent)
                        continue
                    mDBAdapter.updateRankedAppItem(component)
                    if (component.isHaveChild()) {
                        val childList = component.childrenComponents
                        for (child in childList) {
                            mDBAdapter.updateRankedAppItem(child)
                        }
                    }
                }
            }

            // Drops target items whose package has no entry in the use list. An item is removed
            // when the scan reaches the last use-list entry without a match. Walking from the end
            // keeps removeAt from shifting indices not yet visited.
            val targetItemList = mDBAdapter.getAllTargetFavoriteDirectItems()
            if (!targetItemList.isEmpty()) {
                var i = targetItemList.size - 1
                while (i >= 0) {
                    var j = 0
                    val compsSize = mUseAndRankComponentList.size
                    while (j < compsSize) {
                        if (targetItemList[i].packageName == mUseAndRankComponentList[j].packageName) {
                            break
                        } else if (j == mUseAndRankComponentList.size - 1) {
                            targetItemList.removeAt(i)
                        }
                        j++
                    }
                    i--
                }
                // Rewrites the remaining items with scores that fall by 100 per position from the
                // top. Example: three items get 30300, 30200 and 30100.
                mDBAdapter.removeAllTargetItems()
                for (i in 0..targetItemList.size - 1) {
                    val item = targetItemList[i]
                    item.score = (targetItemList.size - i) * 100.0 + 30000.0
                    mDBAdapter.updateDirectAppTargetItem(item)
                }
            }
            SharedPreferenceHelper.setShouldShowFirstSaveSelectApp(this, false)
            SharedPreferenceHelper.setShowAllAppsArea(this, false)
            // The maximum rank count is the use-list size plus 8, counting the see-all entry if it
            // is listed. For example, 5 items give 13.
            val count = mUseAndRankComponentList.size + 8
            SharedPreferenceHelper.setMaxRankCount(this, count)
        }
        // The spinner position is saved in both branches.
        SharedPreferenceHelper.setAddSeeAllAppsItem(this, mSeeAllAppSpinner.selectedItemPosition)
        mDBAdapter.close()
    }

    /**
     * This callback runs instead of recreating the activity. initView therefore rebuilds the
     * layout and adapters on the same lists, and setupSeeAllAppSpinner keeps the old spinner's
     * position.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        initView()
        measureContentFrame()

        startRecyclerViewSizeAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The array has one slot per use-list item. The see-all entry is not written, so its slot
        // stays empty; the saved spinner position restores that entry instead.
        val recentComponents = ShareComponent.CREATOR.newArray(mUseAndRankComponentList.size)
        val size = mUseAndRankComponentList.size
        for (i in 0..size - 1) {
            if (mUseAndRankComponentList[i].isLocalMadeComponent) continue
            recentComponents[i] = mUseAndRankComponentList[i]
        }
        outState.putParcelableArray(INSTANCE_KEY_USED_LIST, recentComponents)
        outState.putInt(INSTANCE_KEY_USED_ALL_APP, mSeeAllAppSpinner.selectedItemPosition)
        // Marks the bundle for restoreInstanceState.
        outState.putBoolean(INSTANCE_KEY_USED_AVAILABLE, true)
    }

    private fun updateNoItemSelectTextVisibility() {
        // The cast is nullable, and the safe call skips layouts that have no guide text.
        val guideText = findViewById(R.id.use_no_item_text) as TextView?
        guideText?.visibility = if (mUseItemAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        // Saving here persists the lists on every exit from the screen, including going to the
        // background.
        saveData()
        super.onPause()
    }

    private fun setTextSizeByMaxFontScale(textView: TextView, restrictedDeminId: Int) {
        val pixelSize = resources.getDimensionPixelSize(restrictedDeminId)
        val currentFontScale = resources.configuration.fontScale
        // Caps the font scale at 1.3 and sets the size in pixels, so the system does not scale it
        // again. Example: a 40 px dimension at scale 1.5 gives 52 px, and at scale 1.0 it stays 40
        // px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (currentFontScale > 1.3f) 1.3f else currentFontScale) * pixelSize)
    }

}
