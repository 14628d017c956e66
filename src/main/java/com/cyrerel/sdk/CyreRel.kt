/*
 * Declares the contract for a space. compose builds its views into a given root ViewGroup from an
 * optional byte payload and a saved Bundle. extractSpaceData produces a payload for a named target
 * space. The other members forward activity events such as intents, results, configuration changes
 * and state saving. Only onDestroy, onCreate, rootView and getHomeView have defaults, and these do
 * nothing or return null.
 */
package com.cyrerel.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import java.io.PrintWriter

interface CyreRel {
    val name: String
    fun onDestroy() {}

    suspend fun compose(
        rootView: ViewGroup,
        previousSpaceData: ByteArray?,
        savedState: Bundle?
    )

    val rootView: View?
        get() = null

    suspend fun extractSpaceData(toSpaceName: String): ByteArray

    /**
     * By default this wraps null in a ViewAndData, whatever isHomeUp is.
     */
    fun getHomeView(isHomeUp: Boolean = false): ViewAndData = ViewAndData(null)

    fun startRecentsEnterAnimator()

    fun startRecentsExitAnimator()

    fun enterAnimationComplete()

    fun clearHoney()

    fun onNewIntent(intent: Intent)

    fun onActivityResult(activityResultInfo: ActivityResultInfo)

    fun configurationChanged(
        uiContext: Context,
        newConfig: Configuration,
        configDiff: Int,
        displayTypeChanged: Boolean
    )

    fun onSaveInstanceState(outState: Bundle)

    fun onCreate() {}

    fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean)

    companion object {
        const val SPACE_ROOTVIEW_TAG = "SPACE_ROOTVIEW"
    }
}
