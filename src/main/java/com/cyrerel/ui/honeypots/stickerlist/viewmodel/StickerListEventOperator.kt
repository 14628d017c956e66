/*
 * Queues sticker package operations from any thread and later replays them in order inside a
 * coroutine. Callers add operations with pendingStickerPackageOperation, and
 * runPendingStickerPackageOperation drains the queue under the same lock, so each queued operation
 * is handed out by at most one run.
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerPackageOperation
import javax.inject.Inject
import kotlin.reflect.KSuspendFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StickerListEventOperator @Inject constructor() : LogTag {
    override val TAG: String = "StickerListEventOperator"

    /**
     * Adding and draining both synchronize on this list, so it must only be touched inside those
     * locked blocks.
     */
    private val pendingStickerPackageOperation = mutableListOf<StickerPackageOperation>()

    fun pendingStickerPackageOperation(packageOperation: StickerPackageOperation) = synchronized(pendingStickerPackageOperation) {
        info("pendingStickerPackageOperation $packageOperation")
        pendingStickerPackageOperation.add(packageOperation)
    }

    fun runPendingStickerPackageOperation(
        scope: CoroutineScope,
        eventOperation: KSuspendFunction1<StickerPackageOperation, Unit>
    ) {
        // The snapshot is taken before launching, so operations queued after this point wait for
        // the next run instead of joining this one.
        val operations = getPendingStickerPackageOperations()
        if (operations.isEmpty()) {
            return
        }
        scope.launch {
            info("runPendingStickerListPackageOperation ${operations.size}")
            // Operations run one after another in insertion order, and each suspending call
            // finishes before the next one starts.
            operations.forEach { packageOperation ->
                eventOperation(packageOperation)
            }
            info("runPendingStickerListPackageOperation end")
        }
    }

    // Takes a snapshot of the pending operations and clears them
    private fun getPendingStickerPackageOperations(): List<StickerPackageOperation> {
        var operations = emptyList<StickerPackageOperation>()
        synchronized(pendingStickerPackageOperation) {
            if (pendingStickerPackageOperation.isNotEmpty()) {
                operations = pendingStickerPackageOperation.toList()
                pendingStickerPackageOperation.clear()
            }
        }
        return operations
    }
}
