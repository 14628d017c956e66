/*
 * Identifies a package per user; equality and hashing use both fields.
 */
package com.cyrerel.sdk.source.entity

import android.os.UserHandle

data class PackageKey(val packageName: String, val user: UserHandle) {
    override fun toString(): String = "PK(p='$packageName', u=$user)"
}
