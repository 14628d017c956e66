/*
 * A settings screen that switches the large-folder style on or off with a switch bar and, when
 * allowed, hosts the size preview. onCreate decides once, from the free-grid property, whether the
 * size section is used. onResume syncs the switch with the stored value. A switch change saves the
 * property, sends analytics, and passes the new state to the settings fragment and the preview.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SeslSwitchBar
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.LargeFolderSettingActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class LargeFolderSettingActivity: BaseSubActivity(), LogTag {

    override val TAG = "LargeFolderSettingActivity"

    private lateinit var binding: LargeFolderSettingActivityBinding
    private lateinit var commonSettingSwitchBar: SeslSwitchBar

    private val largeFolderProperty = HomePlugin.Property.LargeFolderStyle()

    /**
     * This stays false when the size section is hidden. The preview layout is then never
     * initialized, so every call into it is guarded by this flag.
     */
    private var enabledSizeSetting: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LargeFolderSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val unifiedGridEnable = HomePlugin.Property.FreeGridEnabled().apply {
            propertyDataSource.get(this)
        }

        // This is true only when the stored value is exactly false, so a null value also hides the
        // size section.
        enabledSizeSetting = unifiedGridEnable.value == false

        if (enabledSizeSetting) {
            binding.largeFolderSettingPreview.largeFolderSettingPreview.initialize(binding.largeFolderSettingPreview)
        } else {
            binding.largeFolderSettingPreviewContainer.visibility = View.GONE
            binding.largeFolderSettingPreviewTitle.visibility = View.GONE
        }

        initSwitchBar()
    }

    override fun onResume() {
        super.onResume()
        updateSwitchBarCheckStatus()
    }

    private fun initSwitchBar() {
        commonSettingSwitchBar = findViewById(R.id.large_folder_setting_switch_bar)
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)
    }

    private val commonSettingChangeListener
        = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applyCommonSetting(isChecked)
    }

    private fun updateSwitchBarCheckStatus() {
        propertyDataSource.get(largeFolderProperty)
        // A missing value counts as off.
        val isChecked = largeFolderProperty.boolean ?: false
        commonSettingSwitchBar.isChecked = isChecked

        // Only the off state is pushed to the preview here.
        if (!isChecked && enabledSizeSetting) {
            binding.largeFolderSettingPreview.largeFolderSettingPreview.setChildEnable(false)
        }
    }

    private fun applyCommonSetting(isEnabled: Boolean) {
        info("applyCommonSetting: ${isEnabled}")
        // Reloads before writing, so the save keeps the other stored fields current.
        propertyDataSource.get(largeFolderProperty)
        largeFolderProperty.value = isEnabled
        propertyDataSource.save(largeFolderProperty)
        propertyDataSource.sendAnalyticData(largeFolderProperty)

        setChildEnable(isEnabled)
    }

    private fun setChildEnable(enabled: Boolean) {
        // The fragment is told only if it implements MasterSwitchListener.
        val fragment = supportFragmentManager.findFragmentById(R.id.large_folder_setting)
        (fragment as? MasterSwitchListener)?.onSwitchChanged(enabled)

        if (enabledSizeSetting) {
            binding.largeFolderSettingPreview.largeFolderSettingPreview.setChildEnable(enabled)
        }
    }
}
