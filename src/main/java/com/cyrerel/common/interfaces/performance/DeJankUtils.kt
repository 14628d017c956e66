/*
 * Posts DeJankRunnables after traversal; doFrame takes a frame time in nanoseconds.
 */
package com.cyrerel.common.interfaces.performance

import com.cyrerel.common.data.performance.DeJankRunnable

interface DeJankUtils {
    fun postAfterTraversal(deJankRunnable: DeJankRunnable)
    fun doFrame(frameTimeNanos: Long)
}
