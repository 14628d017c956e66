/*
 * Pairs a fixed component name string with a nullable icon bitmap and a label, both replaceable.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Bitmap

data class DenyIconData(
    val componentName: String,
    var icon: Bitmap?,
    var label: String
)
