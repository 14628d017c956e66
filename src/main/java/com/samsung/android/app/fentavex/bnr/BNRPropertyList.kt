/*
 * Gathers one instance of every class nested inside each launcher plugin's Property type, grouped
 * per plugin, and exposes them as a single combined list. The init block fills the seven group
 * lists by reflection. Nothing else in the class writes to them. fullPropertyList then
 * concatenates the groups in a fixed order on every read, including the taskbar group only when
 * Rune.HOME_SUPPORT_TASKBAR is set.
 */
package com.samsung.android.app.fentavex.bnr

import com.cyrerel.common.Rune
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class BNRPropertyList {

    private val masterPlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val homePlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val backupPlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val syreVelPlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val gesturePlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val taskbarPlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()
    private val edgePanelPlugin: ArrayList<V2Plugin.BaseProperty> = ArrayList()

    init {
        masterPlugin.addPropertyList<MasterPlugin.Property>()
        homePlugin.addPropertyList<HomePlugin.Property>()
        backupPlugin.addPropertyList<BackupPlugin.Property>()
        syreVelPlugin.addPropertyList<SyreVelPlugin.Property>()
        gesturePlugin.addPropertyList<GesturePlugin.Property>()
        taskbarPlugin.addPropertyList<TaskbarPlugin.Property>()
        edgePanelPlugin.addPropertyList<EdgePanelPlugin.Property>()
    }

    // Replaces the list content with one instance of each nested property class of T
    private inline fun <reified T : V2Plugin.BaseProperty> ArrayList<V2Plugin.BaseProperty>.addPropertyList(){
        // Clearing first makes a repeated call replace the group instead of appending duplicate
        // instances.
        this.clear()
        // newInstance needs a no-argument constructor and throws otherwise; the cast fails if a
        // nested class is not a BaseProperty, so three nested classes yield three instances.
        this.addAll(T::class.nestedClasses.map { it.java.newInstance() as V2Plugin.BaseProperty }.toList())
    }

    /**
     * Builds a new list on each read, so callers can change it without touching the groups, though
     * the property instances themselves are shared.
     */
    val fullPropertyList : ArrayList<V2Plugin.BaseProperty> get() {
        val fullPropertyList: ArrayList<V2Plugin.BaseProperty> = ArrayList()

        fullPropertyList.addAll(masterPlugin)
        fullPropertyList.addAll(homePlugin)
        fullPropertyList.addAll(backupPlugin)
        fullPropertyList.addAll(syreVelPlugin)
        fullPropertyList.addAll(gesturePlugin)
        // With the taskbar rune false, taskbar properties are omitted and the edge panel group
        // follows gesture directly.
        if (Rune.HOME_SUPPORT_TASKBAR) {
            fullPropertyList.addAll(taskbarPlugin)
        }
        fullPropertyList.addAll(edgePanelPlugin)

        return fullPropertyList
    }
}
