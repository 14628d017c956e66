package com.cyrerel.common.utils

import android.os.Process
import android.os.UserHandle

import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.isDualAppId
import com.cyrerel.sdk.isSecureFolderId

object PersonUtils {
    private const val MIN_BBC_ID: Int = 195
    private const val MAX_BBC_ID: Int = 199

    /**
     * True for a user other than the current one that is not a Secure Folder, BBC container or dual app user
     */
    val UserHandle.isWorkspaceUserId: Boolean
        get() = UserHandleWrapper.getIdentifier(this).let { id ->
            Process.myUserHandle() != this && !isSecureFolderId(id) && !id.isBBCContainer() && !isDualAppId(id)
        }

    /**
     * Ids 195 through 199 inclusive. until with MAX_BBC_ID + 1 keeps 199 in range.
     */
    private fun Int.isBBCContainer(): Boolean = this in MIN_BBC_ID until (MAX_BBC_ID + 1)

}
