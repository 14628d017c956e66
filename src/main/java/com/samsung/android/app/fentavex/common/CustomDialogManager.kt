/*
 * Declares a boolean getter and a setter taking an exists flag.
 */
package com.samsung.android.app.fentavex.common

interface CustomDialogManager {
    fun get(): Boolean
    fun set(exists: Boolean)
}
