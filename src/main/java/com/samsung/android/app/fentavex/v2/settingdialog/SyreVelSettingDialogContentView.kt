/*
 * A ConstraintLayout that inflates a settings dialog and binds its controls to plugin settings
 * properties. initView loads the master enabled flag and the layout type from the plugin, wires
 * the master switch, the layout spinner and the detail switches, then attaches the inflated root.
 * Every control writes through saveToProperty and then notifies the content resolver on that
 * property's uri. Toggling the master switch rebuilds the picker and the detail switches with the
 * new enabled state. Picking a layout rebuilds only the detail switches, so their visibility
 * follows what that layout supports.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.RecentsConstants
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.SyrevelSettingDialogBinding
import com.samsung.android.app.fentavex.v2.ui.syrevel.SyreVelUtils
import com.samsung.android.app.fentavex.v2.ui.syrevel.toLayoutType
import com.samsung.android.app.fentavex.v2.ui.syrevel.toLayoutTypeIndex
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.AppLabel
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.CircularList
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.LayoutType
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.MiniMode
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings.SearchBar

class SyreVelSettingDialogContentView : ConstraintLayout, LogTag {
    override val TAG = "SyreVelSettingDialogContentView"

    /**
     * Inflated with attachToRoot false, so nothing is shown until initView calls addView on the
     * root.
     */
    private val binding: SyrevelSettingDialogBinding by lazy {
        with(LayoutInflater.from(context)) {
            SyrevelSettingDialogBinding.bind(
                inflate(R.layout.syrevel_setting_dialog, this@SyreVelSettingDialogContentView, false)
            )
        }
    }

    // constructor.
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // View initializing methods.
    fun initView(plugin: SyreVelPlugin): SyreVelPlugin {
        // These two property objects are shared with the listeners built below. A later spinner
        // pick updates layoutTypeProperty's value in place, and the master switch listener then
        // reads that updated value.
        val syreVelSettingsProperty = loadSyreVelSettingEnabled(plugin)
        val layoutTypeProperty = loadLayoutType(plugin)
        initSyreVelEnabled(plugin, syreVelSettingsProperty, layoutTypeProperty)
        initLayoutPicker(plugin, syreVelSettingsProperty.getBooleanOrDefault(false), layoutTypeProperty)
        // A null stored layout falls back to RecentsConstants.DEFAULT_LAYOUT_TYPE, and a null
        // enabled flag falls back to false.
        initDetailSettingView(plugin, syreVelSettingsProperty.getBooleanOrDefault(false), layoutTypeProperty.getIntOrDefault(RecentsConstants.DEFAULT_LAYOUT_TYPE))
        addView(binding.root)
        return plugin
    }

    private fun initSyreVelEnabled(
        plugin: SyreVelPlugin,
        syreVelSettingEnabledProperty: SyreVelSettings,
        layoutProperty: LayoutType
    ): SyreVelPlugin {
        binding.syrevel.apply {
            // The listener is attached before isChecked is assigned. If the stored value is true,
            // the assignment below fires it once: it saves and notifies the same value and builds
            // the picker and detail views, and initView then builds them again.
            setOnCheckedChangeListener { _, isChecked ->
                saveToProperty(plugin, syreVelSettingEnabledProperty, isChecked)
                notifySyreVelChanged(syreVelSettingEnabledProperty)
                initLayoutPicker(plugin, isChecked, layoutProperty)
                // This reads the layout type from the shared property, so it reflects the latest
                // spinner pick rather than the value loaded at startup.
                initDetailSettingView(plugin, isChecked, layoutProperty.getIntOrDefault(RecentsConstants.DEFAULT_LAYOUT_TYPE))
            }
            isChecked = syreVelSettingEnabledProperty.getBooleanOrDefault(false)
        }
        return plugin
    }

    /**
     * Failures are logged and swallowed. A value already saved by saveToProperty stays saved even
     * if the notification fails.
     */
    private fun notifySyreVelChanged(property: Property) = runCatching {
        ContentResolverWrapper.notifyChange(context, property.uri)
    }.onFailure {
        errorInfo("exception occurs when notifying change : $it")
    }

    private fun initLayoutPicker(
        plugin: SyreVelPlugin,
        syreVelEnabled: Boolean,
        layoutTypeProperty: LayoutType
    ): SyreVelPlugin {
        binding.layoutTypeTv.isEnabled = syreVelEnabled
        binding.layoutTypePicker.apply {
            // A spinner position is converted by toLayoutType, and a stored type is converted back
            // by toLayoutTypeIndex, so this array's order has to follow that same index mapping.
            val layoutTypes = arrayOf(
                resources.getString(R.string.tilt_stack),
                resources.getString(R.string.grid),
                resources.getString(R.string.vertical_list),
                resources.getString(R.string.slim_list)
            )
            val layoutTypePickerAdapter =
                ArrayAdapter<String>(context, R.layout.setting_dialog_spinner_item, layoutTypes)
            layoutTypePickerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            this.adapter = layoutTypePickerAdapter
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is stored as a layout type, not as a raw index.
                    saveToProperty(plugin, layoutTypeProperty, position.toLayoutType())
                    notifySyreVelChanged(layoutTypeProperty)
                    // syreVelEnabled is captured here. This stays correct because every toggle
                    // rebuilds the picker and replaces this listener.
                    initDetailSettingView(plugin, syreVelEnabled, position.toLayoutType())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // This uses the same null fallback as getIntOrDefault before converting the type to a
            // spinner position.
            this.setSelection((layoutTypeProperty.int ?: RecentsConstants.DEFAULT_LAYOUT_TYPE).toLayoutTypeIndex())
            this.isEnabled = syreVelEnabled
            // A disabled picker is also dimmed: alpha is 1.0 when enabled and 0.4 when disabled.
            this.alpha = if (syreVelEnabled) {
                ENABLE_ALPHA
            } else {
                DISABLE_ALPHA
            }
        }
        return plugin
    }

    private fun initDetailSettingView(
        plugin: SyreVelPlugin,
        syreVelEnabled: Boolean,
        layoutType: Int
    ) : SyreVelPlugin {
        // Each detail switch gets a fresh property object that init refreshes from the plugin. Its
        // row is hidden when the given layout type does not support it.
        binding.miniMode.init(
            plugin,
            syreVelEnabled,
            MiniMode(),
            isSupport = SyreVelUtils.isSupportMiniMode(layoutType)
        )
        binding.centerRunningApp.init(
            plugin,
            syreVelEnabled,
            CenterRunningApp(),
            isSupport = SyreVelUtils.isSupportCenterRunningApp(layoutType)
        )
        binding.appLabel.init(
            plugin,
            syreVelEnabled,
            AppLabel(),
            isSupport = SyreVelUtils.isSupportAppLabel(layoutType)
        )
        binding.circularList.init(
            plugin,
            syreVelEnabled,
            CircularList(),
            isSupport = SyreVelUtils.isSupportCircularList(layoutType)
        )

        // The search bar row is shown for every layout type, and only the master switch gates it.
        binding.searchBar.init(
            plugin,
            syreVelEnabled,
            SearchBar(),
            isSupport = true
        )

        return plugin
    }

    /**
     * The method refreshes the property, replaces any earlier listener with one that saves and
     * notifies, then applies the stored state. Because the listener is set first, a stored value
     * that differs from the current checked state fires it and writes the same value back.
     */
    private fun SwitchCompat.init(
        plugin: SyreVelPlugin,
        syreVelEnabled: Boolean,
        property: Property,
        defaultValue: Boolean = false,
        isSupport: Boolean
    ): SyreVelPlugin {
        with(plugin) { property.refresh() }
        this.setOnCheckedChangeListener { _, isChecked ->
            saveToProperty(plugin, property, isChecked)
            runCatching {
                ContentResolverWrapper.notifyChange(context, property.uri)
            }.onFailure {
                errorInfo("exception occurs when switch init notifying change : $it")
            }
        }
        this.isChecked = property.getBooleanOrDefault(defaultValue)
        // Enabled state follows only the master switch. Support controls only whether the parent
        // row is visible.
        this.isEnabled = syreVelEnabled
        (this.parent as? View)?.visibility = if (isSupport) View.VISIBLE else View.GONE
        return plugin
    }

    // util methods.
    private fun saveToProperty(plugin: SyreVelPlugin, property: Property, value: Any) {
        // The value must be set before save, since save persists the property's current value
        // through the plugin.
        property.value = value
        with(plugin) { property.save() }
    }

    /**
     * Each call creates a new instance and refreshes it in the plugin's scope, so it reflects the
     * value stored at call time.
     */
    private fun loadSyreVelSettingEnabled(plugin: SyreVelPlugin): SyreVelSettings =
        SyreVelSettings().also { with(plugin) { it.refresh() } }

    private fun loadLayoutType(plugin: SyreVelPlugin): LayoutType =
        LayoutType().also { with(plugin) { it.refresh() } }

    /**
     * A null stored value returns the caller's default, for example false for an unset switch.
     */
    private fun Property.getBooleanOrDefault(default: Boolean): Boolean =
        this.boolean ?: default

    private fun Property.getIntOrDefault(default: Int): Int =
        this.int ?: default

    companion object {
        /**
         * This alpha is applied to the layout picker when the master switch is off.
         */
        private const val DISABLE_ALPHA = 0.4f
        private const val ENABLE_ALPHA = 1.0f
    }
}
