/*
 * Hosts the popup folder settings screen: a master switch bar stored as the boolean value of a
 * PopupFolderStyle property, plus the size preview layout. onCreate inflates the binding,
 * initializes the preview and registers the switch listener; onResume reloads the stored value
 * into the switch. A switch change saves and reports the new value, then passes the enabled state
 * to the settings fragment and the preview's radio buttons.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.os.Bundle

import androidx.appcompat.widget.SeslSwitchBar

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.PopupFolderSettingActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class PopupFolderSettingActivity: BaseSubActivity(), LogTag {
    override val TAG = "PopupFolderSettingActivity"
    /**
     * A separate instance from the preview's own property; each use reloads it from the data
     * source before reading or saving.
     */
    private val popupFolderProperty = PopupFolderStyle()
    private lateinit var commonSettingSwitchBar: SeslSwitchBar
    private lateinit var binding: PopupFolderSettingActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PopupFolderSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.popupFolderSettingPreview.popupFolderSettingPreview.initialize(
            binding.popupFolderSettingPreview,
        )
        initSwitchBar()
    }

    override fun onResume() {
        super.onResume()
        updateSwitchBarCheckStatus()
    }

    private fun initSwitchBar() {
        commonSettingSwitchBar = findViewById(R.id.popup_folder_setting_switch_bar)
        commonSettingSwitchBar.addOnSwitchChangeListener(commonSettingChangeListener)
    }

    private fun updateSwitchBarCheckStatus() {
        propertyDataSource.get(popupFolderProperty)
        var isChecked = popupFolderProperty.getBoolean()
        // A missing stored value is treated as off.
        if (isChecked == null) {
            isChecked = false
        }
        commonSettingSwitchBar.isChecked = isChecked
        if (!isChecked) {
            binding.popupFolderSettingPreview.popupFolderSettingPreview.setChildEnable(false)
        }
    }

    private val commonSettingChangeListener: SeslSwitchBar.OnSwitchChangeListener =
        SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
            applyCommonSetting(isChecked)
        }

    private fun applyCommonSetting(isChecked: Boolean) {
        info("applyCommonSetting: $isChecked")
        // Reloads before setting so the save starts from the stored values with only the switch
        // value changed.
        propertyDataSource.get(popupFolderProperty)
        popupFolderProperty.setValue(isChecked)
        propertyDataSource.save(popupFolderProperty)
        propertyDataSource.sendAnalyticData(popupFolderProperty)
        setChildEnable(isChecked)
    }

    private fun setChildEnable(isChecked: Boolean) {
        // The fragment is told only if it implements MasterSwitchListener; the preview's buttons
        // are updated either way.
        val masterSwitchListener = supportFragmentManager.findFragmentById(R.id.popup_folder_setting)
        if (masterSwitchListener is MasterSwitchListener) {
            masterSwitchListener.onSwitchChanged(isChecked)
        }
        binding.popupFolderSettingPreview.popupFolderSettingPreview.setChildEnable(
            isChecked
        )
    }
}
