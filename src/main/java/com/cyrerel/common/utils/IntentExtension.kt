/*
 * Tags an Intent with a drag-and-drop requester extra carrying the given value.
 */
package com.cyrerel.common.utils

import android.content.Intent

fun Intent.putExtraForDnDSaLogging(value: String) {
    putExtra("com.samsung.android.intent.extra.DRAG_AND_DROP_REQUESTER", value)
}
