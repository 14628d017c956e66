/*
 * Builds the body of a home-screen settings dialog, with switches and two number pickers that are
 * each bound to a HomePlugin property. initView loads each property with refresh and shows its
 * stored value. On every user change, the new value is written back with save and the property's
 * URI is notified so observers can reload it. Cover sync, free grid, screen size, orientation and
 * the space name decide which sections stay visible. The inflated root is attached only at the end
 * of initView, so the view is empty until initView runs.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.utils.HomeUpGridUtil
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.HomeSettingDialogBinding
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class HomeSettingDialogContentView : ConstraintLayout, LogTag {
    override val TAG = "HomeSettingDialogContentView"

    /**
     * Inflated without attaching to this view; the lazy binding is created on first access and
     * shared by initView and initHomeGridLayout.
     */
    private val binding: HomeSettingDialogBinding by lazy {
        HomeSettingDialogBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.home_setting_dialog, this, false
            )
        )
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun initView(plugin: HomePlugin, spaceName: String, isCoverSynced: Boolean): HomePlugin {
        val freeGridProperty = HomePlugin.Property.FreeGridEnabled()
        // Loads the stored state before anything reads it; both the sticker check and the grid
        // check below depend on freeGridProperty.boolean.
        with(plugin) { freeGridProperty.refresh() }

        val freeStickerProperty = HomePlugin.Property.StickerEnabled()
        with(plugin) { freeStickerProperty.refresh() }


        // Stickers are hidden when the cover screen is synced or free grid is on. For example,
        // with free grid true the sticker row is gone even on a large screen.
        if (isCoverSynced || freeGridProperty.boolean == true) {
            binding.stickerLayout.visibility = View.GONE
        } else {
            val stickerOnOff = binding.stickerOnoff
            // The value is cast straight to Boolean, so the property must already hold a Boolean
            // after refresh.
            stickerOnOff.isChecked = freeStickerProperty.value as Boolean
            stickerOnOff.setOnCheckedChangeListener { _, isChecked ->
                freeStickerProperty.value = isChecked
                with(plugin) { freeStickerProperty.save() }
                // A failed notification is only logged, and the value saved just before it is
                // kept.
                runCatching {
                    ContentResolverWrapper.notifyChange(stickerOnOff.context, freeStickerProperty.uri)
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }
            }
        }

        if (isCoverSynced) {
            binding.freeGridLayout.visibility = View.GONE
        } else {
            // Free grid is hidden only on non-large screens in landscape. A large screen shows it
            // in either orientation.
            if (!Utilities.isLargeScreen(context) && context.isLandscape()) {
                binding.freeGridLayout.visibility = View.GONE
            } else {
                val freeGridOnOff = binding.freeGridOnoff
                freeGridOnOff.isChecked = freeGridProperty.value as Boolean
                freeGridOnOff.setOnCheckedChangeListener { _, isChecked ->
                    freeGridProperty.value = isChecked
                    with(plugin) { freeGridProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(freeGridOnOff.context, freeGridProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                }
            }
        }

        val pageLoopingProperty = HomePlugin.Property.HomePageLooping()
        with(plugin) { pageLoopingProperty.refresh() }
        val pageLooping = binding.homePageLooping
        // Home page looping is always shown, whatever the cover or free-grid state.
        pageLooping.isChecked = pageLoopingProperty.value as Boolean
        pageLooping.setOnCheckedChangeListener { _, isChecked ->
            pageLoopingProperty.value = isChecked
            with(plugin) { pageLoopingProperty.save() }
            runCatching {
                ContentResolverWrapper.notifyChange(pageLooping.context, pageLoopingProperty.uri)
            }.onFailure {
                errorInfo("exception occurs when notifying change : $it")
            }
        }

        val finderAccessProperty = HomePlugin.Property.HomeFinderAccess()
        with(plugin) { finderAccessProperty.refresh() }
        val finderAccess = binding.finderAccess
        finderAccess.isChecked = finderAccessProperty.value as Boolean
        finderAccess.setOnCheckedChangeListener { _, isChecked ->
            finderAccessProperty.value = isChecked
            with(plugin) { finderAccessProperty.save() }
            // Notifies through the context's ContentResolver directly, with no observer, instead
            // of through ContentResolverWrapper inside runCatching.
            finderAccess.context.contentResolver.notifyChange(finderAccessProperty.uri, null)
        }

        // The grid pickers are hidden when editing is blocked in landscape, in the "Easy" space,
        // or with free grid on. Both branches attach the root and return the same plugin.
        if (context.blockLandEdit || spaceName == "Easy" || freeGridProperty.boolean == true) {
            binding.homeGridDivider.visibility = View.GONE
            binding.homeGridLayout.visibility = View.GONE
            addView(binding.root)
            return plugin
        } else {
            initHomeGridLayout(plugin, isCoverSynced)
            addView(binding.root)
            return plugin
        }
    }

    /**
     * Fills the grid title and the column and row pickers from either the cover grid or the home
     * grid property. Each picker change saves the combined column-and-row grid and notifies its
     * URI.
     */
    private fun initHomeGridLayout(plugin: HomePlugin, isCoverSynced: Boolean): HomePlugin {
        // Only a foldable device can use the cover picker, and only while the front display is in
        // use.
        val isCoverPicker = if (Utilities.isFoldable) {
            Utilities.isFrontDisplay(context)
        } else {
            false
        }

        // The cover grid is edited when on the front display or when the cover is synced;
        // otherwise the main home grid is edited.
        val homeGridProperty = if (isCoverPicker || isCoverSynced) {
            HomePlugin.Property.HomeCoverGrid()
        } else {
            HomePlugin.Property.HomeGrid()
        }
        with(plugin) { homeGridProperty.refresh() }

        val maxGrid = HomeUpGridUtil.getMaxGrid(context, isCoverSynced)
        val minGrid = HomeUpGridUtil.getMinGrid(context, isCoverSynced)

        // With no stored grid, the pickers start at 4 columns and 6 rows.
        val homeColumn = homeGridProperty.grid?.cols ?: 4
        val homeRow = homeGridProperty.grid?.rows ?: 6

        binding.homeGridTitle.text = if (isCoverPicker || isCoverSynced) {
            binding.homeGridTitle.context.getString(R.string.home_cover_grid_setting)
        } else {
            binding.homeGridTitle.context.getString(R.string.home_grid_setting)
        }

        // Both pickers share the same min and max from HomeUpGridUtil, and they stop at the ends
        // instead of wrapping.
        binding.homeColumnPicker.apply {
            minValue = minGrid
            maxValue = maxGrid
            wrapSelectorWheel = false
            setNumberPickerChangeListener(object : Picker.NumberPickerChangeListener {
                override fun onValueChanged() {
                    (homeGridProperty.value as? V2Plugin.PropertyData.Grid)?.update(value, binding.homeRowPicker.value)
                    with(plugin) { homeGridProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(this@apply.context, homeGridProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                }
            })
            value = homeColumn
            setEditTextModeEnabled(false)
        }

        binding.homeRowPicker.apply {
            minValue = minGrid
            maxValue = maxGrid
            wrapSelectorWheel = false
            setNumberPickerChangeListener(object : Picker.NumberPickerChangeListener {
                override fun onValueChanged() {
                    (homeGridProperty.value as? V2Plugin.PropertyData.Grid)?.update(binding.homeColumnPicker.value, value)
                    with(plugin) { homeGridProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(this@apply.context, homeGridProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                }
            })
            value = homeRow
            setEditTextModeEnabled(false)
        }

        return plugin
    }
}
