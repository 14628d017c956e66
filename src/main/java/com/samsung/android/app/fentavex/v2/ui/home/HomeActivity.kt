/*
 * Hosts the home screen settings fragment under a toolbar with a master switch that stores the
 * home master enabled property. The property is loaded lazily on first access in onCreate. Its
 * saved value sets the switch before the change listener is attached, so that first assignment
 * neither saves nor notifies. Each later toggle is saved, then passed to the fragment if it
 * implements MasterSwitchListener.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.HomeActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class HomeActivity : BaseSubActivity() {

    private lateinit var binding: HomeActivityBinding
    /**
     * Null when the fragment is missing or does not implement MasterSwitchListener, in which case
     * changes are saved but not forwarded.
     */
    private var mainSwitchListener: MasterSwitchListener? = null

    /**
     * The first access fetches the property through propertyDataSource.get, and later accesses
     * reuse that instance.
     */
    private val homeMasterProperty: V2Plugin.BaseProperty by lazy {
        propertyDataSource.get(HomePlugin.Property.HomeMasterEnabled())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init(binding.toolBar)

        mainSwitchListener = supportFragmentManager.findFragmentById(R.id.home_screen_settings) as? MasterSwitchListener
        // A missing saved value counts as off.
        val savedValue = homeMasterProperty.getBoolean() ?: false

        binding.mainSwitch.isChecked = savedValue
        binding.mainSwitch.addOnSwitchChangeListener { _, isChecked ->
            propertyDataSource.get(homeMasterProperty)
            homeMasterProperty.setValue(isChecked)
            propertyDataSource.save(homeMasterProperty)
            mainSwitchListener?.onSwitchChanged(isChecked)
        }
    }

    private fun init(toolbar: Toolbar) {
        toolbar.setTitle(R.string.homescreen)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
