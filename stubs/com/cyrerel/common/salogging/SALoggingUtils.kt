// Stands in for the vendor's analytics SDK facade (SALoggingUtils): no analytics service runs here, so events go to
// the log and the registered status preference keys are kept for status logging.
package com.cyrerel.common.salogging

import android.util.Log

object SALoggingUtils {
    private const val TAG = "CyreRel.SALoggingUtils"
    private val statusPreferences = HashMap<String, Set<String>>()

    fun registerSharedPreference(preferenceName: String, keys: Collection<String>) {
        statusPreferences[preferenceName] = keys.toSet()
    }

    fun sendEvent(screenId: String, eventId: String, detail: String, value: Long, dimension: Map<String, String>) {
        Log.d(TAG, "event screen=$screenId id=$eventId detail=$detail value=$value dimension=$dimension")
    }
}
