/*
 * Holds one entry of a share target row, built in one of three ways: as an empty placeholder for a
 * row position, from a ChooserTarget, or from a resolved activity. Each non-empty constructor
 * fills the component, label, package and activity names, icon and row position. The ChooserTarget
 * path also falls back to a dynamic launcher shortcut for its icon. Items match by component and
 * label, and the hash mixes the same two fields.
 */
package com.samsung.android.app.evnonor.structure

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Process
import android.service.chooser.ChooserTarget

class DirectAppTargetItem {

    /**
     * Seeds hashCode; it is the same string for every item, so it changes each hash alike and
     * never which items collide.
     */
    val tag = "DirectAppTargetItem"

    // 4 marks an empty item
    var viewType: Int = 4
        /**
         * Only constructors assign it: the ChooserTarget path sets 2, the resolved-activity path
         * takes the caller's type, and the placeholder path keeps the default.
         */
        private set

    // for empty list
    var isEmpty = false
        /**
         * Becomes true only through the row-only constructor.
         */
        private set

    // where item is placed in list
    var rowPosition = -1

    var componentName: ComponentName? = null

    // label for app.
    var label: String? = null
    var isShortcut = false

    var packageName: String? = null
    var activityName: String? = null
    var score = 0.0
    var icon: Drawable? = null

    private var isSavedData = false

    /**
     * Placeholder: component, label, names and icon stay null and viewType stays 4.
     */
    constructor(rowPosition: Int) {
        isEmpty = true
        this.rowPosition = rowPosition
    }

    /**
     * The component from the target is read with !!, so a target without one throws
     * NullPointerException.
     */
    constructor(chooserTarget: ChooserTarget, context: Context, isShortcut: Boolean, rowPosition: Int) {

        componentName = chooserTarget.componentName
        viewType = 2
        label = chooserTarget.title.toString()
        this.isShortcut = isShortcut
        packageName = componentName!!.packageName
        activityName = componentName!!.className
        this.rowPosition = rowPosition
        // The target's own icon wins; only when it has none is a shortcut looked up by the id in
        // its extras.
        if (chooserTarget.icon != null) {
            icon = chooserTarget.icon.loadDrawable(context)
        } else {
            val extra = chooserTarget.intentExtras
            if ((extra != null
                            ) && (extra.containsKey(Intent.EXTRA_SHORTCUT_ID))
            ) {
                val shortcutId = extra.getCharSequence(Intent.EXTRA_SHORTCUT_ID)
                val launcherApp =
                    context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                val query = LauncherApps.ShortcutQuery()
                query.setPackage(chooserTarget.componentName.packageName)
                query.setShortcutIds(listOf<String>(shortcutId.toString()))
                // Only dynamic shortcuts match, so a pinned or manifest shortcut with the same id
                // gives no icon.
                query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC)
                // Searches the calling user's profile only.
                val shortcuts = launcherApp.getShortcuts(query, Process.myUserHandle())
                if ((shortcuts != null && shortcuts.size > 0)
                ) {
                    // Takes the first match; with no match the icon stays null.
                    icon = launcherApp.getShortcutIconDrawable(shortcuts.get(0), 0)
                }
            }
        }
    }

    /**
     * The label comes from the application, not the activity, so two activities of one app get the
     * same label.
     */
    constructor(displayResolveInfo: DisplayResolveInfo, context: Context, isShortcut: Boolean, type: Int, rowPosition: Int) {
        componentName = displayResolveInfo.resolvedComponentName
        this.viewType = type
        val resolveInfo: ResolveInfo = displayResolveInfo.getResolveInfo()
        val actInfo = resolveInfo.activityInfo
        val pm = context.getPackageManager()
        if (componentName != null) {
            icon = pm.getActivityIcon(componentName!!)
        }
        label = pm.getApplicationLabel(actInfo.applicationInfo).toString()
        this.isShortcut = isShortcut
        packageName = componentName!!.packageName
        activityName = componentName!!.className
        this.rowPosition = rowPosition
    }

    /**
     * Two items match when both component and label match, so one component under two labels
     * counts as two items.
     */
    override fun equals(other: Any?): Boolean {
        val item = other as DirectAppTargetItem
        return (this.componentName ==
                item.componentName) && (this.label == item.label)
    }

    /**
     * Folds component and label with 31, the same fields equals compares; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + (componentName?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
