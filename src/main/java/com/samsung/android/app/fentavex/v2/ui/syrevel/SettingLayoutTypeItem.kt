/*
 * Shows the stored SyreVel layout type as a checked radio button with a preview image, and writes
 * a new layout type back when the user picks another button. Stored values and button positions
 * are converted by toLayoutTypeIndex and toLayoutType, so several stored values share one button.
 * initialize must run before any other member is used, because it sets the binding that the other
 * members read. After that, store notifications and callers of updateLayoutType keep the view
 * current, and unregisterPropertyNotifyListener removes the registration made in initialize.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.SettingItemLayoutTypeBinding
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt

/**
 * Layout type chooser of the SyreVel screen: a radio button per layout type (in index order tilt
 * stack, grid, vertical list, slim list) and a preview image of the chosen one. The choice is
 * stored in SyreVelSettings.LayoutType.
 */
class SettingLayoutTypeItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    MasterSwitchListener {

    private lateinit var binding: SettingItemLayoutTypeBinding
    private val propertyDataSource by lazy { PlugInPropertyDataSource.getInstance(context.applicationContext) }
    private val syreVelSettings = SyreVelPlugin.Property.SyreVelSettings()
    /**
     * Looked up again on every access rather than stored once.
     */
    private val layoutTypeProperty
        get() = syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.LayoutType::class.qualifiedName)

    /**
     * Positions follow the same order as PREVIEW_IDS, so one index picks both a button and its
     * image.
     */
    private val buttonIds by lazy {
        intArrayOf(binding.tiltStack.id, binding.grid.id, binding.verticalList.id, binding.slimList.id)
    }

    fun initialize(binding: SettingItemLayoutTypeBinding) {
        this.binding = binding
        updateLayoutType()
        // syreVelSettings has just been reloaded by updateLayoutType, so the buttons' enabled
        // state follows the stored master value, and a missing value disables them.
        onSwitchChanged(syreVelSettings.getBoolean() ?: false)
        binding.settingItemLayoutTypeSubTitleV.setOnCheckedChangeListener { _, checkedId ->
            val index = buttonIds.indexOf(checkedId)
            // Reloaded first, so that saving the whole tree keeps the other values as stored.
            propertyDataSource.get(syreVelSettings)
            val property = layoutTypeProperty ?: return@setOnCheckedChangeListener
            // check() in updateLayoutType can fire this listener, and the equality test stops that
            // from saving. For example, stored 2 maps to index 0, so the listener returns instead
            // of saving toLayoutType(0) = 5 over the stored 2.
            if (index < 0 || property.getInt()?.toLayoutTypeIndex() == index) return@setOnCheckedChangeListener
            property.value = index.toLayoutType()
            propertyDataSource.save(syreVelSettings)
            propertyDataSource.sendAnalyticData(property)
            updatePreview(index)
        }
        propertyDataSource.registerPropertyNotifyListener(syreVelSettings) { updateLayoutType() }
    }

    fun updateLayoutType() {
        propertyDataSource.get(syreVelSettings)
        // A missing value is read as 5, which maps to index 0 (tilt stack). toLayoutTypeIndex
        // returns only 0 to 3, so buttonIds[index] is always in range.
        val index = (layoutTypeProperty?.getInt() ?: 5).toLayoutTypeIndex()
        binding.settingItemLayoutTypeSubTitleV.check(buttonIds[index])
        updatePreview(index)
    }

    fun unregisterPropertyNotifyListener() {
        propertyDataSource.unregisterPropertyNotifyListener(syreVelSettings)
    }

    override fun onSwitchChanged(enabled: Boolean) {
        for (i in 0 until binding.settingItemLayoutTypeSubTitleV.childCount) {
            binding.settingItemLayoutTypeSubTitleV.getChildAt(i).isEnabled = enabled
        }
    }

    private fun updatePreview(index: Int) {
        binding.settingItemLayoutTypeLayoutTypeImageV.setImageResource(PREVIEW_IDS[index])
    }

    companion object {
        private val PREVIEW_IDS = intArrayOf(
            R.drawable.layout_type_tilt_stack,
            R.drawable.layout_type_grid,
            R.drawable.layout_type_vertical_list,
            R.drawable.layout_type_slim_list
        )
    }
}

/**
 * Converts dp to pixels using the system display metrics and truncates toward zero. For example, 8
 * dp at density 2.75 gives 22.
 */
fun Int.dpToPx(): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics).toInt()
}
