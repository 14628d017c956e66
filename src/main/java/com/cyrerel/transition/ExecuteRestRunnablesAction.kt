package com.cyrerel.transition

import com.cyrerel.common.log.info
import com.cyrerel.transition.utils.RunnableList

/**
 * Run and destroy every runnable left in [list], logging when there are any.
 */
private class ExecuteRestRunnablesAction(
    private val list: RunnableList,
    private val manager: ShellTransitionManager,
) {
    suspend operator fun invoke() {
        // Log only when runnables remain, so an empty list is destroyed without a log line.
        if (!list.isEmpty()) manager.info("executeRestRunnables")
        list.executeAllAndDestroy()
    }
}
