/*
 * Builds the content of an icon settings dialog whose controls edit the HomePlugin IconView
 * property and its sub-items. initView reads current values through refresh, then wires a master
 * switch, two label switches and an icon size seek bar. Each control saves its new value through
 * the plugin and sends a content change notification for iconView.uri; a failed notification is
 * only logged. The master switch enables or disables the label switches and the size controls. The
 * inflated layout is attached only at the end of initView, so nothing shows until it has run.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SeslSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.IconSettingDialogBinding
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import kotlin.math.roundToInt

class IconSettingDialogContentView : ConstraintLayout, LogTag {

    override val TAG = "IconSettingDialogContentView"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    /**
     * Inflated with attachToRoot false on first access; initView adds the root to this layout
     * itself once every control is wired.
     */
    private val binding: IconSettingDialogBinding by lazy {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.icon_setting_dialog, this, false)
        IconSettingDialogBinding.bind(view)
    }

    fun initView(plugin: HomePlugin, spaceName: String): HomePlugin {
        val iconView = HomePlugin.Property.IconView()
        // Loads the stored values before any control reads them.
        with(plugin) { iconView.refresh() }

        binding.iconSettingEnabled.apply {
            setOnCheckedChangeListener { _, isChecked ->
                binding.iconSettingShowHomeLabelSwitch.isEnabled = isChecked
                binding.iconSettingShowAppsLabelSwitch.isEnabled = isChecked
                updateSeekBar(isChecked)
                iconView.value = isChecked
                with(plugin) { iconView.save() }

                // The value is already saved, so a notification failure is only logged and does
                // not undo the change.
                runCatching {
                    ContentResolverWrapper.notifyChange(
                        binding.iconSettingEnabled.context,
                        iconView.uri
                    )
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }
            }
            // Set after the listener is registered, so a stored true value runs the listener once,
            // which saves it again and sends a notification.
            isChecked = iconView.value as Boolean
        }

        (iconView.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as?
                HomePlugin.Property.IconView.ShowLabelOnHome)?.
        apply {
            // Each sub-item is saved on its own, but the notification always uses the parent
            // iconView.uri.
            binding.iconSettingShowHomeLabelSwitch.setOnCheckedChangeListener { _, isChecked ->
                this.value = isChecked
                with(plugin) { this@apply.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(
                        binding.iconSettingShowHomeLabelSwitch.context,
                        iconView.uri
                    )
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }
            }

            // Throws if the stored value is not a Boolean; the enabled state follows the master
            // value, with null treated as false.
            binding.iconSettingShowHomeLabelSwitch.isChecked = this.value as Boolean
            binding.iconSettingShowHomeLabelSwitch.isEnabled = iconView.boolean ?: false
        }

        (iconView.findSubItem(HomePlugin.Property.IconView.ShowLabelOnApps::class.qualifiedName) as?
                HomePlugin.Property.IconView.ShowLabelOnApps)?.
        apply {
            binding.iconSettingShowAppsLabelSwitch.setOnCheckedChangeListener { _, isChecked ->
                this.value = isChecked
                with(plugin) { this@apply.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(
                        binding.iconSettingShowAppsLabelSwitch.context,
                        iconView.uri
                    )
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }
            }

            binding.iconSettingShowAppsLabelSwitch.isChecked = this.value as Boolean
            binding.iconSettingShowAppsLabelSwitch.isEnabled = iconView.boolean ?: false
        }

        // The apps label row is hidden only when spaceName is exactly "HomeOnly".
        binding.iconSettingShowAppsLabelLayout.visibility = if (spaceName != "HomeOnly") VISIBLE else GONE

        (iconView.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as?
                HomePlugin.Property.IconView.IconScale)?.let { item ->
            binding.iconSizeSeekBar.setOnSeekBarChangeListener(object : SeslSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
                    // Stored as a whole percentage; for example, progress 2 gives 0.90 + 0.10 =
                    // 1.00, which is saved and shown as 100.
                    val iconScale = (convertToIconSizeRatio(progress) * 100f).roundToInt()
                    binding.iconSizeSeekBarTitle.text = "$iconScale%"
                    item.value = iconScale
                    with(plugin) { item.save() }

                    runCatching {
                        ContentResolverWrapper.notifyChange(
                            binding.iconSizeSeekBar.context,
                            iconView.uri
                        )
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeslSeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeslSeekBar) {}
            })
            // Maps a stored scale to a step; for example, 100 gives (100 - 90) / 5 = 2, and 97
            // truncates to step 1.
            val progress = getProgressFromIconScale(item.value as Int)
            val iconScale = (convertToIconSizeRatio(progress) * 100f).roundToInt()
            binding.iconSizeSeekBar.progress = progress
            binding.iconSizeSeekBarTitle.text =  "$iconScale%"
            binding.iconSizeSeekBar.setMode(8)

            // The size controls only get an initial enabled state when the IconScale sub-item
            // exists.
            updateSeekBar(iconView.boolean ?: false)
        }
        this.addView(binding.root)
        // Returns the same plugin instance it was given.
        return plugin
    }

    private fun updateSeekBar(enabled: Boolean) {
        binding.iconSizeTitle.isEnabled = enabled
        binding.iconSizeSeekBarTitle.isEnabled = enabled
        binding.iconSizeSeekBar.isEnabled = enabled
    }

    // Each seek bar step is 5% of icon scale, starting at 90%
    private fun getProgressFromIconScale(iconScale: Int): Int {
        // Out-of-range values clamp: 80 gives -2, which becomes step 0, and 120 gives 6, which
        // becomes step 3, so the scale stays between 90 and 105.
        return ((iconScale - 90) / 5).coerceIn(0, 3)
    }

    private fun convertToIconSizeRatio(level: Int): Float {
        // Inverse of the step mapping; for example, level 3 gives 105 / 100 = 1.05.
        return (90 + level * 5) / 100f
    }
}
