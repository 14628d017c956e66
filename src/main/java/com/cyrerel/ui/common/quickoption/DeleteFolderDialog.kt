/*
 * Shows an alert asking to confirm folder removal. createAndShow dismisses any earlier dialog,
 * adds a new fragment carrying the message, and keeps the removal Runnable and a weak reference to
 * that fragment in companion state shared by all instances. The positive button runs the Runnable
 * and logs one event; any other button logs another. On dismiss, this state is cleared only by the
 * fragment it belongs to, and certain configuration changes close the dialog.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentTransaction
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper

import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.sdk.getSemDesktopModeEnabled

import dagger.hilt.EntryPoints

import java.lang.ref.WeakReference

class DeleteFolderDialog: DialogFragment(), DialogInterface.OnClickListener {

    /**
     * Resolved on the first button press, through the home app context.
     */
    private val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }

    private lateinit var configChecker : ConfigChecker

    private lateinit var message: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configChecker = ConfigChecker(resources.configuration)
        // A missing message argument leaves the alert with an empty message.
        message = arguments.getString(KEY_MESSAGE) ?: ""
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(
            ContextThemeWrapper(activity, com.cyrerel.ui.common.R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        )
            .setTitle(com.cyrerel.ui.common.R.string.quick_option_delete_folder_alert_title)
            .setMessage(message)
            .setPositiveButton(com.cyrerel.ui.common.R.string.remove_popup_positive, this)
            .setNegativeButton(com.cyrerel.ui.common.R.string.cancel, this)

        val dialog = alertDialogBuilder.create()
        // Buttons exist only once the dialog is shown, so the confirm color is applied in the show
        // listener.
        dialog.setOnShowListener {
            (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                resources.getColor(com.cyrerel.ui.common.R.color.dialog_functional_confirm_text_color)
            )
        }
        return dialog
    }


    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> {
                removeFolderTask?.run()
                saLogging.insertEventLog(context, screenId, "1088")
            }
            else -> {
                saLogging.insertEventLog(context, screenId, "1087")
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dialog?.let {
            super.onDismiss(it)
        }

        // Clear Reference
        if (dialogFragment?.get() === this) {
            removeFolderTask = null
            dialogFragment = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Combines the desktop-mode bits from the current configuration with CONFIG_UI_MODE.
        val bitmask = getSemDesktopModeEnabled(resources.configuration) or ActivityInfo.CONFIG_UI_MODE
        // Stays open only when configChecker reports no match for these bits and blockLandEdit is
        // false.
        if (!configChecker.invoke(newConfig, bitmask) && !context.blockLandEdit) {
            return
        }
        // closeDialog dismisses the currently referenced fragment, which is normally this one.
        activity?.let {
            closeDialog()
        }
    }

    companion object {
        private const val KEY_MESSAGE = "message"

        /**
         * Held weakly so the companion does not keep a dismissed fragment alive; the Runnable
         * stays strongly held until onDismiss.
         */
        private var dialogFragment: WeakReference<DialogFragment>? = null
        private var removeFolderTask : Runnable? = null
        private var screenId = ""
        const val FRAGMENT_TAG = "DeleteFolderDialog"
        /**
         * True only while the referenced fragment's dialog is showing.
         */
        val isDialogActive: Boolean
            get() = dialogFragment?.get()?.dialog?.isShowing == true

        fun createAndShow(activity: Activity, message: String, _removeFolderTask: Runnable): FragmentTransaction {
            val ft = activity.fragmentManager.beginTransaction()
            dialogFragment?.get()?.dismiss()

            val dialog = DeleteFolderDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_MESSAGE, message)
                }
            }
            ft.add(dialog, FRAGMENT_TAG)
            // Allows committing after the activity has saved its state, though the transaction may
            // then be lost on restore.
            ft.commitAllowingStateLoss()

            dialogFragment = WeakReference(dialog)
            removeFolderTask = _removeFolderTask

            return ft
        }

        fun setScreenId(screenIdForQuickOption: String) {
            screenId = screenIdForQuickOption
        }

        /**
         * Always returns null.
         */
        fun closeDialog(): Nothing? {
            dialogFragment?.get()?.dismiss()
            return null
        }

    }

}
