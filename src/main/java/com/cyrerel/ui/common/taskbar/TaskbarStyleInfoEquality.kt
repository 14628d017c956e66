/*
 * Function object that treats two TaskbarStyleInfo values as equal exactly when their equals check
 * agrees.
 */
package com.cyrerel.ui.common.taskbar

internal object TaskbarStyleInfoEquality :
    (TaskbarControllerImpl.TaskbarStyleInfo, TaskbarControllerImpl.TaskbarStyleInfo) -> Boolean {
    override fun invoke(old: TaskbarControllerImpl.TaskbarStyleInfo, new: TaskbarControllerImpl.TaskbarStyleInfo): Boolean {
        return old == new
    }
}
