/*
 * Shows a three-page animation carousel with a matching description for each page, plus one switch
 * that turns free grid and stickers on or off together. A reset button asks for confirmation
 * before saving a reset flag. Property values go through propertyDataSource in a fixed order: get
 * first, then set and save. The switch and reset button are disabled in landscape. The
 * isDialogShowing flag, set when the reset dialog is shown and cleared when it is dismissed, keeps
 * a second dialog from opening.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.widget.SeslSwitchBar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.FreegridPreviewActivityBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class FreeGridPreviewActivity : BaseSubActivity(), LogTag {

    override val TAG = "FreeGridPreviewActivity"

    private val freeGridEnabledProperty: V2Plugin.BaseProperty = HomePlugin.Property.FreeGridEnabled()
    private val freeGridResetProperty: V2Plugin.BaseProperty = HomePlugin.Property.FreeGridReset()
    private val stickerEnabledProperty: V2Plugin.BaseProperty = HomePlugin.Property.StickerEnabled()

    /**
     * The order of this list must match the positions handled in onPageSelected, since page index
     * selects the description text.
     */
    private val animList = arrayListOf(
        "sticker_anim1.json",
        "freegrid_anim1.json",
        "sticker_anim3.json"
    )

    private lateinit var binding: FreegridPreviewActivityBinding
    private lateinit var animViewPager: ViewPager2
    private lateinit var commonSettingSwitchBar: SeslSwitchBar
    /**
     * True from the moment the reset dialog is shown until it is dismissed.
     */
    private var isDialogShowing: Boolean = false

    private val commonSettingChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applyCommonSetting(isChecked)
        // The reset button follows the switch only while the switch bar is enabled, so in
        // landscape both stay disabled even if the switch changes.
        binding.resetButton.isEnabled = isChecked && binding.freegridSwitchBar.isEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FreegridPreviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run after binding is inflated, since it reads views from binding and sets the
        // lateinit switch bar field.
        initSwitchBar()

        animViewPager = binding.animViewPager
        animViewPager.adapter = StickerPreviewActivity.ViewPagerAdapter(animList)

        animViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // For example, swiping to page 1 shows the free grid text for freegrid_anim1.json.
                // A position outside 0 to 2 leaves the text unchanged.
                when (position) {
                    0 -> binding.freeGridSettingDescription.text =
                        getString(R.string.sticker_setting_description_one)
                    1 -> binding.freeGridSettingDescription.text =
                        getString(R.string.free_grid_setting_description_one)
                    2 -> binding.freeGridSettingDescription.text =
                        getString(R.string.sticker_setting_description_three)
                }
            }
        })

        val tabLayout = binding.tabLayout
        // Gives every page the same dot icon, so the tabs act as a page indicator.
        TabLayoutMediator(tabLayout, animViewPager) { tab, _ ->
            tab.setIcon(R.drawable.anim_viewpager_dot_indicator)
        }.attach()

        binding.resetButton.setOnClickListener {
            // Ignores taps while a reset dialog is already open.
            if (isDialogShowing) return@setOnClickListener
            reset()
        }
    }

    private fun initSwitchBar() {
        commonSettingSwitchBar = binding.freegridSwitchBar
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)
        updateSwitchBarCheckStatus()
    }

    private fun applyCommonSetting(value: Boolean) {
        info("applyCommonSetting: $value")
        // Get is called on both properties before they are set and saved.
        propertyDataSource.get(freeGridEnabledProperty)
        propertyDataSource.get(stickerEnabledProperty)
        freeGridEnabledProperty.setValue(value)
        stickerEnabledProperty.setValue(value)
        propertyDataSource.save(freeGridEnabledProperty)
        propertyDataSource.save(stickerEnabledProperty)
        // Only the free grid property is reported for analytics, although both are saved.
        propertyDataSource.sendAnalyticData(freeGridEnabledProperty)
    }

    private fun updateSwitchBarCheckStatus() {
        // In landscape, the saved value is not applied to the switch.
        if (baseContext.isLandscape()) {
            commonSettingSwitchBar.isEnabled = false
            binding.resetButton.isEnabled = false
        } else {
            propertyDataSource.get(freeGridEnabledProperty)
            // A missing saved value counts as disabled.
            val savedValue = freeGridEnabledProperty.getBoolean() ?: false
            commonSettingSwitchBar.isChecked = savedValue
            binding.resetButton.isEnabled = savedValue
        }
    }

    private fun reset() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.free_grid_reset_dialog_title))
        builder.setMessage(getString(R.string.free_grid_reset_dialog_message))
        // Only confirming writes the reset flag; nothing in this class sets it back to false.
        builder.setPositiveButton(getString(R.string.free_grid_reset_dialog_ok)) { _, _ ->
            freeGridResetProperty.setValue(true)
            propertyDataSource.save(freeGridResetProperty)
        }
        builder.setNegativeButton(getString(R.string.free_grid_reset_dialog_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        val alertDialog: AlertDialog = builder.show()
        // The flag is set after show(). The dismiss listener clears it, and it runs after either
        // button or a back press.
        isDialogShowing = true
        alertDialog.setOnDismissListener {
            isDialogShowing = false
        }
    }
}
