/*
 * Exposes the launcher's plugin settings to the GTS cell framework. On attach, it sets up plugin
 * default values and fills `itemGroup` with eight supplier groups. Group queries and incoming
 * items are served from that list. Each incoming item is offered to the groups in order until one
 * accepts it, and thrown exceptions are turned into `Ignore` or `Error` results. Finishing a set
 * run writes a flag to private preferences. Reset turns the master enabled property off, and the
 * user-config listing names the settings areas that differ from their defaults, but only while
 * that master property is on.
 */
package com.samsung.android.app.fentavex.gts

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ProviderInfo
import android.util.Log
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.bnr.BnrGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.edgepanel.EdgePanelGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.folder.FolderGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.general.GeneralGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.gesture.GestureGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.homescreen.HomeScreenGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.taskbar.TaskbarGtsItemSupplierGroup
import com.samsung.android.app.fentavex.gts.syrevel.SyreVelGtsItemSupplierGroup
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.gtscell.GtsCellProvider
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.cell.ResettableUserConfigItem
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.getBoolean
import java.util.NoSuchElementException
import java.util.stream.Collectors

class HomeUpGtsCellProvider : GtsCellProvider() {

    companion object {
        private const val TAG = "HomeUpGtsCellProvider"
        const val GTS_DONE = "gts_done"
    }

