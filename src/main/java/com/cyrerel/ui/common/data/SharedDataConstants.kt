/*
 * Holds shared string keys and integer codes for exchanging workspace, grid, stacked-widget,
 * floating-taskbar and clean-up state between components. They sit in a companion object, so
 * callers read them as SharedDataConstants.NAME without creating an instance.
 */
package com.cyrerel.ui.common.data

class SharedDataConstants {
    companion object {
        const val WORKSPACE_SIZE_KEY = "workspaceSize"
        /**
         * Joins grid dimensions into one string, so 5 and 6 become "5x6".
         */
        const val GRID_SEPARATOR = "x"
        const val WORKSPACE_CURRENT_GRID_KEY = "workspaceCurrentGrid"
        const val WORKSPACE_ORIENTATION = "workspaceOrientation"
        const val WORKSPACE_SHARED_STATE = "GetWorkspaceLayoutParameter"
        const val HOTSEAT_APP_PACKAGES = "hotseatPackages"
        const val WORKSPACE_ITEM_STYLE = "GetWorkspaceItemStyle"
        const val WORKSPACE_IS_PLUS_PAGE = "IsPlusPage"
        const val WORKSPACE_IS_MINUSONE_PAGE = "IsMinusOnePage"
        const val WORKSPACE_IS_DISCOVER_PAGE_VISIBLE = "IsDiscoverPageVisible"
        const val WORKSPACE_IS_DISCOVER_PAGE_TOTALLY_SHOWN = "IsDiscoverPageTotallyShown"
        const val WORKSPACE_CURRENT_PAGE = "workspaceCurrentPage"
        const val WORKSPACE_NEXT_PAGE = "workspacePageScrolling"
        const val OPEN_FOLDER_TYPE = "open_folder_type"
        /**
         * These are the two outcomes of a grid change, keep or discard.
         */
        const val SAVE_GRID_CHANGE = "save"
        const val CANCEL_GRID_CHANGE = "cancel"

        const val VERTICALLY_SCROLLABLE = 1
        const val HORIZONTALLY_SCROLLABLE = 2

        /**
         * Key names for the fields of a stacked widget: its id, component, user, label and child
         * components.
         */
        const val CURRENT_STACKED_WIDGET_ID = "widgetId"
        const val STACKED_WIDGET_COMPONENT_KEY = "component"
        const val STACKED_WIDGET_USER_ID = "user"
        const val STACKED_WIDGET_LABEL_KEY = "label"
        const val STACKED_WIDGET_CHILDREN_COMPONENT_KEY = "childrenComponent"
        /**
         * Floating-taskbar modes: 0 keeps the taskbar open, and 1 to 3 close it normally,
         * immediately or temporarily.
         */
        const val MAINTAIN_FLOATING_TASKBAR = 0
        const val CLOSE_FLOATING_TASKBAR = 1
        const val IMMEDIATE_CLOSE_FLOATING_TASKBAR = 2
        const val TEMPORARY_CLOSE_FLOATING_TASKBAR = 3

        const val TASKBAR_HIDE = 0
        const val TASKBAR_SHOW = 1

        /**
         * Clean-up event codes run from 0 to 3 through start, cancel, apply and exit.
         */
        const val START_CLEAN_UP_EVENT = 0
        const val CANCEL_CLEAN_UP_EVENT = 1
        const val APPLY_CLEAN_UP_EVENT = 2
        const val EXIT_CLEAN_UP_EVENT = 3

    }
}
