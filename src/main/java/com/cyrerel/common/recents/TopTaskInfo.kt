/*
 * Declares a single accessor that returns a task's integer identifier.
 */
package com.cyrerel.common.recents

interface TopTaskInfo {

    fun taskId(): Int

}
