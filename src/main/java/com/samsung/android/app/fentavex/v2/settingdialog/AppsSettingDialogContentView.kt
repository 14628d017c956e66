/*
 * Shows and edits the launcher's apps-screen settings by binding plugin properties to switches, a
 * spinner and number pickers. initView reads the sort type first and passes custom-order or
 * alphabetic flags to each setup method, which only decide whether that setting's row is visible.
 * Every setup method follows the same cycle: create a property, refresh it through the plugin,
 * seed the widget, and on each user change update the value, save it through the plugin, then
 * notify the content resolver on the property's URI. The inflated binding is attached to this
 * layout only at the end of initView, so initView must run before the view shows anything.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.utils.HomeUpGridUtil
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.AppsSettingDialogBinding
import com.samsung.android.app.fentavex.v2.ui.apps.BackgroundDimControlActivity
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import java.util.stream.IntStream

/**
 * Settings content view whose children come from a separately inflated binding rather than from
 * XML attributes.
 */
class AppsSettingDialogContentView : ConstraintLayout, LogTag {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val TAG = "AppsSettingDialogContentView"

    /**
     * Inflated with attachToRoot false, so the root joins this layout only through the addView
     * calls in initView; the first access performs the inflation.
     */
    private val binding by lazy {
        AppsSettingDialogBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.apps_setting_dialog, this, false)
        )
    }

    fun initView(plugin: HomePlugin, spaceName: String, isCoverSynced: Boolean): HomePlugin {
        // refresh runs with the plugin as receiver, loading the stored value into the new property
        // before it is read.
        val sortProperty = HomePlugin.Property.AppsSortType().also {
            with(plugin) { it.refresh() }
        }
        // A missing sort type is treated as the custom grid order
        val sortType = sortProperty.string ?: "CUSTOM_GRID"
        // Any other stored value makes both flags false, which hides the grid, finder access, page
        // looping and column rows alike.
        val isCustomGridSort = sortType == "CUSTOM_GRID"
        val isAlphabeticSort = sortType == "ALPHABETIC_GRID"

        // Page looping and finder access are set up in every case, unlike the grid and column
        // pickers below.
        setupPageLoop(plugin, isCustomGridSort)
        setupFinderAccess(plugin, isCustomGridSort)
        binding.colorControl.apply {
            val intent = Intent(context, BackgroundDimControlActivity::class.java)
            // NEW_TASK lets the activity start from a context that may not be an Activity, and
            // CLEAR_TASK clears any task it already has.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            setOnClickListener {
                ContextCompat.startActivity(context, intent, null)
            }
        }
        // With land edit blocked or in the "Easy" space the grid pickers get no range, value or
        // listener, yet the same root is still added.
        if (!context.blockLandEdit && spaceName != "Easy") {
            val isCoverScreen =
                if (Utilities.isFoldable) Utilities.isFrontDisplay(context) else false
            setupAppGrid(plugin, isCoverScreen, isCoverSynced, isCustomGridSort)
            setupColumnPicker(plugin, isCoverScreen, isAlphabeticSort)
            addView(binding.root)
        } else {
            addView(binding.root)
        }
        return plugin
    }

    private fun setupColumnPicker(
        plugin: HomePlugin,
        isCoverScreen: Boolean,
        isAlphabeticOrder: Boolean
    ): HomePlugin {
        // Only the cover screen selects the cover grid here, whereas setupAppGrid also uses it
        // when the cover layout is synced.
        val columnPickerProperty = (if (isCoverScreen) {
            HomePlugin.Property.AppsCoverGrid()
        } else {
            HomePlugin.Property.AppsGrid()
        }).also { with(plugin) { it.refresh() } }

        val maxGrid = HomeUpGridUtil.getMaxGrid(context)
        val minGrid = HomeUpGridUtil.getMinGrid(context)

        binding.applistColumnPicker.apply {
            // One label per column count; with minGrid 4 and maxGrid 6 the labels are "4", "5",
            // "6", and position 1 maps back to 5 columns.
            val labels = Array(maxGrid - minGrid + 1) { "" }
            IntStream.rangeClosed(minGrid, maxGrid)
                .forEach { labels[it - minGrid] = it.toString() }

            adapter = ArrayAdapter(context, R.layout.setting_dialog_spinner_item, labels).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Nothing is saved when no grid is stored; otherwise only the column count
                    // changes and the stored row count is kept.
                    columnPickerProperty.grid?.let {
                        columnPickerProperty.grid?.update(
                            position + minGrid,
                            it.rows
                        )
                        with(plugin) { columnPickerProperty.save() }
                        // A failed notification is only logged, so the saved value stays in place.
                        runCatching {
                            ContentResolverWrapper.notifyChange(
                                context,
                                columnPickerProperty.uri
                            )
                        }.onFailure {
                            errorInfo("exception occurs when notifying change : $it")
                        }.apply {}
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        columnPickerProperty.grid?.let {
            // Converts the stored column count to a spinner position, e.g. 5 columns with minGrid
            // 4 selects position 1.
            binding.applistColumnPicker.setSelection(it.cols - minGrid)
        }

        // The column spinner is offered only for alphabetic sorting.
        binding.applistColumnLayout.isVisible = isAlphabeticOrder
        return plugin
    }

    private fun setupAppGrid(
        plugin: HomePlugin,
        isCoverScreen: Boolean,
        isCoverSynced: Boolean,
        isCustomOrder: Boolean
    ): HomePlugin {
        // The cover grid is used on the cover screen and also whenever the cover layout is synced
        // with the main screen.
        val appsProperty = (if (isCoverScreen || isCoverSynced) {
            HomePlugin.Property.AppsCoverGrid()
        } else {
            HomePlugin.Property.AppsGrid()
        }).also { with(plugin) { it.refresh() } }

        val maxGrid = HomeUpGridUtil.getMaxGrid(context, isCoverSynced)
        val minGrid = HomeUpGridUtil.getMinGrid(context, isCoverSynced)
        // Falls back to 4 columns and 6 rows when no grid is stored.
        val cols = appsProperty.grid?.cols ?: 4
        val rows = appsProperty.grid?.rows ?: 6

        binding.appsGridTitle.apply {
            text = if (isCoverScreen || isCoverSynced) {
                context.getString(R.string.apps_cover_grid_setting)
            } else {
                context.getString(R.string.apps_grid_setting)
            }
        }
        binding.appsColumnPicker.apply {
            // Columns and rows share one range from HomeUpGridUtil, which takes isCoverSynced into
            // account.
            minValue = minGrid
            maxValue = maxGrid
            wrapSelectorWheel = false
            setNumberPickerChangeListener(object : Picker.NumberPickerChangeListener {
                // The new grid pairs this picker's value with the row picker's current value, so
                // both pickers must be configured before either fires.
                override fun onValueChanged() {
                    (appsProperty.value as? V2Plugin.PropertyData.Grid)?.let {
                        (appsProperty.value as V2Plugin.PropertyData.Grid).update(
                            value,
                            binding.appsRowPicker.value
                        )
                    }
                    // Saves even when the property holds no grid and the update was skipped.
                    with(plugin) { appsProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(context, appsProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }.apply {}
                }
            })
            value = cols
            setEditTextModeEnabled(false)
        }

        binding.appsRowPicker.apply {
            minValue = minGrid
            maxValue = maxGrid
            wrapSelectorWheel = false
            setNumberPickerChangeListener(object : Picker.NumberPickerChangeListener {
                // Mirror of the column listener: rows come from this picker and columns from the
                // column picker.
                override fun onValueChanged() {
                    (appsProperty.value as? V2Plugin.PropertyData.Grid)?.let {
                        (appsProperty.value as V2Plugin.PropertyData.Grid).update(
                            binding.appsColumnPicker.value,
                            value
                        )
                    }
                    with(plugin) { appsProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(context, appsProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }.apply {}
                }
            })
            value = rows
            setEditTextModeEnabled(false)
        }

        // The grid pickers are shown only for custom order.
        binding.appsGridLayout.isVisible = isCustomOrder
        return plugin
    }

    private fun setupFinderAccess(plugin: HomePlugin, isCustomOrder: Boolean): HomePlugin {
        val finderAccessProperty = HomePlugin.Property.AppsFinderAccess().also {
            with(plugin) { it.refresh() }
        }
        binding.finderAccess.apply {
            setOnCheckedChangeListener { _, isChecked ->
                finderAccessProperty.value = isChecked
                with(plugin) { finderAccessProperty.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(context, finderAccessProperty.uri)
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }.apply {}
            }
            // Requires the refreshed value to be a Boolean; the cast throws otherwise.
            isChecked = finderAccessProperty.value as Boolean
        }
        binding.finderAccessLayout.isVisible = isCustomOrder
        return plugin
    }


    /**
     * Same cycle as setupFinderAccess, applied to page looping and shown only for custom order.
     */
    private fun setupPageLoop(plugin: HomePlugin, isCustomOrder: Boolean): HomePlugin {
        val pageLoopingProperty = HomePlugin.Property.AppsPageLooping().also {
            with(plugin) { it.refresh() }
        }
        binding.appsPageLooping.apply {
            setOnCheckedChangeListener { _, isChecked ->
                pageLoopingProperty.value = isChecked
                with(plugin) { pageLoopingProperty.save() }
                runCatching {
                    ContentResolverWrapper.notifyChange(context, pageLoopingProperty.uri)
                }.onFailure {
                    errorInfo("exception occurs when notifying change : $it")
                }.apply {}
            }
            isChecked = pageLoopingProperty.value as Boolean
        }
        binding.appsPageLoopingLayout.isVisible = isCustomOrder
        return plugin
    }

}
