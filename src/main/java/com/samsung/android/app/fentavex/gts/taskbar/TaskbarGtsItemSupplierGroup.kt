/*
 * Collects the taskbar setting items into one GTS supplier group and passes each incoming GTS
 * setting to the item with the same key. The list is built once, with the master taskbar toggle
 * first. Each later item is gated by a precondition that reads the taskbar property every time it
 * runs. When Home Up is off, setGtsItem throws an exception for a matched item instead of applying
 * the setting.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.MasterOptionDisabledException
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

class TaskbarGtsItemSupplierGroup(val context: Context) : HomeUpGtsItemSupplierGroup {
    private val items: MutableList<HomeUpGtsItem> = mutableListOf()
    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(context)
    private val enabledProperty = TaskbarPlugin.Property.Taskbar()

    /**
     * The list is filled only here, so its set and order of items stay fixed for the object's
     * lifetime.
     */
    init {
        items.clear()
        items.addAll(buildGtsItems())
    }

    private fun buildGtsItems(): MutableList<HomeUpGtsItem> {
        val itemList: MutableList<HomeUpGtsItem> = mutableListOf()
        itemList.add(TaskbarGlobalSettingItem(context))
        itemList.add(FloatingTaskbarItem(context))
        itemList.add(EditSettingItem(context))
        itemList.add(HideSuggestedAppsSettingItem(context))
        itemList.add(TypeQuickSwitchSettingItem(context))
        itemList.add(FixHistoryCountSettingItem(context))
        // drop(1) skips the first entry, the master taskbar toggle, so that toggle stays available
        // while the taskbar is off. If the toggle were moved away from index 0, it would be gated
        // on its own state.
        itemList.asSequence().drop(1).forEach {
            it.setPreCondition { isTaskbarEnabled() }
        }

        return itemList
    }

    private fun isTaskbarEnabled(): Boolean {
        // The return value is not used, because the result is read back from enabledProperty after
        // this call; a null value counts as off.
        propertyDataSource.get(enabledProperty)
        return enabledProperty.boolean ?: false
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        val groupLabel = context.getString(R.string.task_bar)

        return GtsItemSupplierGroupBuilder(groupLabel).apply {
            items.asSequence().filter { it.isOptionEnabled(context) }.forEach {
                add(it.getGtsItemSupplier(context))
            }
        }.build()
    }

    override fun hasEnabledItems(): Boolean {
        // Returns false when Home Up is off; while the taskbar is off only the master toggle, which
        // has no precondition, is offered.
        if (!isGlobalHomeUpEnabled(context)) return false
        return items.any { it.isOptionEnabled(context) }
    }

    override fun setGtsItem(gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, resultCallback: ResultCallback): Boolean {
        return try {
            // first() throws NoSuchElementException when no key matches, and the catch below turns
            // that into false. If two items share a key, only the first one is used.
            items.asSequence().filter {
                TextUtils.equals(gtsItem.key, it.key)
            }.first().also {
                if (isGlobalHomeUpEnabled(context)) {
                    it.setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
                } else {
                    // This exception is not caught here, so it reaches the caller.
                    throw MasterOptionDisabledException(gtsItem)
                }
            }
            // True means a matching item was found and called, not that the item's own update
            // succeeded.
            true
        } catch (e: NoSuchElementException) {
            Log.d(TAG, "Not matched: ${gtsItem.key}")
            false
        }
    }

    companion object {
        private const val TAG = "TaskbarGtsItemSupplierGroup"
    }
}
