/*
 * A Boolean check that reports whether the current user ID is a Knox ID.
 */
package com.cyrerel.ui.common.parser

import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.isKnoxId

internal object IsKnoxModeCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return isKnoxId(UserHandleWrapper.getMyUserId())
    }
}
