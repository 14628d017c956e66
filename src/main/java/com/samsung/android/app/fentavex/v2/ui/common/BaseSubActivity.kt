/*
 * Base for secondary screens. It sets up the action bar with an up arrow and the activity title,
 * finishes on the home button, and sends the user back to the main activity on resume whenever a
 * subclass reports isEnabled as false. A shared property data source is obtained lazily, and its
 * notify listeners are cleared in onDestroy. Subclasses that supply their own Toolbar call the
 * Toolbar.init extension, which installs it as the support action bar.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator

abstract class BaseSubActivity : AppCompatActivity() {
    /**
     * onDestroy reads this property, so the data source is fetched then if nothing used it
     * earlier.
     */
    val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(applicationContext)
    }

    /**
     * Checked on every onResume; subclasses override it to leave the screen when its feature is
     * off.
     */
    open val isEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is non-null here only if an action bar already exists at this point; a Toolbar
        // installed later through Toolbar.init is given the up arrow there instead.
        val actionBar: ActionBar? = supportActionBar

        actionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = title
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isEnabled) {
            Utilities.returnToMainActivity(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        propertyDataSource.clearNotifyListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun Toolbar.init(resId: Int) {
        setTitle(resId)
        setSupportActionBar(this)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
    }
}
