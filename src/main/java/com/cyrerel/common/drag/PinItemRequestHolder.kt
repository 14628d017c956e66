/*
 * Collects pin requests and later accepts them together in one batch. addRequest queues a request,
 * and acceptRequest accepts each queued request, using the bundle if one is given and none
 * otherwise. Both acceptRequest and clearRequest empty the queue, but clearRequest does so without
 * accepting anything.
 */
package com.cyrerel.common.drag

import android.content.pm.LauncherApps.PinItemRequest
import android.os.Bundle
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import javax.inject.Inject

@CyreRelScoped
class PinItemRequestHolder @Inject constructor(): LogTag {

    override val TAG = "PinItemRequestHolder"
    private var request = ArrayList<PinItemRequest>()

    fun addRequest(pinItemRequest: PinItemRequest) {
        request.add(pinItemRequest)
    }

    fun acceptRequest(widgetBundle: Bundle? = null) {
        info("accept pinItemRequest : ${request}")
        // An IllegalStateException stops the loop, so later requests are not accepted, yet they
        // are still cleared below.
        try {
            widgetBundle?.let { bundle ->
                request.forEach { pinItemRequest ->
                    pinItemRequest.accept(bundle)
                }
            } ?: run {
                request.forEach { pinItemRequest ->
                    pinItemRequest.accept()
                }
            }
        } catch (e: IllegalStateException) {
            errorInfo("error while accepting request : $e")
        }

        clearRequest()
    }

    fun clearRequest() {
        request.clear()
    }
}
