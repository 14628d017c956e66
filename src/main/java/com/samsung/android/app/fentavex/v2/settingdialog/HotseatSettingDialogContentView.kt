/*
 * Builds the hotseat settings panel. Each switch or picker loads a HomePlugin property with
 * refresh and shows its value. Each user change is stored with save, then the property's uri is
 * notified through the content resolver, and any failure is only logged. Nothing appears until
 * initView adds the inflated layout, and initView returns the same plugin it was given. The count
 * picker shows only outside the "Easy" space, off a foldable's front display, and when landscape
 * editing isn't blocked; otherwise its section is hidden.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.HotseatSettingDialogBinding
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class HotseatSettingDialogContentView : ConstraintLayout, LogTag {
    override val TAG = "HotseatSettingDialogContentView"
    /**
     * Inflated with attachToRoot false, so the layout stays detached until initView adds
     * binding.root on one of its two return paths.
     */
    private val binding by lazy {
        HotseatSettingDialogBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.hotseat_setting_dialog, this, false)
        )
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun initView(plugin: HomePlugin, spaceName: String, isCoverSynced: Boolean): HomePlugin {
        val property = HomePlugin.Property.MovableAppsButton()
        // refresh and save are extensions scoped to the plugin, so they can only be called inside
        // with(plugin).
        with(plugin) { property.refresh() }
        binding.moveAppsButton.run {
            setOnCheckedChangeListener { _, isChecked ->
                property.value = isChecked
                with(plugin) { property.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(context, property.uri)
                }.onFailure {
                    this@HotseatSettingDialogContentView.errorInfo("exception occurs when notifying change : $it")
                }
            }
            // The listener is registered first, so setting true here fires it once, re-saving the
            // loaded value and sending a notification; a non-Boolean stored value throws
            // ClassCastException.
            isChecked = property.value as Boolean
            // The move-apps row is hidden only when the space is "HomeOnly"; the switch is still
            // wired and initialized either way.
            binding.moveAppsButtonLayout.visibility =
                if (spaceName != "HomeOnly")
                    View.VISIBLE else View.GONE
        }

        val showHotseat = HomePlugin.Property.HotseatShow()
        with(plugin) { showHotseat.refresh() }
        binding.showHotseat.run {
            setOnCheckedChangeListener { _, isChecked ->
                showHotseat.value = isChecked
                with(plugin) { showHotseat.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(context, showHotseat.uri)
                }.onFailure {
                    this@HotseatSettingDialogContentView.errorInfo("exception occurs when notifying change : $it")
                }
            }
           // Same ordering as the move-apps switch: an initial true value passes through the
           // listener, which saves and notifies.
           isChecked = showHotseat.value as Boolean
        }

        // Counts as the cover display only on foldables whose front display is active, and it
        // suppresses the count picker.
        val isCoverDisplay = Utilities.isFoldable && Utilities.isFrontDisplay(context)
        if (spaceName != "Easy" &&
            !isCoverDisplay &&
            !context.blockLandEdit
        ) {
            val property = HomePlugin.Property.HotseatMaxCount()
            with(plugin) { property.refresh() }
            val defaultHotseatCount = Utilities.getDefaultHotseatCount(context, false)
            // Phones allow up to 9 hotseat items, other device types up to 12
            val maxCount = if (Utilities.getDeviceType(context) != Utilities.DeviceType.TYPE_PHONE) {
                12
            } else {
                9
            }

            binding.hotseatCountTitle.text = binding.hotseatCountTitle.context.getString(R.string.hotseat_max_count_setting)
            binding.hotseatCountPicker.run {
                // Entries run from the default count to maxCount inclusive, e.g. default 5 on a
                // phone gives "5" to "9", five entries.
                val hotseatCountList = Array(maxCount - defaultHotseatCount + 1) { num ->
                    (defaultHotseatCount + num).toString()
                }
                val adapter =
                    ArrayAdapter(
                        context,
                        R.layout.setting_dialog_spinner_item,
                        hotseatCountList
                    ).also { adapter ->
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    }
                this.adapter = adapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Spinner positions are offsets from the default count, so position 2 with
                        // default 5 stores 7.
                        property.value = position + defaultHotseatCount
                        with(plugin) { property.save() }
                        runCatching {
                            ContentResolverWrapper.notifyChange(context, property.uri)
                        }.onFailure {
                            this@HotseatSettingDialogContentView.errorInfo("exception occurs when notifying change : $it")
                        }

                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

                // Inverse of the mapping in onItemSelected: a stored 7 with default 5 selects
                // index 2.
                setSelection(property.value as Int - defaultHotseatCount)
            }
            // Returns early so the divider and grid section stay visible only on this path.
            this.addView(binding.root)
            return plugin
        }

        // Reached for the Easy space, cover display or blocked landscape editing, and hides the
        // whole count-picker section.
        binding.hotseatGridDivider.visibility = View.GONE
        binding.hotseatGridLayout.visibility = View.GONE
        this.addView(binding.root)
        return plugin
    }
}
