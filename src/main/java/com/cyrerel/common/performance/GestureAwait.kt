/*
 * A singleton LauncherAnimationAwait whose prepare() sets the inherited refCnt to zero under the
 * instance lock before running the base preparation.
 */
package com.cyrerel.common.performance

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class GestureAwait @Inject constructor(
    override val scope: CoroutineScope
) : LauncherAnimationAwait() {
    override val TAG = "GestureAwait"

    @Synchronized
    override fun prepare(timeout: Long) {
        refCnt = 0
        super.prepare(timeout)
    }
}
