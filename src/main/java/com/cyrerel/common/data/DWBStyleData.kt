/*
 * Pairs a size with an integer gravity value for styling.
 */
package com.cyrerel.common.data

import android.util.Size

data class DWBStyleData (
    val size : Size,
    val gravity : Int
)
