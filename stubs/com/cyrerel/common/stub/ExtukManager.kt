// Stands in for the vendor store's device-key (extuk) service client. No such service runs here: binding reports at
// once, and there is no key.
package com.cyrerel.common.stub

import android.content.Context

class ExtukManager {
    fun interface ExtukListener {
        fun onResult()
    }

    private var listener: ExtukListener? = null

    fun setListener(listener: ExtukListener?) { this.listener = listener }
    fun bindService(context: Context) { listener?.onResult() }
    fun unbindService(context: Context) {}
    fun getExtuk(): String? = null
}
