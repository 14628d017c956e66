/*
 * Names the three kinds of parent: alone, taskbar or hotseat bar.
 */
package com.cyrerel.ui.common.entity

enum class ParentType {
    ALONE,
    TASKBAR,
    HOTSEATBAR
}
