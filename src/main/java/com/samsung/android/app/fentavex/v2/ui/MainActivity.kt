/*
 * Builds the main settings screen: a master switch bar and a grid of menu cards, where each card
 * has its own switch and opens a sub-screen when tapped. Switch states come from a plug-in
 * property store, except the share-manager card, which uses a shared preference.
 * refreshSwitchStatus loads these states once from onCreate, through registerListeners, and again
 * on every onResume. Each user toggle is written back with save and then sendAnalyticData. The
 * master switch enables or dims every card; the taskbar and edge panel cards also need their
 * system-level flags. The isResumed flag keeps listeners from writing values before the first
 * onResume finishes.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.semDisplayDeviceType
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.MainActivityBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.bnr.BackupAndRestoreActivity
import com.samsung.android.app.fentavex.v2.ui.edgepanel.EdgePanelActivity
import com.samsung.android.app.fentavex.v2.ui.gesture.GestureActivity
import com.samsung.android.app.fentavex.v2.ui.home.HomeActivity
import com.samsung.android.app.fentavex.v2.ui.taskbar.TaskbarActivity
import com.samsung.android.app.fentavex.v2.ui.syrevel.SyreVelActivity
import com.samsung.android.app.evnonor.activities.EvnoNorActivity
import com.samsung.android.app.evnonor.common.SharedPreferenceHelper
import com.samsung.android.gtscell.utils.GtsCellUtils
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class MainActivity : AppCompatActivity(), LogTag {

    companion object {
        private const val BLUR_AMOUNT = 0.25f
        /**
         * Upper limit on the system font scale applied to card text; a scale of 1.3 is treated as
         * 1.0, while scales below 1.0 pass through unchanged.
         */
        private const val MAX_FONT_SCALE = 1.0f
    }

    override val TAG = "HomeUp MainActivity"

    private lateinit var binding: MainActivityBinding
    /**
     * Single operator through which every property read, save and analytics call on this screen
     * goes.
     */
    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(this)
    /**
     * Each property object is fetched once on first use and then reused. refreshSwitchStatus
     * passes the same object back to get before reading boolean, and listeners set value on it
     * before saving.
     */
    private val masterProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(MasterPlugin.Property.EnabledProperty()) }
    private val homeMasterProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(HomePlugin.Property.HomeMasterEnabled()) }
    private val bnrProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(BackupPlugin.Property.Backup()) }
    private val syreVelProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(SyreVelPlugin.Property.SyreVelSettings()) }
    private val gestureProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(GesturePlugin.Property.GestureSettings()) }
    private val taskbarProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(TaskbarPlugin.Property.Taskbar()) }
    private val edgePanelProperty: V2Plugin.BaseProperty by lazy { propertyDataSource.get(EdgePanelPlugin.Property.Enabled()) }
    /**
     * False until the end of the first onResume. Nothing in this class sets it back to false, so
     * it stays true for the rest of the activity's life.
     */
    private var isResumed = false

    /**
     * Evaluated on every access rather than cached, so each refresh and each master toggle sees
     * the current system setting.
     */
    private val taskbarEnabled: Boolean
        get() = Utilities.isTaskbarEnabled(baseContext)

    private val edgePanelEnabled: Boolean
        get() = Utilities.isEdgeEnabled(baseContext)

    /**
     * binding must be inflated before setFontScale and registerListeners, because both reach views
     * through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info("onCreate")

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.collapsingAppBar.setTitle(getString(R.string.app_name))

        setSupportActionBar(binding.toolBar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = binding.collapsingAppBar.title
        }

        binding.appBar.setExpanded(true)

        // Posted so it runs after the collapsing bar has laid out its children; if there is no
        // child at index 0, the safe calls do nothing.
        binding.collapsingAppBar.post {
            binding.collapsingAppBar.getChildAt(0)?.background?.alpha = 0
        }

        setFontScale()

        // Switches the grid to three columns on a foldable's main display, on tablets or in
        // landscape; otherwise the layout's own column count stays.
        if (isFoldableMain() || Utilities.isTablet(baseContext) || (baseContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            binding.gridLayout.columnCount = 3
        }

        if (Rune.HOME_SUPPORT_TASKBAR.not()) {
            // Removing the card only detaches it from the grid; its listeners are still attached
            // to the detached view.
            binding.gridLayout.removeView(binding.taskbarMenu)
        }

        registerListeners()
    }

    private fun setFontScale() {
        setFontScale(binding.homeMenuTitle)
        setFontScale(binding.homeMenuDescription)

        setFontScale(binding.bnrMenuTitle)
        setFontScale(binding.bnrMenuDescription)

        setFontScale(binding.syrevelMenuTitle)
        setFontScale(binding.syrevelMenuDescription)

        setFontScale(binding.gestureMenuTitle)
        setFontScale(binding.gestureMenuDescription)

        setFontScale(binding.taskbarMenuTitle)
        setFontScale(binding.taskbarMenuDescription)

        setFontScale(binding.edgePanelMenuTitle)
        setFontScale(binding.edgePanelMenuDescription)

        setFontScale(binding.sharemanagerMenuTitle)
        setFontScale(binding.sharemanagerMenuDescription)
    }

    /**
     * Converts the current pixel size back to sp, then re-applies it with the capped scale as dip.
     * Example: 16sp at density 3 and fontScale 1.3 gives scaledDensity 3.9 and 62.4px; 62.4 / 3.9
     * = 16, times 1.0 gives 16dip = 48px. At fontScale 0.85 the size stays 40.8px. With a scale
     * above 1 this must run only once per view, because a second pass divides the already reduced
     * size by 3.9 again.
     */
    private fun setFontScale(textView: TextView) {
        val configurationFontScale = applicationContext.resources.configuration.fontScale
        val textSizePx = textView.textSize
        val textSizeScalePx = textSizePx / applicationContext.resources.displayMetrics.scaledDensity
        val currentFontScale = if (configurationFontScale > MAX_FONT_SCALE) MAX_FONT_SCALE else configurationFontScale
        val fontSizePx = textSizeScalePx * currentFontScale
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizePx)
    }

    /**
     * refreshSwitchStatus runs before any listener is attached, so its isChecked assignments here
     * fire no callbacks.
     */
    private fun registerListeners() {
        info("registerListeners")
        refreshSwitchStatus()

        binding.homeMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("homeMenuSwitch : $isChecked")

            // Later refreshes also set isChecked and trigger this listener; the isResumed check
            // blocks the write only until the first onResume has finished.
            if (isResumed) {
                homeMasterProperty.value = isChecked
                propertyDataSource.save(homeMasterProperty)
                propertyDataSource.sendAnalyticData(homeMasterProperty)
            }
        }

        binding.bnrMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("bnrMenuSwitch : $isChecked")

            if (isResumed) {
                bnrProperty.value = isChecked
                propertyDataSource.save(bnrProperty)
                propertyDataSource.sendAnalyticData(bnrProperty)
            }
        }

        binding.syrevelMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("syrevelMenuSwitch : $isChecked")

            if (isResumed) {
                syreVelProperty.value = isChecked
                propertyDataSource.save(syreVelProperty)
                propertyDataSource.sendAnalyticData(syreVelProperty)
            }
        }

        binding.gestureMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("gestureMenuSwitch : $isChecked")

            if (isResumed) {
                gestureProperty.value = isChecked
                propertyDataSource.save(gestureProperty)
                propertyDataSource.sendAnalyticData(gestureProperty)
            }
        }

        binding.taskbarMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("taskbarMenuSwitch : $isChecked")

            if (isResumed) {
                taskbarProperty.value = isChecked
                propertyDataSource.save(taskbarProperty)
                propertyDataSource.sendAnalyticData(taskbarProperty)
            }
        }

        binding.edgePanelMenuSwitch.setOnCheckedChangeListener { _, isChecked ->
            info("edgePanelMenuSwitch : $isChecked")

            if (isResumed) {
                edgePanelProperty.value = isChecked
                propertyDataSource.save(edgePanelProperty)
                propertyDataSource.sendAnalyticData(edgePanelProperty)
            }
        }

        // Unlike the other cards, this switch writes to SharedPreferenceHelper rather than the
        // property store, sends no analytics, and is gated by its own enabled state instead of
        // isResumed.
        binding.sharemanagerMenuSwitch.run {
            setOnCheckedChangeListener { _, isChecked ->
                if (this@run.isEnabled) {
                    SharedPreferenceHelper.setEvnoNorEnable(this@MainActivity, isChecked)
                }
            }
        }

        binding.homeMenu.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
        }

        binding.bnrMenu.setOnClickListener {
            startActivity(Intent(this, BackupAndRestoreActivity::class.java))
        }

        binding.syrevelMenu.setOnClickListener {
            startActivity(Intent(this, SyreVelActivity::class.java))
        }

        binding.gestureMenu.setOnClickListener {
            startActivity(Intent(this, GestureActivity::class.java))
        }

        binding.sharemanagerMenu.setOnClickListener {
            startActivity(Intent(this, EvnoNorActivity::class.java))
        }

        binding.taskbarMenu.setOnClickListener {
            startActivity(Intent(this, TaskbarActivity::class.java))
        }

        binding.edgePanelMenu.setOnClickListener {
            startActivity(Intent(this, EdgePanelActivity::class.java))
        }

        // Ignored until the first onResume completes. After that it re-enables or dims every card
        // and then saves the master value. Example: master turned on while the taskbar flag is off
        // leaves the taskbar card and its switch disabled at 0.4 alpha.
        binding.switchBar.addOnSwitchChangeListener onSwitchChange@ { _, isChecked ->
            if (this.isResumed.not()) {
                return@onSwitchChange
            }

            // Passing the card's switch as ignoreView leaves its alpha alone; its enabled state is
            // set by the updateEnable calls below with the same condition.
            updateEnabled(binding.homeMenu, isChecked, binding.homeMenuSwitch, setDisabledAlpha = isChecked.not())
            updateEnabled(binding.bnrMenu, isChecked, binding.bnrMenuSwitch, setDisabledAlpha = isChecked.not())
            updateEnabled(binding.syrevelMenu, isChecked, binding.syrevelMenuSwitch, setDisabledAlpha = isChecked.not())
            updateEnabled(binding.gestureMenu, isChecked, binding.gestureMenuSwitch, setDisabledAlpha = isChecked.not())
            updateEnabled(binding.taskbarMenu, isChecked && taskbarEnabled, binding.taskbarMenuSwitch, setDisabledAlpha = isChecked.not() || taskbarEnabled.not())
            updateEnabled(binding.edgePanelMenu, isChecked && edgePanelEnabled, binding.edgePanelMenuSwitch, setDisabledAlpha = isChecked.not() || edgePanelEnabled.not())
            updateEnabled(binding.sharemanagerMenu, isChecked, binding.sharemanagerMenuSwitch, setDisabledAlpha = isChecked.not())

            updateEnable(binding.homeMenuSwitch, isChecked)
            updateEnable(binding.bnrMenuSwitch, isChecked)
            updateEnable(binding.syrevelMenuSwitch, isChecked)
            updateEnable(binding.gestureMenuSwitch, isChecked)
            updateEnable(binding.taskbarMenuSwitch, isChecked && taskbarEnabled)
            updateEnable(binding.edgePanelMenuSwitch, isChecked && edgePanelEnabled)
            updateEnable(binding.sharemanagerMenuSwitch, isChecked)

            // Saved only after the cards are updated, and followed by an analytics event, in the
            // same save-then-send order the card switches use.
            masterProperty.value = isChecked
            propertyDataSource.save(masterProperty)
            propertyDataSource.sendAnalyticData(masterProperty)
        }

        // When migration reports complete, master is forced on and saved without analytics. The
        // switch bar keeps the value refreshSwitchStatus set, until a later refresh reads the
        // store again. finish is called whether or not migration completed.
        val migrator = LegacyDataMigrator.getInstance(applicationContext)
        if (migrator.isMigrationComplete) {
            masterProperty.value = true
            propertyDataSource.save(masterProperty)
            info("migration completed")
        }
        migrator.finish()
    }

    /**
     * Master is read first because every card's enabled state depends on it; a null boolean counts
     * as false, as it does for every card below.
     */
    private fun refreshSwitchStatus() {
        info("refreshSwitchStatus")

        propertyDataSource.get(masterProperty)
        val isMasterEnabled = masterProperty.boolean ?: false
        binding.switchBar.isChecked = isMasterEnabled
        updateEnable(binding.homeMenuSwitch, isMasterEnabled)
        updateEnable(binding.bnrMenuSwitch, isMasterEnabled)
        updateEnable(binding.syrevelMenuSwitch, isMasterEnabled)
        updateEnable(binding.gestureMenuSwitch, isMasterEnabled)
        updateEnable(binding.taskbarMenuSwitch, isMasterEnabled && taskbarEnabled)
        updateEnable(binding.edgePanelMenuSwitch, isMasterEnabled && edgePanelEnabled)
        updateEnable(binding.sharemanagerMenuSwitch, isMasterEnabled)

        propertyDataSource.get(homeMasterProperty)
        binding.homeMenuSwitch.isChecked = homeMasterProperty.boolean ?: false
        // Unlike the master-switch listener, no ignoreView is passed, so the card's switch also
        // gets the dimmed alpha and its isEnabled is set again here.
        updateEnabled(binding.homeMenu, isMasterEnabled, setDisabledAlpha = isMasterEnabled.not())

        propertyDataSource.get(bnrProperty)
        binding.bnrMenuSwitch.isChecked = bnrProperty.boolean ?: false
        updateEnabled(binding.bnrMenu, isMasterEnabled, setDisabledAlpha = isMasterEnabled.not())

        propertyDataSource.get(syreVelProperty)
        binding.syrevelMenuSwitch.isChecked = syreVelProperty.boolean ?: false
        updateEnabled(binding.syrevelMenu, isMasterEnabled, setDisabledAlpha = isMasterEnabled.not())

        propertyDataSource.get(gestureProperty)
        binding.gestureMenuSwitch.isChecked = gestureProperty.boolean ?: false
        updateEnabled(binding.gestureMenu, isMasterEnabled, setDisabledAlpha = isMasterEnabled.not())

        propertyDataSource.get(taskbarProperty)
        binding.taskbarMenuSwitch.isChecked = taskbarProperty.boolean ?: false
        updateEnabled(binding.taskbarMenu, isMasterEnabled && taskbarEnabled, setDisabledAlpha = isMasterEnabled.not() || taskbarEnabled.not())

        propertyDataSource.get(edgePanelProperty)
        binding.edgePanelMenuSwitch.isChecked = edgePanelProperty.boolean ?: false
        updateEnabled(binding.edgePanelMenu, isMasterEnabled && edgePanelEnabled, setDisabledAlpha = isMasterEnabled.not() || edgePanelEnabled.not())

        // Read straight from the shared preference, with the same master-dependent enabling as the
        // other cards.
        binding.sharemanagerMenuSwitch.isChecked = SharedPreferenceHelper.isEvnoNorEnabled(this)
        updateEnabled(binding.sharemanagerMenu, isMasterEnabled, setDisabledAlpha = isMasterEnabled.not())
    }

    // True on foldables unless the current display device type is 5 (the cover display)
    private fun isFoldableMain() = (Rune.SUPPORT_FOLDABLE_COVER_HOME && 5 != resources.configuration.semDisplayDeviceType)

    /**
     * Refreshing before isResumed is set means the first resume's isChecked changes are not
     * written back; on later resumes isResumed is already true.
     */
    override fun onResume() {
        super.onResume()
        info("onResume")
        refreshSwitchStatus()

        isResumed = true
    }

    private fun updateEnable(switch: SwitchCompat, enabled: Boolean) {
        switch.isEnabled = enabled
    }

    /**
     * Acts only on direct children. A skipped ignoreView gets neither the alpha change nor the
     * enabled change. Alpha animates to 0.4 when setDisabledAlpha is true and back to 1.0
     * otherwise, independently of enabled.
     */
    private fun updateEnabled(group: ViewGroup, enabled: Boolean, ignoreView: View? = null, setDisabledAlpha: Boolean = false) {
        group.children.filter { it != ignoreView }.forEach {
            it.animate().alpha(if (setDisabledAlpha) 0.4f else 1.0f)
            it.isEnabled = enabled
        }
        group.isEnabled = enabled
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.setting_menu, menu)
        return true
    }

    /**
     * The share item's visibility is re-evaluated each time the menu is prepared, so it follows
     * changes in whether GTS is available.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.share_vis_gts)?.isVisible = GtsCellUtils.isGtsAvailable(this@MainActivity)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Availability is checked again on selection; if it has become unavailable, the item
            // falls through to super.
            item.itemId == R.id.share_vis_gts && GtsCellUtils.isGtsAvailable(this@MainActivity) -> {
                GtsCellUtils.launchGtsFromApp(this@MainActivity)
                return true
            }
            item.itemId == R.id.about -> {
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }
            // The toolbar's up arrow simply finishes this screen.
            item.itemId == android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
