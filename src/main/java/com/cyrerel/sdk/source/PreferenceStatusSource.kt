/*
 * Stores and reads a boolean status flag per preference string.
 */
package com.cyrerel.sdk.source

interface PreferenceStatusSource {

    fun setPreferenceStatus(pref: String, value: Boolean)

    fun getPreferenceStatus(key: String): Boolean
}
