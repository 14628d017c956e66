/*
 * Stores the latest alpha progress, and on each update launches a coroutine on the injected scope
 * and dispatcher that emits it unchanged to a shared flow with no replay. The coroutine reads the
 * field when it runs rather than when it was launched. A log line is written only when the value
 * is exactly 0 or 1.
 */
package com.cyrerel.ui.recents.progress

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Singleton
class FadingEdgeEffectProgressRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : FadingEdgeEffectProgressRepository, LogTag {

    override val TAG = "FadingEdgeEffectProgressRepositoryImpl"

    private var alphaProgress = 0f

    override val progress = MutableSharedFlow<Float>()

    override fun updateProgress(progress: Float) {
        alphaProgress = progress
        emitProgress()
    }

    private fun emitProgress() {
        scope.launch(mainImmediateDispatcher) {
            progress.emit(alphaProgress)
            printLog()
        }
    }

    private fun printLog() {
        if (alphaProgress == 0f || alphaProgress == 1f) {
            info("alphaProgress: $alphaProgress")
        }
    }
}
