/*
 * Builds the folder icon settings dialog body and links each control to a HomePlugin property.
 * initView runs three setup steps and then attaches the inflated layout. The three steps cover the
 * popup-folder switch, the folder-grid spinner and the large-folder switch with its grid spinner.
 * Each setup step refreshes its property through the plugin and shows the stored value. When the
 * user changes a control, the new value is set, saved through the plugin and announced with a
 * content-change notification on the property's uri. Notification failures are logged and do not
 * stop the save.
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

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.FolderIconSettingDialogBinding
import com.samsung.android.app.fentavex.v2.ui.folder.LargeFolderSettingActivity
import com.samsung.android.app.fentavex.v2.ui.folder.PopupFolderSettingActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.LargeFolderStyle.LargeFolderGrid
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.setValue

/**
 * Implements LogTag so that errorInfo calls are tagged with this class's simple name.
 */
class FolderIconSettingDialogContentView : ConstraintLayout, LogTag {
    override val TAG = this.javaClass.simpleName

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The layout is inflated with attachToRoot false. Its root only becomes a child of this view
     * at the end of initView, so nothing is shown until initView has run.
     */
    private val binding by lazy {
        FolderIconSettingDialogBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.folder_icon_setting_dialog, this, false)
        )
    }

    /**
     * Hides the popup-folder section entirely on tablets. On other devices it links the switch to
     * the PopupFolderStyle property and wires the row that opens PopupFolderSettingActivity.
     */
    private fun initPopupFolderLayout(plugin: HomePlugin): HomePlugin {
        if (Utilities.isTablet(context)) {
            binding.popupFolderSettingLayout.visibility = GONE
        } else {
            // popup folder
            val popupFolderProperty = HomePlugin.Property.PopupFolderStyle()
            // refresh and save are called inside with(plugin) so they run in the plugin's scope,
            // which is the same pattern every property here uses.
            with(plugin) { popupFolderProperty.refresh() }
            binding.popupFolderSettingSwitch.apply {
                // This listener is registered before isChecked is assigned below. Because of that
                // order, the assignment goes through this listener whenever it changes the switch
                // state.
                setOnCheckedChangeListener { _, isChecked ->
                    popupFolderProperty.setValue(isChecked)
                    with(plugin) { popupFolderProperty.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(context, popupFolderProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                }
                // A null stored value shows as unchecked.
                isChecked = popupFolderProperty.getBoolean() ?: false
                binding.popupFolderSetting.apply {
                    val intent = Intent(context, PopupFolderSettingActivity::class.java).apply {
                        // NEW_TASK is required when starting an activity from a context that may
                        // not be an Activity. CLEAR_TASK replaces any existing task for that
                        // activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }

                    setOnClickListener {
                        ContextCompat.startActivity(context, intent, null)
                    }
                }
            }
        }
        // Returns the same plugin it received. initView ignores the return value.
        return plugin
    }

    /**
     * Sets up the folder icon grid spinner for non-large folder types. For large folder types it
     * hides this grid row and its divider.
     */
    private fun initFolderGridLayout(plugin: HomePlugin, isLargeFolderType: Boolean): HomePlugin {
        // folder icon grid
        val folderGridProperty = HomePlugin.Property.FolderIconGridCols()
        with(plugin) { folderGridProperty.refresh() }
        binding.folderGridPicker.apply {
            if (!isLargeFolderType) {
                // Four entries, "2 x 2" through "5 x 5". Entry position p stands for p + 2
                // columns.
                val folderGridAdapter = ArrayAdapter(
                    context, R.layout.setting_dialog_spinner_item,
                    Array(4) {
                        "${it + 2} x ${it + 2}"
                    }
                )
                folderGridAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter = folderGridAdapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(p0: AdapterView<*>?) {
                        // do nothing
                    }

                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        position: Int,
                        p3: Long
                    ) {
                        // Position 0 stores 2 and position 3 stores 5.
                        folderGridProperty.setValue(position + 2)
                        with(plugin) { folderGridProperty.save() }
                        runCatching {
                            ContentResolverWrapper.notifyChange(context, folderGridProperty.uri)
                        }.onFailure {
                            errorInfo("exception occurs when notifying change : $it")
                        }
                    }
                }
                // A null stored value defaults to 3, giving position 1 ("3 x 3"). A stored value
                // of 1 gives -1, which is clamped to position 0.
                setSelection(((folderGridProperty.getInt() ?: 3) - 2).coerceAtLeast(0))
            } else {
                binding.folderIconDivider.visibility = GONE
                binding.folderGridLayout.visibility = GONE
            }
        }
        return plugin
    }

    /**
     * For large folder types, links the large-folder switch and the LargeFolderGrid sub-item to
     * the spinner. For other types, hides both sections. The LargeFolderSettingActivity entry is
     * wired in either case.
     */
    private fun initLargeFolderLayout(
        plugin: HomePlugin,
        isLargeFolderType: Boolean
    ): HomePlugin {
        val largeFolderProperty = HomePlugin.Property.LargeFolderStyle()
        with(plugin) { largeFolderProperty.refresh() }
        binding.largeFolderSettingSwitch.apply {
            if (isLargeFolderType) {
                setOnCheckedChangeListener { _, isChecked ->
                    largeFolderProperty.setValue(isChecked)
                    with(plugin) { largeFolderProperty.save() }
                    // The grid label and picker are enabled only while large folders are on.
                    binding.largeFolderGridText.isEnabled = isChecked
                    binding.largeFolderGridPicker.isEnabled = isChecked
                    runCatching {
                        ContentResolverWrapper.notifyChange(context, largeFolderProperty.uri)
                    }.onFailure {
                        errorInfo("exception occurs when notifying change : $it")
                    }
                    // Also dims the grid row, so the enabled state and the alpha stay in step.
                    updateLargeFolderGridLayout(isChecked)
                }
                // A null stored value shows as off. The second call below sets the alpha even when
                // this assignment does not fire the listener.
                isChecked = largeFolderProperty.getBoolean() ?: false
                updateLargeFolderGridLayout(isChecked)
            } else {
                binding.largeFolderSettingLayout.visibility = GONE
                binding.largeFolderSettingDivider.visibility = GONE
            }
        }

        // This click handler is set whether or not the large folder type is active.
        binding.largeFolderSetting.apply {
            val intent = Intent(context, LargeFolderSettingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            setOnClickListener {
                ContextCompat.startActivity(context, intent, null)
            }
        }

        binding.largeFolderGridPicker.apply {
            if (isLargeFolderType) {
                // Gives three entries, "2 x 2" through "4 x 4".
                val maxGrid = 3
                val largeFolderGridAdapter = ArrayAdapter(
                    context, R.layout.setting_dialog_spinner_item,
                    Array(maxGrid) {
                        "${it + 2} x ${it + 2}"
                    }
                )
                largeFolderGridAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // The selection listener and the initial selection are attached only when
                // findSubItem returns a LargeFolderGrid. If it does not, the picker keeps this
                // adapter with no listener.
                adapter = largeFolderGridAdapter
                //for item setting menu
                largeFolderProperty.findSubItem(LargeFolderGrid::class.qualifiedName)?.apply {
                    (this as? LargeFolderGrid)?.let { largeFolderGridEnabled ->
                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onNothingSelected(p0: AdapterView<*>?) {
                                // do nothing
                            }

                            override fun onItemSelected(
                                p0: AdapterView<*>?,
                                p1: View?,
                                position: Int,
                                p3: Long
                            ) {
                                largeFolderGridEnabled.setValue(position + 2)
                                with(plugin) { largeFolderGridEnabled.save() }
                                runCatching {
                                    // The notification uses the parent LargeFolderStyle uri, not a
                                    // uri of the sub-item.
                                    ContentResolverWrapper.notifyChange(
                                        context,
                                        largeFolderProperty.uri
                                    )
                                }.onFailure {
                                    errorInfo("exception occurs when notifying change : $it")
                                }
                            }
                        }
                        // A null stored value defaults to maxGrid 3, giving position 1 ("3 x 3").
                        // A stored value of 2 gives position 0.
                        setSelection(
                            ((largeFolderGridEnabled.getInt() ?: maxGrid) - 2).coerceAtLeast(0)
                        )
                    }
                }
                // The picker and label start enabled only when the large-folder style reads true,
                // matching the switch listener.
                isEnabled = largeFolderProperty.getBoolean() ?: false
                binding.largeFolderGridText.isEnabled = largeFolderProperty.getBoolean() ?: false
            } else {
                binding.largeFolderIconDivider.visibility = GONE
                binding.largeFolderGridLayout.visibility = GONE
            }
        }

        return plugin
    }

    /**
     * Must be called once, after construction. The three setup steps read and wire the binding,
     * and then its root is added as this view's child.
     */
    fun initView(plugin: HomePlugin, isLargeFolderType: Boolean) {
        initPopupFolderLayout(plugin)
        initFolderGridLayout(plugin, isLargeFolderType)
        initLargeFolderLayout(plugin, isLargeFolderType)
        addView(binding.root)
    }

    /**
     * Changes only the alpha. Enabling and disabling the label and picker are done separately.
     */
    private fun updateLargeFolderGridLayout(isEnabled: Boolean) {
        binding.largeFolderGridLayout.alpha = if (isEnabled) ENABLE_ALPHA else DISABLE_ALPHA
    }

    companion object {
        private const val ENABLE_ALPHA = 1f
        /**
         * Alpha applied to the large-folder grid row while large folders are off.
         */
        private const val DISABLE_ALPHA = 0.4f
    }
}
