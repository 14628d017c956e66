/*
 * Works as a plain function, usable as awaitRecentsOpening's reset, that logs and restores the
 * space root view to full scale and opacity.
 */
package com.cyrerel.ui.common.entity

import com.cyrerel.common.log.info
import com.cyrerel.common.utils.scale

class RecentsResetAction(
    private val component: CyreRelUIComponent
) : () -> Unit {
    override fun invoke() {
        component.info("reset complete")
        component.spaceRootView.scale = 1.0f
        component.spaceRootView.alpha = 1.0f
    }
}
