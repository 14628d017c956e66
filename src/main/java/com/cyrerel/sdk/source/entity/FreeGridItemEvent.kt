package com.cyrerel.sdk.source.entity

import android.view.View

/**
 * This Class is a data classes
 *
 * FreeGridItemEvent
 *
 * @property itemView
 */
data class FreeGridItemEvent(
    val itemView : View? = null
)
