/*
 * A settings screen for home-screen icons: a master switch, home and apps label switches, and an
 * icon-size seek bar with a live preview of four app icons. Each handler first calls
 * propertyDataSource.get on iconViewProperty, changes one value or sub-item, then saves the whole
 * property and sends analytics for the changed item. Seek-bar progress 0..3 and the stored
 * IconScale convert into each other through the companion constants. onCreate builds the preview
 * views before the size container adds them to the layout, and onResume re-reads the stored values
 * into the controls.
 */
package com.samsung.android.app.fentavex.v2.ui.icon

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.SwitchCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import kotlin.math.roundToInt
import android.view.semSetRoundedCorners
import android.view.semSetRoundedCornerColor
import android.content.pm.semGetApplicationIconForIconTray

class IconSettingPreviewActivity : BaseSubActivity() {
    /**
     * Read only in updateSwitchBarCheckStatus, where the value "HomeOnly" disables the apps-label
     * switch.
     */
    private val homeModeProperty = HomePlugin.Property.HomeMode()
    private val iconViewProperty = HomePlugin.Property.IconView()
    /**
     * The three arrays run in parallel: index i holds the view, label and icon for
     * PREVIEW_PACKAGE_NAME[i].
     */
    private val previewIcon = arrayOfNulls<TextView>(PREVIEW_COUNT)
    private val previewIconLabel = arrayOfNulls<String>(PREVIEW_COUNT)
    private val previewIconDrawable = arrayOfNulls<Drawable>(PREVIEW_COUNT)
    /**
     * Pixel height of the preview area, used to centre each icon vertically; stays 0 until
     * initPreviewComponents runs.
     */
    private var previewContainerHeight = 0
    /**
     * Starts at 200 and is replaced in onResume by the DefaultIconSize sub-item, falling back to
     * 200 when that sub-item is missing.
     */
    private var defaultIconSize = DEFAULT_ICON_SIZE
    private lateinit var iconSizeTitle: TextView
    private lateinit var iconSizeSummary: TextView
    private lateinit var iconSizeSeekBar: SeslSeekBar
    private lateinit var iconViewContainer: IconSettingPreview
    private lateinit var commonSettingSwitchBar: SeslSwitchBar
    private lateinit var showHomeLabelSwitch: SwitchCompat
    private lateinit var showAppsLabelSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_setting)
        // initPreviewComponents must run before initIconSizeSettingContainer, which adds the
        // preview views to the container.
        propertyDataSource.get(iconViewProperty)
        initPreviewComponents()
        initIconSizeSettingContainer()
        initSwitchBar()
    }

    override fun onResume() {
        super.onResume()
        propertyDataSource.get(iconViewProperty)
        updateDefaultIconSize()
        updateSwitchBarCheckStatus()
        updateSeekbarStatus()
    }

    private fun updateDefaultIconSize() {
        // The as? cast makes a missing or differently typed sub-item null, so the size falls back
        // to the default.
        with(iconViewProperty.findSubItem(HomePlugin.Property.IconView.DefaultIconSize::class.qualifiedName) as? HomePlugin.Property.IconView.DefaultIconSize) {
            defaultIconSize = this?.int ?: DEFAULT_ICON_SIZE
        }
        // Redraws the preview at the new base size without touching the seek bar.
        with(iconViewProperty.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale) {
            this?.int?.let { iconScale ->
                updateScaledPreview(getProgressFromIconScale(iconScale), false)
            }
        }
    }

    private fun initPreviewComponents() {
        val appLabelColor = resources.getColor(R.color.app_icon_label_color, null)
        val packageManager = packageManager
        for (i in previewIcon.indices) {
            previewIcon[i] = TextView(this)
            previewIcon[i]?.setTextColor(appLabelColor)
            // If a preview package is not installed, this app's own info fills the slot, so each
            // slot still gets an icon and label.
            val appInfo = try {
                packageManager.getApplicationInfo(PREVIEW_PACKAGE_NAME[i], 0)
            } catch (e: PackageManager.NameNotFoundException) {
                applicationInfo
            }
            appInfo?.also {
                previewIconDrawable[i] = packageManager.semGetApplicationIconForIconTray(it, 1)
                previewIconLabel[i] = it.loadLabel(packageManager).toString()
            }
        }
        previewContainerHeight = resources.getDimensionPixelSize(R.dimen.app_icon_size_preview_container_height)
    }

    private fun initIconSizeSettingContainer() {
        iconViewContainer = findViewById(R.id.icon_preview_container)
        makeRoundedCorners(iconViewContainer, getColor(R.color.setting_item_group_bg))
        iconSizeSeekBar = findViewById(R.id.icon_size_seek_bar)
        iconSizeSeekBar.setMode(8)
        iconSizeSummary = findViewById(R.id.icon_size_seek_bar_title)
        iconSizeSeekBar.setOnSeekBarChangeListener(iconSizeSeekbarChangeListener)
        iconSizeTitle = findViewById(R.id.icon_size_title)
        // The previews are added to the container only when IconScale has an int value; otherwise
        // the container stays empty.
        with(iconViewProperty.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale) {
            this?.int?.let { iconScale ->
                val progress = getProgressFromIconScale(iconScale)
                updateScaledPreview(progress, false)
                updateSummary(progress)
                for (icon in previewIcon) {
                    icon?.let {
                        iconViewContainer.addPreview(it)
                    }
                }
                updateSeekbarStatus()
            }
        }
    }

    /**
     * Every progress change, whatever its source, refreshes the summary and preview and writes the
     * new scale back.
     */
    private val iconSizeSeekbarChangeListener: SeslSeekBar.OnSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
            Log.i(TAG, "icon size progress changed: $progress")
            propertyDataSource.get(iconViewProperty)
            updateSummary(progress)
            updateScaledPreview(progress, false)
            with(iconViewProperty.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale) {
                if (this == null) return
                // Inverse of getProgressFromIconScale: progress 3 is saved as 3*5+90 = 105.
                value = progress * ICON_SIZE_RATIO_OFFSET_DIVIDING_VALUE + ICON_SIZE_RATIO_OFFSET
                propertyDataSource.save(iconViewProperty)
                propertyDataSource.sendAnalyticData(this)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar) {
            /*nop*/
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
            /*nop*/
        }
    }

    /**
     * Icons are drawn as top compound drawables sized defaultIconSize times the ratio; with the
     * default 200 and progress 0 the size is 200*0.9 = 180.
     */
    private fun updateScaledPreview(progress: Int, isChangedHideLabel: Boolean) {
        updatePreviewLabelVisible()
        // A label-only refresh: progress is ignored and the drawables keep their current bounds.
        if (isChangedHideLabel) return
        val scale = convertToIconSizeRatio(progress)
        val size = (defaultIconSize * scale).toInt()
        for (i in previewIcon.indices) {
            previewIcon[i]?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            previewIconDrawable[i]?.setBounds(0, 0, size, size)
            previewIcon[i]?.setCompoundDrawables(null, previewIconDrawable[i], null, null)
            val iconHeight = size
            // 20 is the space reserved for the label text
            val padding = (previewContainerHeight - iconHeight - (previewIcon[i]?.compoundDrawablePadding ?: 0) - 20) / 2
            previewIcon[i]?.setPadding(0, padding, 0, 0)
            previewIcon[i]?.invalidate()
        }
    }

    private fun convertToIconSizeRatio(level: Int): Float {
        Log.i(TAG, "convertToIconSizeRatio : $level")
        // Maps progress 0..3 to 0.90, 0.95, 1.00 and 1.05.
        return ((ICON_SIZE_RATIO_OFFSET + level * ICON_SIZE_RATIO_OFFSET_DIVIDING_VALUE) / 100f)
    }

    private fun updatePreviewLabelVisible() {
        // Labels show unless the ShowLabelOnHome sub-item is explicitly false; the apps setting
        // does not affect the preview.
        val iconLabelVisible = (iconViewProperty.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnHome)?.boolean ?: true
        for (i in previewIcon.indices) {
            if (iconLabelVisible) {
                previewIcon[i]?.text = previewIconLabel[i]
            } else {
                previewIcon[i]?.text = null
            }
        }
    }

    private fun initSwitchBar() {
        commonSettingSwitchBar = findViewById(R.id.icon_setting_switch_bar)
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)

        showHomeLabelSwitch = findViewById(R.id.icon_setting_show_home_label_switch)
        showHomeLabelSwitch.setOnCheckedChangeListener { _, isChecked ->
            applyShowLabelSetting(true, isChecked)
        }

        showAppsLabelSwitch = findViewById(R.id.icon_setting_show_apps_label_switch)
        showAppsLabelSwitch.setOnCheckedChangeListener { _, isChecked ->
            applyShowLabelSetting(false, isChecked)
        }

        // Syncs the switches with stored values after all listeners are attached.
        updateSwitchBarCheckStatus()
    }

    private val commonSettingChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applyCommonSetting(
            isChecked
        )
    }

    private fun makeRoundedCorners(view: View?, roundColor: Int) {
        if (view == null) return
        view.semSetRoundedCorners(15)
        view.semSetRoundedCornerColor(15, roundColor)
    }

    /**
     * Enables or disables every dependent control, then stores the switch state as the IconView
     * property's own value.
     */
    private fun applyCommonSetting(isChecked: Boolean) {
        Log.i(TAG, "applyCommonSetting: $isChecked")
        showHomeLabelSwitch.isEnabled = isChecked
        showAppsLabelSwitch.isEnabled = isChecked
        iconSizeTitle.isEnabled = isChecked
        iconSizeSummary.isEnabled = isChecked
        iconSizeSeekBar.isEnabled = isChecked

        propertyDataSource.get(iconViewProperty)
        iconViewProperty.value = isChecked
        propertyDataSource.save(iconViewProperty)
        propertyDataSource.sendAnalyticData(iconViewProperty)
    }

    private fun applyShowLabelSetting(isHome: Boolean, isChecked: Boolean) {
        Log.i(TAG, "applyHideLabelSetting: $isChecked")
        propertyDataSource.get(iconViewProperty)
        // isHome selects ShowLabelOnHome; otherwise ShowLabelOnApps is changed. If the sub-item is
        // missing, the property is still saved but no analytics are sent.
        var savedProperty: HomePlugin.Property? = if (isHome) {
            iconViewProperty.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnHome
        } else {
            iconViewProperty.findSubItem(HomePlugin.Property.IconView.ShowLabelOnApps::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnApps
        }
        savedProperty?.value = isChecked
        propertyDataSource.save(iconViewProperty)
        savedProperty?.let { propertyDataSource.sendAnalyticData(it) }

        // Passes true so only the label text is redrawn; the 0 progress is not applied.
        updateScaledPreview(0, true)
    }

    private fun updateSeekbarStatus() {
        // A missing master value counts as off, so the seek bar stays disabled.
        val isCommonSettingEnabled = iconViewProperty.boolean ?: false
        with(iconViewProperty.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale) {
            this?.int?.let { iconScale ->
                iconSizeSeekBar.progress = getProgressFromIconScale(iconScale)
                iconSizeSeekBar.isEnabled = isCommonSettingEnabled
            }
        }
    }

    private fun updateSwitchBarCheckStatus() {
        propertyDataSource.get(homeModeProperty)
        val isCommonSettingEnabled = iconViewProperty.boolean ?: false
        // The return value of get is used here as the current home mode; any value other than
        // "HomeOnly" leaves the apps switch governed by the master switch.
        val homeModeEnabled = ((propertyDataSource.get(homeModeProperty).value as? String) == "HomeOnly")

        commonSettingSwitchBar.isChecked = isCommonSettingEnabled

        var homeLabelStatus = (iconViewProperty.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnHome)?.boolean ?: true
        showHomeLabelSwitch.isChecked = homeLabelStatus
        showHomeLabelSwitch.isEnabled = isCommonSettingEnabled

        var appLabelStatus = (iconViewProperty.findSubItem(HomePlugin.Property.IconView.ShowLabelOnApps::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnApps)?.boolean ?: true
        showAppsLabelSwitch.isChecked = appLabelStatus
        // The apps-label switch is enabled only when the master switch is on and the mode is not
        // "HomeOnly".
        showAppsLabelSwitch.isEnabled = (isCommonSettingEnabled && !homeModeEnabled)
    }

    private fun updateSummary(progress: Int) {
        // Formats the rounded percent, for example progress 1 gives 0.95*100 = "95%".
        val summaryString = "${(convertToIconSizeRatio(progress) * 100f).roundToInt()}%"
        iconSizeSummary.text = summaryString
    }

    /**
     * Integer division rounds toward zero and the result is clamped: scale 97 gives 7/5 = 1, scale
     * 80 gives -2, clamped to 0, and 120 gives 6, clamped to 3.
     */
    private fun getProgressFromIconScale(iconScale: Int): Int = ((iconScale - ICON_SIZE_RATIO_OFFSET) / ICON_SIZE_RATIO_OFFSET_DIVIDING_VALUE).coerceIn(0, 3)

    companion object {
        private const val TAG = "IconSettingPreviewActivity"
        private const val DEFAULT_ICON_SIZE = 200
        // Each seek-bar step adds 5 percent to the 90 percent base; both constants are public.
        const val ICON_SIZE_RATIO_OFFSET_DIVIDING_VALUE = 5
        const val ICON_SIZE_RATIO_OFFSET = 90
        private const val PREVIEW_COUNT = 4
        // The order here fixes which app's icon appears in each preview slot.
        private val PREVIEW_PACKAGE_NAME = arrayOf(
            "com.samsung.android.dialer",
            "com.samsung.android.messaging",
            "com.sec.android.app.camera",
            "com.sec.android.gallery3d"
        )
    }
}
