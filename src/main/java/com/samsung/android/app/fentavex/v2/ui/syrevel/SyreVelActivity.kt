/*
 * Hosts the SyreVel settings screen: a toolbar, the layout type chooser and the detail preference
 * fragment, all under one main switch. Flipping the switch reloads the settings, stores the new
 * boolean and then passes it to both sections through MasterSwitchListener, so each enables or
 * disables its own controls. The chooser is refreshed in onResume, and its store listener is
 * removed in onDestroy.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.SyreVelActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class SyreVelActivity : BaseSubActivity() {

    private lateinit var binding: SyreVelActivityBinding
    /**
     * Loaded on first use. The main switch listener reloads it again before each write.
     */
    private val syreVelProperty by lazy {
        propertyDataSource.get(SyreVelPlugin.Property.SyreVelSettings())
    }

    private var layoutTypeSwitchListener: MasterSwitchListener? = null
    private var detailSettingSwitchListener: MasterSwitchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = SyreVelActivityBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)

        val toolBar = this.binding.toolBar
        this.init(toolBar)
        this.binding.settingItemLayoutTypeV.root.initialize(binding.settingItemLayoutTypeV)

        // Either lookup yields null if the view or fragment is absent or does not implement
        // MasterSwitchListener, and the null-safe calls in the switch listener then skip it.
        this.layoutTypeSwitchListener = binding.root.findViewById<View?>(R.id.setting_item_layout_type_v) as? MasterSwitchListener
        this.detailSettingSwitchListener =
            this.supportFragmentManager.findFragmentById(R.id.syrevel_setting) as? MasterSwitchListener
        this.binding.mainSwitch.apply {
            // A missing stored value shows the switch as off.
            setChecked(this@SyreVelActivity.syreVelProperty.getBoolean() ?: false)
            addOnSwitchChangeListener { _, isChecked ->
                this@SyreVelActivity.propertyDataSource.get(this@SyreVelActivity.syreVelProperty)
                this@SyreVelActivity.syreVelProperty.setValue(isChecked)
                this@SyreVelActivity.propertyDataSource.save(this@SyreVelActivity.syreVelProperty)

                this@SyreVelActivity.layoutTypeSwitchListener?.onSwitchChanged(isChecked)
                this@SyreVelActivity.detailSettingSwitchListener?.onSwitchChanged(isChecked)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Rereads the stored layout type each time the screen comes back to the front.
        this.binding.settingItemLayoutTypeV.root.updateLayoutType()
    }

    override fun onDestroy() {
        super.onDestroy()

        this.binding.settingItemLayoutTypeV.root.unregisterPropertyNotifyListener()
    }

    private fun init(toolBar: Toolbar) {
        toolBar.apply {
            setTitle(R.string.syrevel)
            // The toolbar becomes the action bar only after its title is set, and the up arrow is
            // turned on only when an action bar exists.
            this@SyreVelActivity.setSupportActionBar(toolBar)
            val supportActionbar: ActionBar? = this@SyreVelActivity.supportActionBar
            supportActionbar?.setDisplayHomeAsUpEnabled(true)
        }
    }
}
