/*
 * Gathers the resource ids used for accessibility custom actions, the kinds of move target, and
 * the reasons a move ends; INVALID_VALUE means no action.
 */
package com.cyrerel.ui.common.accessibility

import com.cyrerel.ui.common.R

object CustomAction {
    const val INVALID_VALUE = -1
    val MOVE: Int = R.id.accessibility_custom_action_0
    val REMOVE_FROM_HOME: Int = R.id.accessibility_custom_action_1
    val ADD_TO_HOME_SCREEN: Int = R.id.accessibility_custom_action_2
    val DISABLE: Int = R.id.accessibility_custom_action_3
    val UNINSTALL: Int = R.id.accessibility_custom_action_4
    val MOVE_TO_HOME: Int = R.id.accessibility_custom_action_5
    val MOVE_TO_APPLIST: Int = R.id.accessibility_custom_action_6

    enum class MoveType {
        MOVE_TO_POINT, MAKE_FOLDER, MOVE_TO_FOLDER
    }

    /**
     * endMoveItem defaults to ETC, and the touch helper passes SELF after a click.
     */
    enum class EndReason {
        SELF, PAIR, ETC
    }
}
