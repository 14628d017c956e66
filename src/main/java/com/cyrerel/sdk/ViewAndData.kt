/*
 * Pairs an optional View with a boolean result kept in a private Bundle.
 */
package com.cyrerel.sdk

import android.os.Bundle
import android.view.View

data class ViewAndData (
    val view: View?,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    private val bundle = Bundle()
    fun putResult(result: Boolean) {
        bundle.putBoolean(RESULT_KEY, result)
    }

    /**
     * Yields defaultValue until putResult runs.
     */
    fun getResult(defaultValue: Boolean = true): Boolean = bundle.getBoolean(RESULT_KEY, defaultValue)

    companion object {
        private const val RESULT_KEY = "result"
    }
}
