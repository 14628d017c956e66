/*
 * Holds an item waiting to be placed, with its span, user and mutable placement fields. It can be
 * rebuilt from a semicolon-separated string or copied field by field.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.graphics.Point
import android.os.Process
import android.os.UserHandle
import android.view.View
import com.cyrerel.sdk.UserHandleWrapper

data class PendingItem(
    override val id: Int,
    val isShortcut: Boolean,
    val componentName: ComponentName,
    val spanX: Int,
    val spanY: Int,
    val user: UserHandle = Process.myUserHandle(),
    var cellX: Int = -1,
    var cellY: Int = -1,
    var pageId: Int = -1,
    var rank: Int = -1,
    var widgetId: Int = -1,
    var intent: Intent = Intent(),
    var activityInfo: LauncherActivityInfo? = null,
    var folderTargetView: View? = null,
    var widgetFromAddItemActivity: Boolean = false
) : BaseItem {
    companion object {
        private const val DIVIDER = ";"

        /**
         * Returns null unless there are exactly four parts: a flattened component, two integers
         * and a user id. For example, "pkg/.Main;2;1;10" gives spanX 2, spanY 1 and id -1. A
         * non-numeric part or a component that cannot be unflattened also gives null.
         */
        fun getItem(data: String, isShortcut: Boolean = false): PendingItem? {
            val get = data.split(DIVIDER)
            if (get.size != 4) return null

            return try {
                val cN = ComponentName.unflattenFromString(get[0])
                val cX = get[1].toInt()
                val cY = get[2].toInt()
                val user = UserHandleWrapper.getUserHandle(get[3].toInt())
                if (cN != null) PendingItem(-1, isShortcut, cN, cX, cY, user) else null
            } catch (e: NumberFormatException) {
                null
            }
        }

        /**
         * Passes every constructor field by position. intent, activityInfo and folderTargetView
         * are shared by reference, while the primitive placement fields can then change on one
         * item without affecting the other.
         */
        fun copy(item: PendingItem) =
            PendingItem(
                item.id, item.isShortcut, item.componentName, item.spanX, item.spanY,
                item.user, item.cellX, item.cellY, item.pageId, item.rank, item.widgetId,
                item.intent, item.activityInfo, item.folderTargetView, item.widgetFromAddItemActivity
            )
    }

    /**
     * Builds a new Point on each call, so changing the result leaves the item alone.
     */
    fun getSpan(): Point {
        return Point(spanX, spanY)
    }
}
