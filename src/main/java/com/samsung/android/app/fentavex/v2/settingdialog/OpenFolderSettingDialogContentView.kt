/*
 * Builds the body of a folder settings dialog. It has a switch for the folder background colour
 * property and, unless context.getBlockLandEdit() is true or spaceName is "Easy", a spinner that
 * picks the folder grid size. initView reloads each property through the plugin and then attaches
 * listeners. Each listener writes the new value, saves it with the plugin and notifies observers
 * of the property's uri. Only after that is the inflated layout added to this view. An exception
 * from the notification is logged and not rethrown.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyrerel.common.context.getBlockLandEdit
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.OpenFolderSettingDialogBinding
import com.samsung.android.app.fentavex.v2.ui.folder.FolderSupportGrid
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class OpenFolderSettingDialogContentView : ConstraintLayout, LogTag {
    override val TAG = "OpenFolderSettingDialogContentView"

    /**
     * Inflated with attachToRoot false, so the binding's root is not part of this layout until
     * initView calls addView.
     */
    private val binding by lazy {
        OpenFolderSettingDialogBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.open_folder_setting_dialog,
                this,
                false
            )
        )
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun initView(plugin: HomePlugin, spaceName: String, isCoverSynced: Boolean): HomePlugin {
        // refresh runs first so that isChecked below reflects the stored value and not the
        // property's starting value.
        HomePlugin.Property.FolderBgColorEnabled().also {
            with(plugin) { it.refresh() }
            with(binding.folderColorSettingSwitch) {
                setOnCheckedChangeListener { _, isChecked ->
                    it.value = isChecked
                    with(plugin) { it.save() }
                    runCatching {
                        ContentResolverWrapper.notifyChange(context, it.uri)
                    }.onFailure { e ->
                        errorInfo("exception occurs when notifying change : $e")
                    }
                }
                // Set after the listener, so when the stored value differs from the switch's
                // current state the listener fires once and saves that same value back.
                isChecked = it.value as Boolean
            }
        }

        // For example, spaceName "Easy" takes the else branch, which hides the grid section and
        // leaves only the colour switch.
        if (!context.getBlockLandEdit() && spaceName != "Easy") {
            // Folder Grid Setting
            val isFcc = Utilities.isFoldable && Utilities.isFrontDisplay(context)
            // A foldable's front display or a synced cover uses the cover grid property instead of
            // the regular one, and the title below follows the same choice.
            val property = when {
                isFcc || isCoverSynced -> HomePlugin.Property.FolderCoverGrid()
                else -> HomePlugin.Property.FolderGrid()
            }.also {
                with(plugin) { it.refresh() }
            }

            with(binding.folderGridTitle) {
                text = when {
                    isFcc || isCoverSynced -> context.getString(R.string.folder_cover_grid)
                    else -> context.getString(R.string.folder_grid)
                }
            }
            with(binding.folderGridPicker) {
                val items =
                    context.resources.getStringArray(
                        if (Utilities.isTablet(context)) R.array.folder_container_grid_tablet
                        else R.array.folder_container_grid
                    )
                // The item array differs for tablets, and each spinner position is mapped to a
                // grid by FolderSupportGrid's index methods.
                val arrayAdapter = ArrayAdapter(context, R.layout.setting_dialog_spinner_item, items)
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter = arrayAdapter
                val supportGrid = FolderSupportGrid.getInstance(context)

                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The selected position becomes two numbers that overwrite the Grid inside
                        // property.value before it is saved and notified.
                        supportGrid.getGridByIndex(position).let {
                            (property.value as V2Plugin.PropertyData.Grid).update(it[0], it[1])
                        }
                        with(plugin) { property.save() }
                        runCatching {
                            ContentResolverWrapper.notifyChange(context, property.uri)
                        }.onFailure { e ->
                            errorInfo("exception occurs when notifying change : $e")
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

                // The initial position comes from the stored grid, and FolderSupportGrid's default
                // columns and rows are used when property.grid is null.
                setSelection(
                    supportGrid.getGridIndex(
                        property.grid?.cols ?: supportGrid.getDefaultCols(),
                        property.grid?.rows ?: supportGrid.getDefaultRows()
                    )
                )
            }
            addView(binding.root)
        } else {
            binding.folderGridLayout.visibility = View.GONE
            addView(binding.root)
        }

        // Returns the same plugin instance that was passed in.
        return plugin
    }

}
