/*
 * Mutable per-feature record: latest error flag plus accumulated messages, initially empty.
 */
package com.cyrerel.common.exceptionhandler

data class LauncherExceptionResultData(
    var error: Boolean = false,
    val message: ArrayList<String> = ArrayList(),
)
