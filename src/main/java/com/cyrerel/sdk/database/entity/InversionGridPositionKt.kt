/*
 * Defines the value 1 that InversionGridPosition uses as the default for spanX and spanY.
 */
@file:JvmName("InversionGridPositionKt")

package com.cyrerel.sdk.database.entity

const val DEFAULT_SPAN_VALUE = 1
