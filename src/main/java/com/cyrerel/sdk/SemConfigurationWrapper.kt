/*
 * Reads and writes a Configuration's semDisplayDeviceType; a null configuration reads as 0, and
 * writes to it do nothing.
 */
package com.cyrerel.sdk

import android.content.res.Configuration

class SemConfigurationWrapper {
    fun getSemDisplayDeviceType(configuration : Configuration?) =
        configuration?.semDisplayDeviceType ?: 0

    fun setSemDisplayDeviceType(configuration: Configuration?, type: Int) {
        configuration?.semDisplayDeviceType = type
    }
}
