/*
 * Contract for building store Intents and exposing a provider URI and a state code.
 */
package com.cyrerel.common.omc

import android.content.Intent
import android.net.Uri

interface OpenMarketCustomization {
    fun getOMCIntent(packageName: String?) : Intent
    val uri: Uri
    val state: Int
}
