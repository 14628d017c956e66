/*
 * Groups string values for logging: a drag-and-drop requester extra key, its requester names, and
 * quit-source codes.
 */
package com.cyrerel.common.constants

object LoggingConstants {

    // drag and drop requester extra
    const val EXTRA_DRAG_AND_DROP_REQUESTER = "com.samsung.android.intent.extra.DRAG_AND_DROP_REQUESTER"
    const val DND_REQUESTER_TASKBAR_ALLAPPS = "taskbar_allapps"
    const val DND_REQUESTER_APPSEDGE_ALLAPPS = "appsEdge_allapps"

    // Quit source logging values
    const val VALUE_A = "a"
    const val VALUE_B = "b"
    /**
     * Codes repeat across constants ("1", "2"), so a logged value alone does not tell which
     * constant produced it.
     */
    const val QUIT_BY_TAP_IN_WIDGET_FOLDER = "2"
    const val QUIT_BY_BACK_KEY_IN_WIDGET = "1"
    const val QUIT_BY_BACK_KEY_IN_WIDGET_FOLDER = "1"
    const val QUIT_BY_HOME_KEY_IN_WIDGET = "2"
    const val QUIT_BY_HOME_KEY_IN_WIDGET_FOLDER = "3"


}