    /**
     * `requireContext()` throws if the provider has no context yet, so this must first be read
     * after `attachInfo`.
     */
    private val prefs: SharedPreferences by lazy {
        requireContext().getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE)
    }

    /**
     * A single instance is shared by `resetUserConfigItems` and `getUserConfigItems`. Reset writes
     * through this object; the listing reads through `load`, which may return a different object.
     */
    private val masterProperty by lazy { MasterPlugin.Property.EnabledProperty() }
    /**
     * Empty until `attachInfo` runs. Its order sets which group gets the first chance to handle an
     * item in `setGtsItem`.
     */
    private val itemGroup: MutableList<HomeUpGtsItemSupplierGroup> = mutableListOf()

    override fun attachInfo(context: Context?, info: ProviderInfo) {
        super.attachInfo(context, info)
        // Runs before the groups are built, so the default-value supplier is initialized by the
        // time any group constructor runs.
        V2Plugin.DefaultValueSupplier.init(requireContext())
        // Clearing first keeps a repeated attach from registering every group twice.
        itemGroup.clear()
        itemGroup.addAll(buildGtsItemSupplierGroup())
    }

    /**
     * The order of these eight groups is the priority order used by `setGtsItem`.
     */
    private fun buildGtsItemSupplierGroup(): List<HomeUpGtsItemSupplierGroup> {
        val items = mutableListOf<HomeUpGtsItemSupplierGroup>()

        items.add(GeneralGtsItemSupplierGroup(requireContext()))
        items.add(HomeScreenGtsItemSupplierGroup(requireContext()))
        items.add(FolderGtsItemSupplierGroup(requireContext()))
        items.add(BnrGtsItemSupplierGroup(requireContext()))
        items.add(SyreVelGtsItemSupplierGroup(requireContext()))
        items.add(GestureGtsItemSupplierGroup(requireContext()))
        items.add(TaskbarGtsItemSupplierGroup(requireContext()))
        items.add(EdgePanelGtsItemSupplierGroup(requireContext()))

        return items
    }

    /**
     * `category` is not used. Groups whose `hasEnabledItems()` is false are dropped; each
     * remaining group contributes its `gtsEnabledItemGroup()`.
     */
    override fun getGtsItemGroups(category: String): List<GtsItemSupplierGroup> {
        return itemGroup.stream()
            .filter { group -> group.hasEnabledItems() }
            .map { group -> group.gtsEnabledItemGroup() }
            .collect(Collectors.toList())
    }

    override fun setGtsItem(
        fromCategory: String,
        fromItem: GtsItem,
        fromConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        Log.d(TAG, "setGtsItem: ${fromItem.key}=${fromItem.typedValue}")
        try {
            // The stream is lazy and `findFirst` stops at the first match, so `group.setGtsItem`
            // runs on each group in order only until one returns true. For a group that returns
            // true, this method sends no result of its own. Exceptions thrown by any group's
            // `setGtsItem` leave the stream and reach the catches below.
            itemGroup.stream()
                .filter { group -> group.setGtsItem(fromItem, fromConfiguration, resultCallback) }
                .findFirst()
                .orElseThrow { NoSuchElementException() }
                .let { group -> Log.d(TAG, "handled: ${fromItem.key} by $group") }
        } catch (e: NoSuchElementException) {
            // Reached when every group returned false. A `NoSuchElementException` thrown inside a
            // group also lands here.
            Log.d(TAG, "Not matched: ${fromItem.key}")
            resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, "Not matched"))
        } catch (e: MasterOptionDisabledException) {
            Log.d(TAG, "Not able to set: $e")
            resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.DEPENDENT_ITEM, "Master options is disabled"))
        } catch (e: CompatibleException) {
            // A compatibility mismatch is reported as `Ignore` instead of an `Error`.
            val message = e.message ?: "unknown"
            Log.d(TAG, message)
            resultCallback.onResult(GtsItemResult.Ignore(fromItem.key, message))
        } catch (e: FormFactorDiffException) {
            val message = e.message ?: "unknown"
            Log.d(TAG, message)
            resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_FORM_FACTOR, message))
        } catch (e: UnsupportedValueException) {
            val message = e.message ?: "unknown"
            Log.d(TAG, message)
            resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, message))
        } catch (e: Exception) {
            // Must stay the last catch, since Kotlin uses the first matching clause and this one
            // would swallow every specific case above.
            Log.d(TAG, "Exception occurred: ${fromItem.key}, $e")
            resultCallback.onResult(GtsItemResult.Error(fromItem.key, GtsItemResult.ErrorReason.FATAL, e.toString()))
        }
    }

    override fun onSetGtsItemFinished(category: String) {
        // `apply()` writes asynchronously, so the flag may not yet be on disk when this method
        // returns.
        prefs.edit().putBoolean(GTS_DONE, true).apply()
        Log.i(TAG, "onSetGtsItemFinished")
    }

    override fun resetUserConfigItems(resultCallback: ResultCallback) {
        // Only the master enabled property is reset; other properties keep their stored values.
        // `save` does nothing without a context, yet `ResetPass` is still reported.
        with(masterProperty) {
            value = false
            save(this)
        }
        resultCallback.onResult(GtsItemResult.ResetPass)
        Log.i(TAG, "resetUserConfigItems")
    }

    override fun getUserConfigItems(): List<UserConfigItem> {
        // With no context, nothing can be loaded, so an empty list is returned.
        if (context == null) {
            return mutableListOf()
        }

        return mutableListOf<UserConfigItem>().also {
            // Comparing with `== true` makes a null boolean behave like false.
            if (load(masterProperty).getBoolean() == true) {
                // These five checks test the same `HomePlugin.Property` set, so the five
                // home-related labels are all added or none are.
                checkResettable<HomePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.homescreen))
                }

                checkResettable<HomePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.appscreen))
                }

                checkResettable<HomePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.folder_setting))
                }

                checkResettable<HomePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.hotset_setting))
                }

                checkResettable<HomePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.icon_setting))
                }

                checkResettable<BackupPlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.bnr))
                }

                checkResettable<GesturePlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.gesture_setting))
                }

                checkResettable<SyreVelPlugin.Property> {
                    it.add(createUserConfigItem(this, R.string.syrevel))
                }
            }
        }
    }

    private fun createUserConfigItem(provider: HomeUpGtsCellProvider, id: Int): ResettableUserConfigItem {
        // Called only from `getUserConfigItems` after its null-context check.
        return ResettableUserConfigItem(provider.context!!.resources.getString(id))
    }

    /**
     * Without a context, the passed property is returned unchanged, carrying its in-memory value.
     */
    private fun load(property: V2Plugin.BaseProperty) = getContext()?.let { PlugInPropertyDataSource.getInstance(it).get(property) } ?: property
    private fun save(property: V2Plugin.BaseProperty): V2Plugin.BaseProperty {
        getContext()?.let { PlugInPropertyDataSource.getInstance(it).save(property) }
        return property
    }

    // Runs action when any user-configurable nested property of T differs from its default value.
    private inline fun <reified T : V2Plugin.BaseProperty> checkResettable(action: () -> Unit) {
        // Each nested class is created through its no-argument constructor and cast to
        // `BaseProperty`. A nested class without one, or of another type, throws here. Example: a
        // `GesturePlugin` property of a counted type with default true and stored false makes
        // `any` true, so the gesture label is added.
        with(T::class) {
            if (nestedClasses.map { load(it.java.newInstance() as V2Plugin.BaseProperty) }
                    .filter { it.type != V2Plugin.PropertyType.NONE && it.type != V2Plugin.PropertyType.NOTIFY && !it.isSystemData }
                    .any { it.value != it.default }
            ) {
                action.invoke()
            }
        }
    }
}
