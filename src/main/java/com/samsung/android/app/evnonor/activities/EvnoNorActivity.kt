/*
 * Shows a settings screen beside a static, animated mock-up of a share panel that mirrors the
 * current preferences. onCreate reads the column count, checks whether the nearby-sharing share
 * sheet is installed, inflates every panel row and stacks them in a fixed order, then loads
 * favorite direct targets and ranked components from the database to fill the mock-up. Preference
 * changes arrive through onPreferenceChange and toggle or refill parts of the preview. onResume
 * reloads the quick share flag from the sharelive provider and the database, then refills the
 * suggestion and direct-share rows. Small view holders keep references to each item's views so
 * later refreshes only rebind data.
 */
package com.samsung.android.app.evnonor.activities

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.common.EvnoNorUtil
import com.samsung.android.app.evnonor.common.SharedPreferenceHelper
import com.samsung.android.app.evnonor.data.EvnoNorDBAdapter
import com.samsung.android.app.evnonor.preference.EvnoNorPreference
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem
import com.samsung.android.app.evnonor.structure.ShareComponent
import com.samsung.android.app.evnonor.view.LimitedLinearLayout

/**
 * <Main activity of EvnoNor>
 *
 */
class EvnoNorActivity : SSTBaseActivity(), View.OnClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Preference fragment looked up in createAndInitView. Its changes are forwarded to
     * onPreferenceChange, and its isDirectShareEnabled is read in several places, so it must be
     * found before any of those reads.
     */
    private var mMainPreference: EvnoNorPreference? = null
    private lateinit var mScrollView: ScrollView
    private lateinit var mToolbar: Toolbar

    /**
     * Main on/off switch. Its listener stores the new state and asks the preference fragment to
     * refresh itself from the stored data.
     */
    private lateinit var mShareMainSwitch: SeslSwitchBar

    /**
     * Container into which createAndInitView stacks every panel row, in display order.
     */
    private lateinit var mSharePanelGroup: LinearLayout
    private lateinit var mSharePanelDragHandler: LinearLayout
    private lateinit var mSharePanelPreview: LinearLayout
    private lateinit var mSharePanelTagRemove: LinearLayout
    private lateinit var mSharePanelChipsView: LinearLayout
    private lateinit var mSharePanelNearby: LinearLayout
    private lateinit var mSharePanelQuickShare: LinearLayout
    /**
     * Row of preview direct-share items. Its children are bound through
     * mPreviewDirectShareHolders.
     */
    private lateinit var mSharePanelDirectShare: LinearLayout

    /**
     * Vertical container built in code that holds a single suggestion row. Half its measured
     * height also sets how far the opening animation shifts the preview down.
     */
    private lateinit var mSharePanelAllApps: LinearLayout

    private lateinit var mChipGroup: LinearLayout
    private lateinit var mShareAsLinkChipBtn: LinearLayout
    private lateinit var mNearByChipBtn: LinearLayout

    /**
     * Ranked components read by loadSavedDatabaseItem. insertRankAppsToSuggestionsPanel reads them
     * by index to fill the suggestion slots.
     */
    @Deprecated("this variable should be deleted at V OS because it is deprecated since S OS")
    private var mRankComponents: ArrayList<ShareComponent> = ArrayList<ShareComponent>()

    /**
     * Local members
     */

    private val mSuggestionsHolders = ArrayList<ItemViewHolder>()
    private lateinit var mInflater: LayoutInflater
    /**
     * Favorite direct-share targets. This is null until loadSavedDatabaseItem runs, and each run
     * replaces it with a new list.
     */
    private var mDirectSelectedTarget: ArrayList<DirectAppTargetItem?>? = null
    /**
     * One holder per child of the direct share row, created in createPanels. It stays empty until
     * then, and zip in insertFavoriteItemToDirectPanel then binds nothing.
     */
    private var mPreviewDirectShareHolders: List<PreviewDirectShareItemViewHolder> = emptyList()
    /**
     * Direct share setting as last applied to the preview. onResume compares it with the current
     * value and changes the row's visibility only when the two differ.
     */
    private var mIsLastDirectShareEnabled = false

    private lateinit var mDBAdapter: EvnoNorDBAdapter

    /**
     * Columns per row, read from resources in onCreate, with 4 until then. Items past this count
     * are hidden or never created.
     */
    private var mMaxColumnCount = MAX_ROW_COLUMN_COUNT

    /**
     * True when the nearby-sharing share sheet activity exists. It is set in onCreate, before the
     * panels are built.
     */
    private var mIsSupportNearbySharing = true

    private var mIsOneUI31plus = true

    // QuickShareIcon
    private val mQuickShareIconDrawable: Drawable by lazy {
        // Loaded on first access. getApplicationIcon throws NameNotFoundException if the package
        // is absent, and insertFavoriteItemToDirectPanel touches this only when the quick share
        // option is on.
        packageManager.getApplicationIcon("com.samsung.android.app.sharelive")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.sst_activity_main)
        // Read before createAndInitView, because createPanels and createRowPanel size the rows
        // with this count.
        mMaxColumnCount = resources.getInteger(R.integer.sst_config_maxResolverActivityColumns)
        mIsSupportNearbySharing = EvnoNorUtil.mIsExistComponent(
            packageManager,
            ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.ShareSheetActivity")
        )
        mIsOneUI31plus = EvnoNorUtil.isOneUI31plus()
        mInflater = layoutInflater
        // Builds the panels and the holders that insertFavoriteItemToDirectPanel needs. It must
        // run before that call.
        createAndInitView()
        // The adapter must exist before loadSavedDatabaseItem opens it.
        mDBAdapter = EvnoNorDBAdapter(this)
        loadSavedDatabaseItem()
        // This needs both the holders from createAndInitView and the targets just loaded.
        insertFavoriteItemToDirectPanel()
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        measureContentFrame()
        mShareMainSwitch = findViewById(R.id.main_switch)
        // The switch starts from the stored enabled state, before the listener is attached, so
        // this initial set does not write the state back.
        val enable = SharedPreferenceHelper.isEvnoNorEnabled(this)
        mShareMainSwitch.setChecked(enable)
        mShareMainSwitch.addOnSwitchChangeListener { _, isChecked ->
            SharedPreferenceHelper.setEvnoNorEnable(this, isChecked)
            mMainPreference?.updatePreferenceFromData()
        }
        SharedPreferenceHelper.setSupportOneUIVersion(this, 40)
    }

    /**
     * The toolbar's up arrow closes the activity. Any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens the adapter, reads favorites and ranked components, then closes it. A null or empty
     * favorite result leaves an empty, non-null list. mRankComponents is replaced by the adapter's
     * list, not merged.
     */
    private fun loadSavedDatabaseItem() {
        mDirectSelectedTarget = ArrayList()
        mRankComponents.clear()
        mDBAdapter.open()
        val dbItem = mDBAdapter.allTargetFavoriteDirectItems
        mRankComponents = mDBAdapter.allRankedLabelComponents
        mDBAdapter.close()
        // Copies the result into a new list, so later changes to it do not affect the adapter's
        // result.
        if (dbItem != null && dbItem.size > 0) {
            mDirectSelectedTarget!!.addAll(ArrayList(dbItem))
        }
    }

    private fun createAndInitView() {
        // The layout must contain this fragment, because the next line dereferences it.
        mMainPreference =
            supportFragmentManager.findFragmentById(R.id.main_pref) as EvnoNorPreference?
        mMainPreference!!.setOnPreferenceChangeListener(this)
        mSharePanelGroup = findViewById(R.id.sample_panel_group)

        // createPanels assigns all the lateinit rows, so it must run before the addView calls
        // below.
        createPanels()

        mSharePanelGroup.addView(mSharePanelDragHandler)
        mSharePanelGroup.addView(mSharePanelPreview)
        mSharePanelGroup.addView(mSharePanelTagRemove)
        mSharePanelGroup.addView(mSharePanelChipsView)
        // A divider with a fixed height of 4 pixels. LayoutParams sizes are in pixels, not dp.
        mSharePanelGroup.addView(createDivider(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4))
        mSharePanelGroup.addView(mSharePanelNearby)
        mSharePanelGroup.addView(mSharePanelQuickShare)
        mSharePanelGroup.addView(mSharePanelDirectShare)
        mSharePanelGroup.addView(createDivider(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4))
        mSharePanelGroup.addView(mSharePanelAllApps)
        // Records the initial direct share state and shows or hides the row to match it.
        mIsLastDirectShareEnabled = mMainPreference!!.isDirectShareEnabled
        mSharePanelDirectShare.visibility =
            if (mIsLastDirectShareEnabled) View.VISIBLE else View.GONE
        mScrollView = findViewById(R.id.panel_scrollview)
        mScrollView.setOnTouchListener { _, _ -> true } // Consume touch events so the preview is not scrollable
        adjustWindowInset()
        mScrollView.visibility = View.VISIBLE
        // Posted so that it runs after layout, when mSharePanelAllApps.height has been measured.
        // Run earlier, the height would be 0 and the downward shift would be lost.
        mScrollView.post {
            // Setting visibility
            mSharePanelPreview.visibility =
                if (SharedPreferenceHelper.isShowTitlePreview(this)) View.VISIBLE else View.GONE
            // The chips and location tag rows start hidden. updateDropdownChipButtonPreview only
            // changes children inside the chips row.
            mSharePanelChipsView.visibility = View.GONE
            mSharePanelTagRemove.visibility = View.GONE
            if (mIsSupportNearbySharing) {
                mSharePanelNearby.visibility = View.GONE
                mSharePanelQuickShare.visibility = View.GONE
            } else {
                mSharePanelNearby.visibility = View.GONE
                mSharePanelQuickShare.visibility = View.GONE
            }

            // Start animation
            mScrollView.visibility = View.VISIBLE
            // The preview scales to 80% around its bottom centre and moves down by half the
            // suggestion row's height. For a row 200 px tall, that is a 100 px shift. setFillAfter
            // keeps the end state after the animation finishes.
            val animationSet = AnimationSet(true)
            // The pivot is (0.5, 1.0) relative to the view itself, which is the horizontal centre
            // of the bottom edge.
            val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f,
                0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f)
            scaleAnimation.duration = SHARE_PANEL_SHOW_DURATION.toLong()
            val translateAnimation = TranslateAnimation(
                0f, 0f,
                0f, (mSharePanelAllApps.height / 2).toFloat())
            translateAnimation.interpolator = Interpolator_SineIn33
            translateAnimation.duration = SHARE_PANEL_SHOW_DURATION.toLong()
            animationSet.setFillAfter(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(translateAnimation)
            mScrollView.startAnimation(animationSet)
        }
    }

    /**
     * Limits the height of the preference or preview container and pads the main layout
     * by the navigation bar insets.
     */
    private fun adjustWindowInset() {
        // The metrics come from the default display, so the caps below are fractions of the whole
        // display height.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val orientation = resources.configuration.orientation
        // In portrait, the preference container is capped at half the height: a 2400 px display
        // gives 1200 px. Only bottom padding is set. In landscape, the preview container is capped
        // at 80%: a 1080 px display gives 864 px. Left, right and bottom padding are set.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<LimitedLinearLayout>(R.id.main_pref_container).setMaxHeight(metrics.heightPixels / 2)
            ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.sst_main_layout)
            ) { view: View, windowInsets: WindowInsetsCompat ->
                val insets: Insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars(),
                )
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    insets.bottom
                )
                // Returning CONSUMED stops the insets from reaching child views, so they do not
                // pad the navigation bar a second time.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            findViewById<LimitedLinearLayout>(R.id.main_preview_container).setMaxHeight((metrics.heightPixels * 0.8f).toInt())
            ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.sst_main_layout)
            ) { view: View, windowInsets: WindowInsetsCompat ->
                val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                view.setPadding(
                    insets.left, view.paddingTop, insets.right, insets.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onClick(view: View) {
    }

    /**
     * The preview is updated from the key. For direct share, the fragment's current value is read
     * instead of the value argument. It always returns false, which under the listener contract
     * asks the caller not to apply the new value.
     */
    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        val key = preference.key
        if (key == getString(R.string.sst_preference_key_chip_button_dropdown)) {
            // The chip dropdown value must be a String, because the cast throws otherwise.
            updateDropdownChipButtonPreview(value as String)
        } else if (key == getString(R.string.sst_preference_key_show_direct_share)) {
            mSharePanelDirectShare.visibility =
                if (mMainPreference!!.isDirectShareEnabled) View.VISIBLE else View.GONE
        } else if (key == getString(R.string.sst_preference_key_show_qs_on_direct_share)) {
            // Rebuilds the direct-share row so that it adds or drops the quick share item.
            insertFavoriteItemToDirectPanel()
        }
        return false
    }

    /**
     * Type "0" hides the whole chip group. Any other type shows the group, and shows the nearby
     * chip only for "1" or "3". The spacer follows "1" alone. For example, "2" gives a visible
     * group with the nearby chip and the spacer both gone. The views are looked up again on every
     * call.
     */
    fun updateDropdownChipButtonPreview(type: String) {
        mNearByChipBtn = mSharePanelChipsView.findViewById(R.id.nearby_share_chip_btn)
        mChipGroup = mSharePanelChipsView.findViewById(R.id.chip_group)
        if ("0" == type) {
            mChipGroup.visibility = View.GONE
        } else {
            mChipGroup.visibility = View.VISIBLE
            mNearByChipBtn.visibility =
                if ("1" == type || "3" == type) View.VISIBLE else View.GONE
        }

        // the spacer between the chips is only shown for type "1"
        mSharePanelChipsView.findViewById<View>(R.id.chip_button_spacer).visibility =
            if ("1" == type) View.VISIBLE else View.GONE
    }

    /**
     * Order matters here. The quick share flag and the database are refreshed first, so the two
     * insert calls use current data. The post runs after the next layout pass.
     */
    override fun onResume() {
        super.onResume()
        loadQSshowingState()
        loadSavedDatabaseItem()
        insertRankAppsToSuggestionsPanel()
        insertFavoriteItemToDirectPanel()
        mScrollView.post(Runnable {
            if (mIsLastDirectShareEnabled != mMainPreference!!.isDirectShareEnabled) {
                mIsLastDirectShareEnabled = mMainPreference!!.isDirectShareEnabled
                mSharePanelDirectShare.visibility =
                    if (mIsLastDirectShareEnabled) View.VISIBLE else View.GONE
            }
            // Shows or hides the suggestion area according to the stored preference.
            mSharePanelAllApps.visibility =
                if (SharedPreferenceHelper.isShowAllAppsArea(this)) View.VISIBLE else View.GONE
        })
    }

    override fun onPause() {
        super.onPause()
        // Saving the state here means onResume changes the row only if the setting changed while
        // the activity was paused.
        mIsLastDirectShareEnabled = mMainPreference!!.isDirectShareEnabled
    }

    private fun createPanels() {
        // Rows are inflated with a null parent, so they carry no layout params until they are
        // added to a container.
        mSharePanelDragHandler = mInflater.inflate(
            R.layout.sst_sharepanel_row_drag_handler, null) as LinearLayout
        mSharePanelPreview = mInflater.inflate(
            R.layout.sst_sharepanel_row_preview, null) as LinearLayout
        mSharePanelTagRemove = mInflater.inflate(
            R.layout.sst_sharepanel_row_location_tag, null) as LinearLayout
        mSharePanelChipsView = mInflater.inflate(
            R.layout.sst_sharepanel_chips_row, null) as LinearLayout

        // Quick share row. It gets a capped text size and the description text with tips, and it
        // starts hidden.
        mSharePanelQuickShare = mInflater.inflate(
            R.layout.sst_sharepanel_row_quickshare, null) as LinearLayout
        val quickShareMain = mSharePanelQuickShare.findViewById<TextView>(R.id.text2)
        val quickShareChooserLabel =
            mSharePanelQuickShare.findViewById<TextView>(R.id.quickshare_description)
        EvnoNorUtil.setTextSizeByMaxFontScale(resources, quickShareMain, R.dimen.sst_query_direct_app_item_text_size)
        quickShareChooserLabel.text =
            resources.getString(R.string.sst_sem_resolver_quick_share_default_text_with_tips)

        mSharePanelQuickShare.visibility = View.GONE

        // The nearby row reuses the quick share layout. applyNearbyConceptIfExist then gives it
        // the nearby share sheet's label and icon when that activity exists.
        mSharePanelNearby = mInflater.inflate(
            R.layout.sst_sharepanel_row_quickshare, null) as LinearLayout
        val nearbyShareMain = mSharePanelNearby.findViewById<TextView>(R.id.text2)
        val nearbyShareIcon = mSharePanelNearby.findViewById<ImageView>(R.id.sem_chooser_share_live_icon)
        EvnoNorUtil.setTextSizeByMaxFontScale(resources, nearbyShareMain, R.dimen.sst_query_direct_app_item_text_size)
        applyNearbyConceptIfExist(nearbyShareMain, nearbyShareIcon)
        mSharePanelNearby.visibility = View.GONE

        mSharePanelDirectShare = createDirectSharePanel()
        // bind a view holder to each item of the direct share panel
        mPreviewDirectShareHolders = (0 until mSharePanelDirectShare.childCount).map {
            PreviewDirectShareItemViewHolder(mSharePanelDirectShare.getChildAt(it))
        }

        // Four placeholder icons with empty labels. createRowPanel uses at most mMaxColumnCount of
        // them.
        val drawables = intArrayOf(
            R.drawable.sst_ic_empty_profile, R.drawable.sst_ic_empty_profile,
            R.drawable.sst_ic_empty_profile, R.drawable.sst_ic_empty_profile)
        val labels = arrayOf("", "", "", "")

        mSharePanelAllApps = LinearLayout(this)
        mSharePanelAllApps.orientation = LinearLayout.VERTICAL
        val allAppsRow = createRowPanel(drawables, labels)
        mSharePanelAllApps.addView(allAppsRow)
        // One ItemViewHolder per item in the suggestion row, so mSuggestionsHolders has as many
        // entries as that row has children.
        for (j in 0 until allAppsRow.childCount) {
            mSuggestionsHolders.add(ItemViewHolder(allAppsRow.getChildAt(j)))
        }
    }

    /**
     * Builds one row. The first loop adds an item per icon, with its label hidden, and stops at
     * the column count. The second loop adds blank items up to that count. For example, 4 icons
     * and 3 columns give 3 items, while 4 icons and 5 columns give 4 filled items and 1 blank one.
     * Every item has weight 1, so all get equal width. iconResIds must not be null.
     */
    private fun createRowPanel(iconResIds: IntArray?, labels: Array<String>): LinearLayout {
        // Create top row
        val panelRow = mInflater.inflate(
            R.layout.sst_sharepanel_row, null) as LinearLayout

        // Create items
        val itemCount = mMaxColumnCount
        var i: Int
        i = 0
        while (i < iconResIds!!.size) {
            val row: LinearLayout = mInflater.inflate(
                R.layout.sst_sharepanel_row_item, null) as LinearLayout
            val icon: ImageView = row.findViewById(R.id.icon)
            val text: TextView = row.findViewById(R.id.text1)
            icon.setImageResource(iconResIds[i])
            text.text = labels[i]
            text.visibility = View.GONE
            EvnoNorUtil.setTextSizeByMaxFontScale(resources, text, R.dimen.sst_list_item_text_size)
            panelRow.addView(row)
            // Read after addView: the item was inflated with no parent, so LinearLayout supplies
            // default LinearLayout.LayoutParams, which makes this cast succeed.
            val param: LinearLayout.LayoutParams = row.layoutParams as LinearLayout.LayoutParams
            val itemWeight = 1.0f
            param.weight = itemWeight
            i++
            if (i == itemCount) {
                break
            }
        }

        // Fill the remaining columns with empty items
        while (i < itemCount) {
            // Filler items keep the icon and text the layout defines, because nothing is set on
            // them.
            val row: LinearLayout = mInflater.inflate(
                R.layout.sst_sharepanel_row_item, null) as LinearLayout
            panelRow.addView(row)
            val param: LinearLayout.LayoutParams = row.layoutParams as LinearLayout.LayoutParams
            param.weight = 1.0f
            i++
        }
        return panelRow
    }

    private fun createDivider(): View {
        return mInflater.inflate(R.layout.sst_sharepanel_row_divider, null)
    }

    /**
     * Clips each icon to its outline, then hides columns past mMaxColumnCount. With 3 columns,
     * only index 3 is hidden. The inflated layout must have at least MAX_ROW_COLUMN_COUNT children
     * for getChildAt to return a view.
     */
    private fun createDirectSharePanel(): LinearLayout {
        val directShare: LinearLayout = mInflater.inflate(
            R.layout.sst_sharepanel_row_directshare, null) as LinearLayout
        val childCount: Int = directShare.childCount
        for (i in 0 until childCount) {
            val target: ImageView = directShare.getChildAt(i).findViewById(R.id.icon)
            target.clipToOutline = true
        }
        if (mMaxColumnCount < MAX_ROW_COLUMN_COUNT) {
            for (i in mMaxColumnCount until MAX_ROW_COLUMN_COUNT) {
                directShare.getChildAt(i).visibility = View.GONE
            }
        }
        return directShare
    }

    /**
     * The stored setting picks a mode. ALL_APPS_ROW_COUNT puts the all-apps tile in slot 0, and
     * rank -1 makes slot 1 show component 0. MAX_SUGGESTIONS_ROW_COUNT fills from slot 0 and puts
     * the all-apps tile once, in the first slot past the list. For example, with 2 components and
     * 4 slots: components, all-apps, empty. Any other value gives components followed by empty
     * slots.
     */
    private fun insertRankAppsToSuggestionsPanel() {
        var row = 0
        var rank = 0
        var hasAllApps = false
        var anyways = false
        when (SharedPreferenceHelper.getAddSeeAllAppsItem(this)) {
            ALL_APPS_ROW_COUNT -> {
                mSuggestionsHolders[0].mIcon.setImageDrawable(getDrawable(R.drawable.sst_ic_all_app))
                mSuggestionsHolders[0].mTitle.text = getText(R.string.sst_chooser_all_apps_button_label)
                row = 1
                rank = -1
            }
            MAX_SUGGESTIONS_ROW_COUNT -> {
                anyways = true
            }
            else -> {}
        }
        while (row < mSuggestionsHolders.size) {
            val viewHolder = mSuggestionsHolders[row]
            // row + rank maps a slot to a component index, with the one-slot shift in the
            // all-apps-first mode.
            if (row + rank < mRankComponents.size && mRankComponents.size > 0) {
                // If the component is not installed, the exception is swallowed, and the slot
                // keeps whatever icon and title it showed before.
                try {
                    val activityInfo = packageManager
                        .getActivityInfo(mRankComponents[row + rank].componentName, 0)
                    viewHolder.mIcon.setImageDrawable(activityInfo.loadIcon(packageManager))
                    viewHolder.mTitle.text = mRankComponents[row + rank].label
                } catch (e: PackageManager.NameNotFoundException) {
                    // components that are no longer installed are skipped
                }
            } else {
                if (anyways && !hasAllApps) {
                    hasAllApps = true
                    viewHolder.mIcon.setImageDrawable(getDrawable(R.drawable.sst_ic_all_app))
                    viewHolder.mTitle.text = getText(R.string.sst_chooser_all_apps_button_label)
                } else {
                    viewHolder.mIcon.setImageResource(R.drawable.sst_ic_empty_profile)
                    viewHolder.mTitle.text = EMPTY_TITLE
                }
            }
            row++
        }
    }

    /**
     * Builds the row's items in order: the quick share item if enabled, then favorites up to the
     * free columns, then default placeholders to fill the rest. With 4 columns, quick share on and
     * 5 favorites, that gives 1 + 3 + 0. With quick share off and 1 favorite, it gives 1 + 3
     * placeholders.
     */
    private fun insertFavoriteItemToDirectPanel() {
        val previewItems = mutableListOf<PreviewDirectShareItemViewModel>()

        // Insert quick share
        loadQSshowingState()
        if (SharedPreferenceHelper.getShowQuickShareOnDirectShare(this)) {
            previewItems += PreviewDirectShareItemViewModel(
                EMPTY_TITLE,
                getDrawable(R.drawable.sst_ic_default_direct_item_4),
                mQuickShareIconDrawable
            )
        }

        // add the favorite direct share items
        mDirectSelectedTarget?.subList(0,
            (mMaxColumnCount - previewItems.size).coerceAtMost(mDirectSelectedTarget!!.size))?.let { selectedTargets ->
            previewItems +=
                selectedTargets.map { itemTarget ->
                    val activityInfo: Drawable? = try {
                        // If the target's activity is missing, the icon is null, and null is then
                        // passed to semGetDrawableForIconTray. Its result is used as the badge,
                        // while the stored item icon is the main image.
                        packageManager.getActivityIcon(itemTarget!!.componentName)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    val semGetDrawableForIconTray = EvnoNorUtil.semGetDrawableForIconTray(
                        activityInfo, packageManager)
                    // A target with no label shows an empty title.
                    val name = itemTarget!!.label ?: EMPTY_TITLE
                    PreviewDirectShareItemViewModel(
                        name, itemTarget.icon, semGetDrawableForIconTray)
                }
        }

        // add the default shortcuts
        val defaultDirectItemResIds = listOf(R.drawable.sst_ic_default_direct_item_1,
            R.drawable.sst_ic_default_direct_item_2, R.drawable.sst_ic_default_direct_item_3,
            R.drawable.sst_ic_default_direct_item_4)

        // Takes as many default drawables as there are free columns, each with an empty label and
        // the empty-profile badge. zip then binds items to holders pairwise, stopping at the
        // shorter list, so extra items or holders are left untouched.
        defaultDirectItemResIds.subList(0, mMaxColumnCount - previewItems.size)
            .map { getDrawable(it) }
            .map {
                PreviewDirectShareItemViewModel(
                    "",
                    it,
                    getDrawable(R.drawable.sst_ic_empty_profile)
                )
            }.also { previewItems += it }
        // insert the preview items into their view holders
        previewItems.zip(mPreviewDirectShareHolders).forEach { (item, holder) -> holder.bind(item) }
    }

    /**
     * Shows the nearby share sheet's own label and icon in the given views. If that activity is
     * missing, the trace is printed and the views keep the layout's defaults.
     */
    private fun applyNearbyConceptIfExist(v: TextView, iv: ImageView) {
        try {
            val activityInfo: ActivityInfo = packageManager.getActivityInfo(
                ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.ShareSheetActivity"),
                0)
            v.text = activityInfo.loadLabel(packageManager)
            iv.setImageDrawable(packageManager.getActivityIcon(
                ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.ShareSheetActivity")))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Caps the font scale at MAX_FONT_SCALE: 1.5 gives 1.3, while 1.1 stays 1.1.
     */
    private fun getFontScale(): Float {
        val fontScale: Float = resources.configuration.fontScale
        return if (fontScale > MAX_FONT_SCALE) MAX_FONT_SCALE else fontScale
    }

    /**
     * Holds the title and icon of one suggestion item. The title gets the capped text size once,
     * at creation.
     */
    inner class ItemViewHolder {
        var mTitle: TextView
        var mIcon: ImageView

        constructor(mRootView: View) {
            mTitle = mRootView.findViewById(R.id.text1)
            mIcon = mRootView.findViewById(R.id.icon)
            EvnoNorUtil.setTextSizeByMaxFontScale(resources, mTitle, R.dimen.sst_list_item_text_size)
        }
    }

    /*
      update quick share showing setting data from sharelive app
     */
    private fun loadQSshowingState() {
        // Reads only the first row's "result" column. parseBoolean gives true only for "true", in
        // any case; every other value gives false. A null cursor or an empty result leaves the
        // stored flag unchanged. Any exception, including one from a missing column, is logged and
        // ignored.
        try {
            val cursor = contentResolver.query(
                Uri.parse("content://com.samsung.android.sharelive.external/directShare"),
                null, null, null, null
            )
            cursor?.use {
                if (it.moveToNext()) {
                    val tempValue = it.getString(it.getColumnIndex("result"))
                    SharedPreferenceHelper.setShowQuickShareOnDirectShare(this,
                        java.lang.Boolean.parseBoolean(tempValue))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "e : $e")
        }
    }

    /**
     * bind makes its root visible. The item count normally equals mMaxColumnCount, so binding
     * never reveals a column that createDirectSharePanel hid.
     */
    private class PreviewDirectShareItemViewHolder(private val rootView: View) {
        val iconView: ImageView = rootView.findViewById(R.id.icon)
        val badge: ImageView = rootView.findViewById(R.id.target_badge)
        val labelView: TextView = rootView.findViewById(R.id.text1)

        fun bind(viewModel: PreviewDirectShareItemViewModel) {
            rootView.visibility = View.VISIBLE
            labelView.text = viewModel.label
            iconView.setImageDrawable(viewModel.iconDrawable)
            badge.setImageDrawable(viewModel.badgeDrawable)

            EvnoNorUtil.setTextSizeByMaxFontScale(rootView.resources, labelView, R.dimen.sst_list_item_text_size)
        }
    }

    /**
     * Label, main icon and badge for one direct-share preview item. Both drawables may be null.
     */
    private data class PreviewDirectShareItemViewModel(
        val label: String,
        val iconDrawable: Drawable?,
        val badgeDrawable: Drawable?
    )

    companion object {
        private const val TAG = "MainActivity"
        private const val DEBUG = false
        /**
         * Cubic Bézier easing with control points (0.33, 0) and (0.83, 0.83).
         */
        private val Interpolator_SineIn33: Interpolator =
            PathInterpolator(0.33f, 0f, 0.83f, 0.83f)
        private val EMPTY_ICON_RES_ID: Int = R.drawable.sst_ic_empty_profile
        private val EMPTY_TITLE: String = ""
        const val MAX_FONT_SCALE: Float = 1.3f
        /**
         * Compared with the stored see-all-apps setting. This value places the all-apps tile after
         * the ranked components.
         */
        private const val MAX_SUGGESTIONS_ROW_COUNT: Int = 2
        /**
         * The stored setting value that places the all-apps tile in the first slot.
         */
        private const val ALL_APPS_ROW_COUNT = 1
        private const val TO_SCALE_VALUE: Float = 0.65f
        /**
         * Length of the opening animation, in milliseconds.
         */
        private const val SHARE_PANEL_SHOW_DURATION: Int = 400

        /**
         * Matches the four placeholder entries and the direct share layout's children. It is also
         * the default column count.
         */
        private const val MAX_ROW_COLUMN_COUNT: Int = 4
    }
}
