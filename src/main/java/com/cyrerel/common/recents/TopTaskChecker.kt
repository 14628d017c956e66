/*
 * Declares two read-only Boolean flags that classify a task as home or recents.
 */
package com.cyrerel.common.recents

interface TopTaskChecker {

    val isHomeTask: Boolean

    val isRecentsTaks: Boolean
}
