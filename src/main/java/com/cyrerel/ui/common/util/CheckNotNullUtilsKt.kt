/*
 * Runs execute with both values only when neither is null, otherwise nothing.
 */
@file:JvmName("CheckNotNullUtilsKt")

package com.cyrerel.ui.common.util

fun <T, R> checkToNotNull(object1: T?, object2: R?, execute: (T & Any, R & Any) -> Unit) {
    if (object1 != null && object2 != null) {
        execute(object1, object2)
    }
}
