// Stands in for the launcher's HoneyWindowController: the host shows its honeys in one window, its activity's.
package com.cyrerel.host

import android.app.Activity
import android.content.Context
import com.cyrerel.sdk.HoneyWindowController

class HostHoneyWindowController(private val activity: Activity) : HoneyWindowController by notSupplied() {
    override fun getWindowInfo(context: Context) = activity.window
}
