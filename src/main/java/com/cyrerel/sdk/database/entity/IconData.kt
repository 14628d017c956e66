/*
 * Stores a nullable icon bitmap plus its label, color, state, theme, lastUpdated and version
 * values for one component name and profile id; darkMode defaults to false.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Bitmap

data class IconData(
    val componentName: String,
    val profileId: Int,
    var lastUpdated: Long,
    var version: Long,
    var icon: Bitmap?,
    var iconColor: Int,
    var label: String,
    var systemState: String,
    var theme: String,
    var darkMode: Boolean = false
)
