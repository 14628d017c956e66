/*
 * Detects a Samsung device by comparing Build.MANUFACTURER to SAMSUNG while ignoring case.
 */
package com.samsung.android.gtscell.utils

import android.os.Build

internal object Config {

    private val BUILD_MANUFACTURER = Build.MANUFACTURER
    private const val SAMSUNG: String = "SAMSUNG"

    fun isSamsungDevice() = BUILD_MANUFACTURER.equals(SAMSUNG, true)

}
