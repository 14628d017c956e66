/*
 * Callback that receives a GtsItemResult when an item operation reports back.
 */
package com.samsung.android.gtscell

import com.samsung.android.gtscell.data.result.GtsItemResult

interface ResultCallback {
    fun onResult(result: GtsItemResult)
}
