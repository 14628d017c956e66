package com.cyrerel.common.universalswitch

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.source.entity.BaseItem

/**
 * Actions run for the focused item. Members with empty bodies are optional no-ops; the abstract
 * ones must be implemented by every target.
 */
interface UniversalSwitchAction {
    fun uninstall(context: Context, item: BaseItem, componentName: ComponentName)

    fun moveNextPage(context: Context)

    fun addToHome(item: BaseItem) {}

    fun disable(context: Context, item: BaseItem, componentName: ComponentName)

    /**
     * Add a selected item to the existing folder.
     *
     * @param sourceView the selected item
     * @param x xpos on the target grid
     * @param y ypos on the target grid
     */
    fun addToFolder(sourceView: View, x: Int, y: Int, moveOther: Boolean = false) {}

    fun movePreviousPage(context: Context)

    /**
     * Create a folder to place the selected item and the target item in it.
     *
     * @param sourceView the selected item
     * @param x xpos on the target grid
     * @param y ypos on the target grid
     */
    fun createFolder(sourceView: View, x: Int, y: Int, moveOther: Boolean = false) {}

    /**
     * The caller acts on the result: an empty string stops the move, ACTION_MOVE_TO_OTHER sends
     * the item to the other space, and any other string is sent through the binder in the bundle.
     */
    fun moveThis(sourceView: View, x: Int, y: Int, moveOther: Boolean): String {
        return ""
    }

    fun moveItem(sourceView: View, x: Int, y: Int, moveOther: Boolean = false) {}

    /**
     * Send the selected item will be moved to the other space.
     *
     * @param sourceView the selected item
     */
    fun sendMoveToOther(isStart: Boolean, sourceView: View, bundle: Bundle) {}

    fun removeFromHome(item: BaseItem) {}

    fun removeItem(sourceView: View?) {}

    /**
     * Delete a folder.
     *
     * @param item folder to remove
     */
    fun deleteFolder(item: BaseItem) {}

    fun openHomeOptions(context: Context)

    /**
     * Open QuickOption.
     *
     * @param view anchor view
     * @param anchorInfo anchorInfo
     */
    fun openQuickOptions(view: View, anchorInfo: PopupAnchorInfo) {}

    /**
     * Not called from operateUniversalSwitchAction; callers invoke it directly.
     */
    fun checkPosition(sourceView: View, bundle: Bundle)
}
