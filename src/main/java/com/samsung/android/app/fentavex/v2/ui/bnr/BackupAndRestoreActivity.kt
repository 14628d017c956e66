/*
 * Shows a screen with one main switch that turns backup on or off and keeps its value in a backup
 * property held by propertyDataSource. onCreate inflates the layout, sets up the toolbar, finds
 * the two embedded setting fragments as MasterSwitchListener, and shows the stored value on the
 * switch. Each toggle writes the new value back through propertyDataSource and then passes it on
 * to both fragments, so the whole screen follows the one switch.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.BnrActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class BackupAndRestoreActivity : BaseSubActivity() {
    private lateinit var binding: BnrActivityBinding
    private var backupSwitchListener: MasterSwitchListener? = null
    private var restoreSwitchListener: MasterSwitchListener? = null

    /**
     * Lazy, so propertyDataSource is first read when onCreate needs the value, after
     * super.onCreate has run.
     */
    private val bnrProperty: V2Plugin.BaseProperty by lazy {
        propertyDataSource.get(BackupPlugin.Property.Backup())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BnrActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init(binding.toolBar)

        // as? gives null when the fragment is absent or is not a MasterSwitchListener, and the ?.
        // calls in the switch listener then skip it.
        backupSwitchListener =
            supportFragmentManager.findFragmentById(R.id.backup_layout_setting) as?
                MasterSwitchListener
        restoreSwitchListener =
            supportFragmentManager.findFragmentById(R.id.backup_layout_restore) as?
                MasterSwitchListener

        // A stored value of null shows the switch as off.
        binding.mainSwitch.isChecked = bnrProperty.boolean?: false
        // The value is saved before the fragments are told, so anything they read during
        // onSwitchChanged already sees the new setting.
        binding.mainSwitch.addOnSwitchChangeListener { _, isChecked ->
            propertyDataSource.get(bnrProperty)
            bnrProperty.value = isChecked
            propertyDataSource.save(bnrProperty)
            backupSwitchListener?.onSwitchChanged(isChecked)
            restoreSwitchListener?.onSwitchChanged(isChecked)
        }
    }

    /**
     * Sets the title from R.string.bnr and turns on the Up arrow for the toolbar that serves as
     * the action bar.
     */
    private fun init(toolbar: Toolbar) {
        toolbar.setTitle(R.string.bnr)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
