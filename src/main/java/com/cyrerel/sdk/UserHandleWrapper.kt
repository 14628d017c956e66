package com.cyrerel.sdk

import android.os.UserHandle

object UserHandleWrapper {
    fun getUserHandle(id: Int): UserHandle = UserHandle.semOf(id)
    fun getIdentifier(user: UserHandle): Int = user.semGetIdentifier()
    fun getMyUserId(): Int = UserHandle.semGetMyUserId()
    fun getCallingUserId(): Int = UserHandle.semGetCallingUserId()
    fun getUserId(uid: Int): Int = UserHandle.semGetUserId(uid)
    /**
     * SEM_ALL stands for all users, not one user id.
     */
    fun getAll(): UserHandle = UserHandle.SEM_ALL
}
