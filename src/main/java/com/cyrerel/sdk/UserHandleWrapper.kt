/*
 * Forwards to UserHandle statics and the user id of a handle, without holding any state.
 */
package com.cyrerel.sdk

import android.os.UserHandle

object UserHandleWrapper {
    fun getUserHandle(id: Int): UserHandle = UserHandle.of(id)
    fun getIdentifier(user: UserHandle): Int = user.identifier
    fun getMyUserId(): Int = UserHandle.myUserId()
    fun getCallingUserId(): Int = UserHandle.getCallingUserId()
    /**
     * Derives the user id from an app uid; for example, uid 1010123 gives user 10.
     */
    fun getUserId(uid: Int): Int = UserHandle.getUserId(uid)
    fun getAll(): UserHandle = UserHandle.ALL
    /** SEM_CURRENT stands for the current user. */
    fun getCurrent(): UserHandle = UserHandle.CURRENT
}
