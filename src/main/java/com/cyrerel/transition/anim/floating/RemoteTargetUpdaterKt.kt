/*
 * Reading update returns the single shared UpdateInfo, not one kept per target. Writing stores it,
 * then sets matrix, alpha, crop, corner radius, an optional top layer and show on this target's
 * leash through v.transaction.
 */
@file:JvmName("RemoteTargetUpdaterKt")

package com.cyrerel.transition.anim.floating

import android.view.RemoteAnimationTarget

var RemoteAnimationTarget.update: UpdateInfo
    get() = RemoteTargetUpdater().info
    set(v) {
        RemoteTargetUpdater().info = v
        v.transaction.forSurface(leash)
            .setMatrix(v.asMatrix())
            .setAlpha(v.alpha)
            .setWindowCrop(v.crop)
            .setCornerRadius(v.cornerRadius).apply {
                if (v.bringToFront) {

                    setLayer(Int.MAX_VALUE)
                }
            }
            .setShow()
    }
