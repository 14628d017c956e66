/*
 * Closed set of singleton drop locations, each holding a mutable id that starts at -1.
 */
package com.cyrerel.sdk

sealed class DropTarget {
    var id: Int = -1

    object Workspace : DropTarget()

    object Hotseat : DropTarget()

    object HomeFolder : DropTarget()

    object AppsList : DropTarget()

    object AppsFolder : DropTarget()

    object AppsDragGuide : DropTarget()

    object StackedWidgetEdit: DropTarget()
}
