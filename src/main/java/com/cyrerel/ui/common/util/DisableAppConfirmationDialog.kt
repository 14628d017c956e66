/*
 * Builds an alert dialog from fragment arguments and, on confirm, sets the package's enabled state
 * to disabled-by-user through the package manager of a context for the given user. createAndShow
 * is the entry point: it stores the user, package name and label in the arguments so a restored
 * fragment can read them again, while the dismiss listener stays in a field. Each button click
 * logs an event with screenId, which lives in the companion and is shared by every instance.
 * setScreenId therefore has to run before the click for the log to carry the right screen.
 */
package com.cyrerel.ui.common.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.UserHandle
import android.widget.Toast
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints

/**
 * Asks before disabling an app for one user; confirming disables it for that user. The dismiss
 * listener runs whenever the dialog goes away; a dialog that the framework recreates has none.
 */
class DisableAppConfirmationDialog : DialogFragment() {
    /**
     * These three are read from the arguments on each access, not cached, so a fragment the
     * framework restores sees the same values. A missing package name or label reads as an empty
     * string.
     */
    private val user: UserHandle? get() = arguments?.getParcelable(KEY_USER)
    private val packageName get() = arguments?.getString(KEY_PACKAGE_NAME) ?: ""
    private val appLabel get() = arguments?.getString(KEY_APP_LABEL) ?: ""
    private var dismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The logging helper is fetched through the Hilt entry point on the context that
        // getHomeAppContext returns, each time the dialog is built.
        val saLogging = EntryPoints.get(activity.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
        return AlertDialog.Builder(activity)
            .setTitle(appLabel)
            .setMessage(activity.getString(R.string.disable_message, appLabel, appLabel))
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                saLogging.insertEventLog(activity, screenId, "1083")
            }
            .setPositiveButton(R.string.multi_select_disable) { _, _ ->
                disableApp()
                // Logged after disableApp returns, also when disabling failed and a toast was
                // shown, since both failures are caught inside it.
                saLogging.insertEventLog(activity, screenId, "1084")
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Invoked after the superclass's own dismiss handling has run.
        dismissListener?.invoke()
    }

    private fun disableApp() {
        try {
            // With a user, the package manager of a context created for that user applies the
            // setting to that user. With null, the activity itself is used, so the user running
            // the activity is affected.
            val userContext = user?.let { activity.createContextAsUser(it, 0) } ?: activity
            userContext.packageManager.setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0)
        } catch (e: SecurityException) {
            // A caller lacking permission, or a package name the package manager does not know
            // (IllegalArgumentException), ends in the same toast and nothing is rethrown.
            Toast.makeText(activity, "Disabling has been failed", Toast.LENGTH_LONG).show()
        } catch (e: IllegalArgumentException) {
            Toast.makeText(activity, "Disabling has been failed", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val TAG = "DisableAppConfirmationDialog"
        private const val KEY_USER = "user"
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_APP_LABEL = "appLabel"
        /**
         * Kept in the companion, so the value is read at click time rather than copied when the
         * dialog is made.
         */
        private var screenId = ""

        fun setScreenId(id: String) {
            screenId = id
        }

        fun createAndShow(activity: Activity, user: UserHandle?, packageName: String, appLabel: String,
                          fm: FragmentManager, dismissListener: (() -> Unit)?) {
            // The fragment tag doubles as the duplicate check: a second call while one dialog is
            // shown is dropped, along with its dismiss listener.
            if (activity.isFinishing || fm.findFragmentByTag(TAG) != null) return
            DisableAppConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_USER, user)
                    putString(KEY_PACKAGE_NAME, packageName)
                    putString(KEY_APP_LABEL, appLabel)
                }
                this.dismissListener = dismissListener
            }.show(fm, TAG)
        }
    }
}
