/*
 * Integer result codes for donation calls, where zero means success.
 */
package com.samsung.android.app.sdk.deepsky.donation.schema

import androidx.annotation.Keep

@Keep
object ErrorCodes {
    const val SUCCESS = 0
    const val WRONGTHREAD = 1
    const val INFONOTDONATED = 2
}
