/*
 * Bundles what starting a recents transition needs: the intent, the animation listener and flags
 * for key trigger, recents start and home placement.
 */
package com.cyrerel.sdk.source.entity

import android.content.Intent
import com.android.systemui.shared.system.RecentsAnimationListener

data class StartTransition (
    val byKey: Boolean,
    val isRecentsStart: Boolean = false,
    val intent: Intent,
    val listener: RecentsAnimationListener,
    val homeIsOnTop: Boolean,
): RecentsTransitionData()
