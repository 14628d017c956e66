/*
 * Receives home and search key clicks; search handling defaults to doing nothing.
 */
package com.cyrerel.sdk

interface KeyEventActionReceiver {
    fun onHomeKeyClick()
    fun onSearchKeyClick() { }
}
