/*
 * Shows a splash screen for a fixed delay, then opens MainActivity or, until the user has finished
 * it once, a paged welcome screen of Lottie animations. Each onCreate that gets past the early
 * checks runs the legacy data migration and resets some stored plugin properties. State lives in
 * one private SharedPreferences file: a welcome-page flag, a recreate flag and a saved pager
 * position. onConfigurationChanged sets the recreate flag and saves the position before
 * recreate(). The next onCreate reads and clears that flag, and onPause finishes the activity only
 * while it is clear.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SemSystemProperties
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getOrientation
import com.cyrerel.ui.common.ModelFeature
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.SplashActivityLayoutBinding
import com.samsung.android.app.fentavex.databinding.WelcomePageActivityBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.syrevel.isSupportedLayoutType
import com.samsung.android.app.fentavex.v2.ui.syrevel.toSimplifiedLayoutType
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: SplashActivityLayoutBinding
    /**
     * Assigned only once the welcome layout is inflated, which is why onConfigurationChanged
     * checks isInitialized before reading it.
     */
    private lateinit var welComeBinding: WelcomePageActivityBinding
    /**
     * Used by resetDisabledProperties and by the defaultOn/defaultOff extensions to persist
     * property values.
     */
    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(this)
    /**
     * Order matters: onPageSelected shows the sticker summary for position 0 and the free grid
     * summary for position 1.
     */
    private val animList = arrayListOf(
        "sticker_anim1.json",
        "freegrid_anim1.json",
    )
    /**
     * Captured in onCreate and compared in onConfigurationChanged to tell a night-mode switch from
     * other configuration changes.
     */
    private var wasDarkMode = false
    /**
     * Pending delayed navigation, kept so onPause can cancel it before it fires.
     */
    private var mainActivityJob: Job? = null

    /**
     * Falls back to animList.size before the adapter is set; with the two assets the last page
     * index is 1.
     */
    private val pageCount: Int
        get() = welComeBinding.animViewPager.adapter?.itemCount ?: animList.size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i(TAG, "onCreate")

        // finish() only schedules teardown and does not return, so onCreate returns right after it.
        if (SemSystemProperties.getInt("ro.build.version.sep", 0) >= 170000) {
            Toast.makeText(this, getString(R.string.update_app_request_msg), Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }

        binding = SplashActivityLayoutBinding.inflate(layoutInflater)
        wasDarkMode = isDarkMode(resources.configuration)

        // The flag is read and then cleared at once, so only the first create after a night-mode
        // recreate restores the welcome page.
        val needToRecreate = isNeedToRecreateWelcomePage()
        setNeedToRecreateWelcomePage(false)
        // This path skips the splash delay and reopens the saved page. Returning here also skips
        // the migration and property reset below for this instance.
        if (needToRecreate && isNeedToShowWelcomePage()) {
            recreateWelcomePage(getCurrentPositionWelcomePage())
            return
        } else {
            setContentView(binding.root)

            // lifecycleScope cancels the job when the activity is destroyed. The delay runs on IO
            // and execution resumes on the main thread before views are touched.
            mainActivityJob = lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    delay(DELAY_MS)
                }
                if (isNeedToShowWelcomePage()) {
                    showWelcomePage()
                } else {
                    val intent = Intent(
                        this@SplashActivity,
                        MainActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The activity is finished before MainActivity starts, and
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task.
                    finish()
                    startActivity(intent)
                }
            }
        }

        // Runs while the delayed job is still pending, not after it.
        LegacyDataMigrator.getInstance(applicationContext).migrate()

        resetDisabledProperties()
    }

    /**
     * Each property is loaded with get and rewritten only in a specific state, with notification
     * enabled. Comparisons against true or false mean a null reading leaves most properties
     * untouched. The exception is sticker, where `!= false` also lets a null value go on to the
     * free grid check.
     */
    private fun resetDisabledProperties() {

        propertyDataSource.let {
            val settingDialog = HomePlugin.Property.SettingDialog()
            it.get(settingDialog)
            if(settingDialog.getBoolean() == true) {
                settingDialog.defaultOff(withoutNotify = false)
            }

            // sticker is turned off when free grid is off
            val stickerEnabled = HomePlugin.Property.StickerEnabled()
            it.get(stickerEnabled)
            if (stickerEnabled.getBoolean() != false) {
                val freeGridEnabled = HomePlugin.Property.FreeGridEnabled()
                it.get(freeGridEnabled)
                if (freeGridEnabled.getBoolean() == false) {
                    stickerEnabled.defaultOff(withoutNotify = false)
                }
            }

            val appsBgColor = HomePlugin.Property.AppsBgColor()
            it.get(appsBgColor)
            if (appsBgColor.getBoolean() == true) {
                appsBgColor.defaultOff(withoutNotify = false)
            }

            // An unsupported stored layout type is replaced by its simplified form and persisted
            // through init with notification enabled.
            val layoutTypeProperty = SyreVelPlugin.Property.SyreVelSettings.LayoutType()
            it.get(layoutTypeProperty)
            val layoutType = layoutTypeProperty.getInt()
            if (layoutType != null && !layoutType.isSupportedLayoutType()) {
                val newLayoutType = layoutTypeProperty.getInt()
                layoutTypeProperty.setValue(
                    newLayoutType?.toSimplifiedLayoutType() ?: 5
                )
                it.init(layoutTypeProperty, false)
            }

            val multiFingerGesture = GesturePlugin.Property.MultiFingerGesture()
            it.get(multiFingerGesture)
            if (multiFingerGesture.getBoolean() == true) {
                multiFingerGesture.defaultOff(withoutNotify = false)
            }

            val quickSwitch = GesturePlugin.Property.GestureSettings.QuickSwitch()
            it.get(quickSwitch)
            // Unlike the others, quick switch is forced back on when it reads false.
            if (quickSwitch.getBoolean() == false) {
                quickSwitch.defaultOn(withoutNotify = false)
            }

            val showHandleInKeyboard = EdgePanelPlugin.Property.ShowHandleInKeyboard()
            it.get(showHandleInKeyboard)
            if (showHandleInKeyboard.getBoolean() == true) {
                showHandleInKeyboard.defaultOff(withoutNotify = false)
            }
        }
    }

    /**
     * Fades out the splash root. When that animation ends, the splash view is hidden and the
     * content is replaced with the welcome layout before initWelcomePage runs.
     */
    private fun showWelcomePage() {
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.splash_end_anim)
        binding.root.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                binding.root.visibility = View.GONE

                welComeBinding = WelcomePageActivityBinding.inflate(layoutInflater)
                setContentView(welComeBinding.root)
                val welcomeAnimation =
                    AnimationUtils.loadAnimation(applicationContext, R.anim.welcome_page_anim)
                welComeBinding.root.startAnimation(welcomeAnimation)
                initWelcomePage()
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Needs welComeBinding already inflated and set as content; both showWelcomePage and
     * recreateWelcomePage meet that before calling it.
     */
    private fun initWelcomePage() {
        // Both heights are fractions of the display height chosen per device type; see
        // getViewPagerHeight.
        welComeBinding.viewPager.layoutParams.height = getViewPagerHeight()

        val welcomeAnimPager = welComeBinding.animViewPager
        welcomeAnimPager.layoutParams.height = getAnimHeight()
        welcomeAnimPager.adapter = ViewPagerAdapter(animList)
        welcomeAnimPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // With two pages, position 1 shows the try-it label and position 0 shows next.
            // Positions beyond 1 keep the previous summary.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                welComeBinding.button.text = getString(
                    when (position) {
                        pageCount - 1 -> R.string.welcome_button_try_it
                        else -> R.string.welcome_button_next
                    }
                )
                when (position) {
                    0 -> welComeBinding.summary.text =
                        getString(R.string.welcome_sticker_summary)
                    1 -> welComeBinding.summary.text =
                        getString(R.string.welcome_free_grid_summary)
                }
            }
        })

        // attach() is called after the adapter is set, since TabLayoutMediator throws if the
        // ViewPager2 has no adapter. Every tab gets the same dot icon.
        TabLayoutMediator(
            welComeBinding.tabLayout,
            welComeBinding.animViewPager
        ) { tab, _ ->
            tab.setIcon(R.drawable.anim_viewpager_dot_indicator)
        }.attach()

        // On the last page the button seeds properties, opens MainActivity, stores that the
        // welcome page is done and finishes. On any other page it advances one page.
        welComeBinding.button.setOnClickListener {
            val cur = welComeBinding.animViewPager.currentItem
            when (cur) {
                pageCount - 1 -> {
                    initProperties()
                    startActivity(Intent(this, MainActivity::class.java))
                    setNeedToShowWelcomePage()
                    finish()
                }
                else -> welComeBinding.animViewPager.currentItem = cur + 1
            }
        }
    }

    /**
     * getFraction multiplies the fraction by the display height, so 50% on a 2000 px display gives
     * 1000. Unfolded foldables, meaning not on the front display, get the fold value. Tablets get
     * the tablet value, and everything else gets the default.
     */
    private fun getViewPagerHeight(): Int {
        return resources.getFraction(
            if (ModelFeature.isFoldModel() && !Utilities.isFrontDisplay(this))
                R.fraction.welcome_page_view_pager_height_fold
            else if (ModelFeature.isTabletModel())
                R.fraction.welcome_page_view_pager_height_tablet
            else
                R.fraction.welcome_page_view_pager_height,
            display.height,
            1).toInt()
    }

    /**
     * Uses the same device selection as getViewPagerHeight, but reads the animation height
     * fractions.
     */
    private fun getAnimHeight(): Int {
        return resources.getFraction(
            if (ModelFeature.isFoldModel() && !Utilities.isFrontDisplay(this))
                R.fraction.welcome_page_anim_height_fold
            else if (ModelFeature.isTabletModel())
                R.fraction.welcome_page_anim_height_tablet
            else
                R.fraction.welcome_page_anim_height,
            display.height,
            1).toInt()
    }

    /**
     * Seeds defaults only on a fresh setup. Any of the three preference flags set elsewhere means
     * the values already came from migration or a restore, so they are left alone.
     */
    private fun initProperties() {
        if (isLegacyDataMigrated()) {
            Log.i(TAG, "initProperties - isLegacyDataMigrated")
            return
        }

        if (isSmartSwitchBnr()) {
            Log.i(TAG, "initProperties - isSmartSwitchBnr")
            return
        }

        if (isGTS()) {
            Log.i(TAG, "initProperties - isGTS")
            return
        }

        Log.i(TAG, "initProperties")

        // These use the default withoutNotify = true. Only the master switch, written last,
        // notifies.
        HomePlugin.Property.HomeMasterEnabled().defaultOn()
        BackupPlugin.Property.Backup().defaultOff()
        SyreVelPlugin.Property.SyreVelSettings().defaultOff()
        GesturePlugin.Property.GestureSettings().defaultOff()
        EdgePanelPlugin.Property.Enabled().defaultOff()

        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            TaskbarPlugin.Property.Taskbar().defaultOff()
        }

        MasterPlugin.Property.EnabledProperty().defaultOff(withoutNotify = false)
    }

    /**
     * Sets the in-memory value first, because init persists whatever value the property currently
     * holds.
     */
    private fun V2Plugin.BaseProperty.defaultOn(withoutNotify: Boolean = true) {
        setValue(true)
        propertyDataSource.init(this, withoutNotify)
    }
    private fun V2Plugin.BaseProperty.defaultOff(withoutNotify: Boolean = true) {
        setValue(false)
        propertyDataSource.init(this, withoutNotify)
    }

    /**
     * Despite the name, this writes false so the welcome page is not shown again.
     */
    private fun setNeedToShowWelcomePage() {
        applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).edit().putBoolean(NEED_TO_SHOW_WELCOME_PAGE, false).apply()
    }

    /**
     * Defaults to true, so a first launch shows the welcome page.
     */
    private fun isNeedToShowWelcomePage(): Boolean {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences", MODE_PRIVATE
        ).getBoolean(NEED_TO_SHOW_WELCOME_PAGE, true)
    }

    /**
     * Reads a flag that is never written in this class; a true value makes initProperties skip
     * seeding.
     */
    private fun isLegacyDataMigrated(): Boolean {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).getBoolean("migration_done", false)

    }

    private fun isSmartSwitchBnr(): Boolean {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).getBoolean("smart_switch_done", false)
    }

    private fun isGTS(): Boolean {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).getBoolean("gts_done", false)
    }

    /**
     * Written true only just before a night-mode recreate and cleared by the next onCreate.
     */
    private fun setNeedToRecreateWelcomePage(recreate: Boolean) {
        applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).edit().putBoolean(NEED_TO_RECREATE_WELCOME_PAGE, recreate).apply()
    }

    private fun isNeedToRecreateWelcomePage(): Boolean {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).getBoolean(NEED_TO_RECREATE_WELCOME_PAGE, false)
    }

    private fun setCurrentPositionWelcomePage(position: Int) {
        applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).edit().putInt(CURRENT_POSITION_WELCOME_PAGE, position).apply()
    }

    /**
     * Defaults to 0, the first page, when no position was saved.
     */
    private fun getCurrentPositionWelcomePage(): Int {
        return applicationContext.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences",
            MODE_PRIVATE
        ).getInt(CURRENT_POSITION_WELCOME_PAGE, 0)
    }

    /**
     * Leaving the splash or welcome screen ends it and cancels any pending navigation, so
     * MainActivity is not opened later from the background. The recreate flag suppresses this
     * while a night-mode recreate is under way.
     */
    override fun onPause() {
        super.onPause()
        if (!isNeedToRecreateWelcomePage()) {
            mainActivityJob?.cancel()
            mainActivityJob = null
            finish()
        }
    }

    /**
     * Runs only for changes the activity handles itself. A night-mode change saves the page and
     * fully recreates. Otherwise the splash layout is re-inflated if still visible, or the welcome
     * page is rebuilt in place at the same position.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the welcome page exists the position defaults to 0.
        val prevPosition = if (::welComeBinding.isInitialized)
            welComeBinding.animViewPager.currentItem.coerceAtLeast(0) else 0

        val isDarkMode = isDarkMode(newConfig)
        if (wasDarkMode != isDarkMode) {
            setNeedToRecreateWelcomePage(true)
            setCurrentPositionWelcomePage(prevPosition)
            recreate()
        } else if (binding.root.visibility != View.GONE) {
            binding = SplashActivityLayoutBinding.inflate(layoutInflater)
            setContentView(binding.root)
        } else {
            recreateWelcomePage(prevPosition)
        }
    }

    /**
     * Hides the splash root, then builds a fresh welcome layout sized for the current
     * configuration.
     */
    private fun recreateWelcomePage(currentPosition: Int) {
        Log.i(TAG, "recreateWelcomePage")

        binding.root.visibility = View.GONE

        //recreate welcome page
        welComeBinding = WelcomePageActivityBinding.inflate(layoutInflater)
        setContentView(welComeBinding.root)
        initWelcomePage()

        //restore current position
        welComeBinding.animViewPager.setCurrentItem(currentPosition, false)
    }

    /**
     * Masking keeps only the night bits of uiMode, so other bits such as the UI type do not affect
     * the result.
     */
    private fun isDarkMode(config: Configuration) =
        (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Splash delay in milliseconds, three seconds.
         */
        private const val DELAY_MS = 3000L

        /**
         * Keys in the shared preferences file used by the flag helpers above.
         */
        private const val NEED_TO_SHOW_WELCOME_PAGE = "show_welcome_page"
        private const val NEED_TO_RECREATE_WELCOME_PAGE = "recreate_welcome_page"
        private const val CURRENT_POSITION_WELCOME_PAGE = "current_position_welcome_page"
    }

    /**
     * One page per Lottie asset name, in list order.
     */
    class ViewPagerAdapter(
        private var animList: ArrayList<String>
    ) : RecyclerView.Adapter<ViewPagerAdapter.PagerViewHolder>() {
        inner class PagerViewHolder(
            parent: ViewGroup,
        ) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.preview_anim_list,
                    parent, false
                )
        ) {
            val anim: LottieAnimationView = itemView.findViewById(R.id.preview_guide_anim)
            /**
             * Kept so onBindViewHolder can check display and orientation for the pager's context.
             */
            val context: Context = parent.context
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PagerViewHolder(parent)

        override fun getItemCount() = animList.size

        /**
         * CENTER_CROP is applied only on phone-like portrait screens: a non-foldable or a foldable
         * on its front display, not a tablet, in portrait. Elsewhere the view keeps the scale type
         * from its layout.
         */
        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            holder.anim.setAnimation(animList[position])
            if ((!ModelFeature.isFoldModel() || Utilities.isFrontDisplay(holder.context)) &&
                !ModelFeature.isTabletModel() &&
                holder.context.getOrientation() == Configuration.ORIENTATION_PORTRAIT
            ) {
                holder.anim.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }
}
