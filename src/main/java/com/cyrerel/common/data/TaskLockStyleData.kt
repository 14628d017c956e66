package com.cyrerel.common.data

import android.graphics.Insets

/**
 * Holds a size, a gravity and margin insets as one value.
 */
data class TaskLockStyleData(val size: Int, val gravity: Int, val margin: Insets)
