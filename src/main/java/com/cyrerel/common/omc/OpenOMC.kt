/*
 * Implements the same contract as ChinaOMC but targets an agent app. A null package name gives an
 * explicit Intent to a component whose package and activity names are decoded from Base64
 * constants. A non-null name gives an implicit Intent with a fixed action and
 * FLAG_ACTIVITY_CLEAR_TASK. The uri and state values are fixed companion constants.
 */
package com.cyrerel.common.omc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

class OpenOMC(
    val context: Context
) : OpenMarketCustomization, LogTag {

    companion object {
        /**
         * This authority string already includes the path segment, so OMC_URI is built from it
         * directly.
         */
        private const val AUTHORITY = "com.samsung.android.omcprovider/available_title_icon"
        private val OMC_URI = Uri.parse("content://$AUTHORITY")
        private const val STATE_REMOVED = 404
        private const val OMC_TARGET_ACTION =
            "com.samsung.omcagent.intent.action.OMC_APP_MANAGER"
        private const val OMC_AGENT_PACKAGE_NAME = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAub21jYWdlbnQ="
        private const val OMC_AGENT_ACTIVITY_NAME = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAub21jYWdlbnQudWkuYXBwbGljYXRpb24uQXBwSW5zdGFsbGVyQWN0aXZpdHk="
        const val OMC_INTENT_ACTION = "com.samsung.intent.action.OMC_APP_DB_CHANGED"
    }

    override val TAG = "OpenOMC"

    override fun getOMCIntent(packageName: String?): Intent {
        val intent = Intent()
        // This branch sets no action, flags or extra, only the explicit component.
        if (packageName == null) {
            intent.component = ComponentName(omcAgentPackageName, omcAgentActivityName)
        } else {
            intent.setAction(OMC_TARGET_ACTION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // An empty name still gets the action and flag, but no "package" extra.
            if (packageName.isNotEmpty()) {
                intent.putExtra("package", packageName)
                info("Omc Intent created. : $packageName")
            }
        }
        return intent
    }

    override val uri: Uri
        get() = OMC_URI

    override val state: Int
        get() = STATE_REMOVED

    /**
     * Both name getters decode on every access rather than caching the result.
     */
    private val omcAgentPackageName : String
        get() {
            val result = Base64.decode(OMC_AGENT_PACKAGE_NAME, 0)
            return String(result)
        }

    private val omcAgentActivityName : String
        get() {
            val result = Base64.decode(OMC_AGENT_ACTIVITY_NAME, 0)
            return String(result)
        }
}
