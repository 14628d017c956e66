/*
 * Shows a short snackbar on a given root view, with an action that opens the system taskbar
 * settings screen. The current snackbar is held in a shared field that the dismissal callback
 * clears. The context of the latest call is kept in popupContext.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

object ShowRecentAppsPopUp : LogTag {
    override val TAG: String = "ShowRecentAppsPopUp"

    private var snackBar: Snackbar? = null
    /**
     * Set on each createAndShow call; reading it before the first call throws.
     */
    lateinit var popupContext: Context

    fun createAndShow(context: Context, rootView: View) {
        info("createAndShow")
        popupContext = context
        // Each call replaces the stored reference without touching an earlier snackbar.
        snackBar = createSnackBar(context, rootView).apply {
            show()
        }
    }

    private fun createSnackBar(context: Context, rootView: View): Snackbar {
        val snackBar = Snackbar
            .make(rootView, context.getString(R.string.show_recent_popup_text_when_dim), BaseTransientBottomBar.LENGTH_SHORT)
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Runs on any dismissal, including timeout, swipe and the action.
                    ShowRecentAppsPopUp.snackBar = null
                    super.onDismissed(transientBottomBar, event)
                }
            })
        snackBar
            .setAction(context.getString(R.string.quick_option_widget_settings)) {
                // Closes the popup before leaving for settings.
                snackBar.dismiss()
                startTaskbarSettings(context)
            }
            .setActionTextColor(context.resources.getColor(R.color.edit_lock_popup_action_text_color))
        return snackBar
    }

    private fun startTaskbarSettings(context: Context) {
        val intent = Intent().apply {
            setClassName("com.android.settings", "com.android.settings.Settings\$TaskBarSettingsActivity")
            // NEW_TASK lets a context that is not an activity start this screen, and CLEAR_TASK
            // starts that task fresh.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }
}
