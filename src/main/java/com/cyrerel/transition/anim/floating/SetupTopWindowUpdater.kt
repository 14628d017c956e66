/*
 * Builds one surface transaction that places every remote animation target for the current frame,
 * then schedules it on the applier. Apps whose mode matches the target mode follow the player's
 * output geometry, either through the multi-target helper or a single crop, scale and offset
 * update. Other apps only get an alpha, and dock divider windows among the non-app targets are
 * hidden.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.PointF
import android.view.RemoteAnimationTarget
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.floating.FloatingAnimator.Player
import com.cyrerel.transition.anim.floating.MultiTargetsUpdateInfo.Companion.multiTargetsUpdateInfo
import com.cyrerel.transition.utils.SurfaceTransaction
import com.cyrerel.transition.utils.SurfaceTransactionApplier

internal class SetupTopWindowUpdater(
    private val targetApps: List<RemoteAnimationTarget>,
    private val nonApps: Array<RemoteAnimationTarget>?,
    private val applier: SurfaceTransactionApplier,
    private val targetInfo: TransitionTargets,
    private val player: Player
) {
    operator fun invoke() {
        val tx = SurfaceTransaction()
        // Every update shares tx, so all window changes are applied together by the single
        // scheduleApply call at the end.
        for (i in targetApps.indices.reversed()) {
            val app = targetApps[i]
            val updateInfo: UpdateInfo = if (app.mode == targetInfo.targetMode) {
                if (player.isMultiTargets) {
                    app.multiTargetsUpdateInfo(
                        tx, player.outputData,
                        player.multiTargetInsets, player.isForward
                    )
                } else {
                    // Subtracting the scaled crop offset puts the crop's top-left at the output
                    // position: x 100, cropRect.left 20 and scale 0.5 give a window x of 90.
                    UpdateInfo(
                        tx, PointF(
                            player.outputData.x - player.outputData.cropRect.left * player.outputData.scale,
                            player.outputData.y - player.outputData.cropRect.top * player.outputData.scale
                        ),
                        player.outputData.cropRect, player.outputData.scale, player.outputData.windowAlpha,
                        player.outputData.radius
                    )
                }
            } else {
                // Other apps stay fully visible, except during a forward multi-target animation in
                // fixed orientation, when they become transparent.
                UpdateInfo(
                    tx,
                    alpha = if (player.isMultiTargets && player.isForward && player.isFixedOrientation) 0.0f else 1.0f
                )
            }
            app.update = updateInfo
        }

        // 2034: dock divider window type
        nonApps?.filter { v ->
            v.windowType == 2034
        }?.forEach {
            // Zero scale and zero alpha hide the divider for the whole animation.
            it.update = UpdateInfo(tx, scale = 0.0f, alpha = 0.0f)
        }
        applier.scheduleApply(tx)
    }
}
