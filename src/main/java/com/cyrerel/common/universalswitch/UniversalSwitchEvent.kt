/*
 * String constants shared between the universal switch menu handling and the other space that it
 * messages, grouped as menu names, menu types, bundle keys, item types, screens and a message key.
 * UniversalSwitchOperable compares incoming menu strings against the action names, reads grid
 * cells with KEY_X and KEY_Y, and sends moves to the other space under MESSAGE_MOVE_APP.
 */
package com.cyrerel.common.universalswitch

object UniversalSwitchEvent {
    //actionMenu
    const val ACTION_MOVE = "Move"
    const val ACTION_MOVE_THIS = "MOVE_THIS"
    const val ACTION_MOVE_DONE = "DONE"
    const val ACTION_UNINSTALL = "UNINSTALL"
    const val ACTION_MOVE_TO_RIGHT_PAGE = "MOVE_TO_RIGHT_PAGE"
    const val ACTION_MOVE_TO_LEFT_PAGE = "MOVE_TO_LEFT_PAGE"
    const val ACTION_ADD_TO_HOME = "ADD_TO_HOME"
    const val ACTION_QUICK_OPTIONS = "QUICK_OPTIONS"
    const val ACTION_DISABLE = "DISABLE"
    const val ACTION_ADD_TO_FOLDER = "ADD_TO_FOLDER"
    const val ACTION_REMOVE_FROM_HOME = "REMOVE_FROM_HOME"
    const val ACTION_DELETE_FOLDER = "DELETE_FOLDER"
    const val ACTION_CREATE_FOLDER = "CREATE_FOLDER"
    const val ACTION_HOME_OPTIONS = "HOME_OPTIONS"
    const val ACTION_REMOVE = "REMOVE"

    //actionMenu types
    const val ACTION_MOVE_TO_FOLDER = "Folder"
    /**
     * This has the same value as TYPE_APP, so an "App" string alone does not tell which group it
     * came from; compare it only within one group.
     */
    const val ACTION_MOVE_TO_APP = "App"
    /**
     * UniversalSwitchAction.moveThis returns this value to route a move to the other space through
     * sendMoveToOther instead of a MESSAGE_MOVE_APP message.
     */
    const val ACTION_MOVE_TO_OTHER = "MOVE_TO_OTHER"

    // keys
    const val KEY_TYPE = "EDIT_HOME"
    const val KEY_PACKAGE = "APP_PACKAGE"
    const val KEY_ACTION_MENU = "actionMenu"
    const val KEY_SCREEN = "ITEM_SCREEN"
    /**
     * Read with Bundle.getInt, so a missing key yields 0, the first cell.
     */
    const val KEY_X = "X"
    const val KEY_Y = "Y"
    const val KEY_APPS_VIEW_TYPE = "APPS_VIEW_TYPE"

    // types
    const val TYPE_HOME_FOLDER = "Home_Folder"
    const val TYPE_APPS_FOLDER = "Apps_Folder"
    const val TYPE_APP = "App"
    const val TYPE_WIDGET = "Widget"
    const val TYPE_SHORTCUT = "Shortcut"
    const val TYPE_SHORTCUT_HOME_ONLY = "Shortcut_HomeOnly"

    // screen
    const val SCREEN_HOME = "Home"
    const val SCREEN_APPS = "Apps"

    // target space
    const val MESSAGE_MOVE_APP = "MOVE_APP"
}
