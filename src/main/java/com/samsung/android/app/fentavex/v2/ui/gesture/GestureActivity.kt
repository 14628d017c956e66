/*
 * Screen with a toolbar and a main switch bound to the gesture-settings property. Toggling the
 * switch writes the new value and saves it through propertyDataSource. It then tells the fragment
 * in R.id.gesture_settings, if that fragment implements MasterSwitchListener.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.GestureActivityBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class GestureActivity : BaseSubActivity() {
    private lateinit var binding: GestureActivityBinding
    /**
     * Resolved on first use, which is in onCreate after super.onCreate.
     */
    private val gestureProperty : V2Plugin.BaseProperty by lazy {
        propertyDataSource.get((GesturePlugin.Property.GestureSettings()) as V2Plugin.BaseProperty)
    }

    private var mainSwitchListener: MasterSwitchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GestureActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.init()
        // Null if the fragment is absent or is not a MasterSwitchListener; in that case switch
        // changes are only saved.
        mainSwitchListener = supportFragmentManager.findFragmentById(R.id.gesture_settings) as? MasterSwitchListener

        binding.mainSwitch.run {
            // A missing value shows the switch as off.
            isChecked = gestureProperty.getBoolean() ?: false
            addOnSwitchChangeListener { _, isChecked ->
                propertyDataSource.get(gestureProperty)
                // The value is set before save so that the stored property holds the new state.
                gestureProperty.setValue(isChecked)
                propertyDataSource.save(gestureProperty)
                mainSwitchListener?.onSwitchChanged(isChecked)
            }
        }
    }

    /**
     * setSupportActionBar must come first, or supportActionBar stays null and the up arrow is
     * skipped.
     */
    private fun Toolbar.init() {
        setTitle(R.string.gesture_setting)
        setSupportActionBar(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
