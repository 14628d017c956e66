package com.cyrerel.sdk.source.entity

import android.os.UserHandle

import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyState

/**
 * widget Global options data
 * @param type [HoneyState]
 * @param packageName
 * @param honeyType
 * @param honey
 * @param userId
 *
 */
data class OpenWidgetGlobalOptionsData (
    val type: HoneyState,
    val packageName: String,
    val honeyType: String,
    val honey: Honey?,
    val userId: UserHandle
)
