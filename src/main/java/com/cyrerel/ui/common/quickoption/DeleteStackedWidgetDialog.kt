/*
 * Asks the user to confirm removal of a stacked widget in an AlertDialog hosted by a
 * DialogFragment. createAndShow dismisses any earlier dialog, passes the message in the arguments,
 * commits the fragment and stores a weak reference to it together with the removal task in
 * companion fields. The positive button runs that stored task. A matching configuration change or
 * blockLandEdit closes the dialog, and onDismiss clears the statics only when they still belong to
 * this instance.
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
import com.cyrerel.common.R
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.utils.ConfigChecker
import android.content.res.semDesktopModeEnabled
import java.lang.ref.WeakReference

class DeleteStackedWidgetDialog: DialogFragment(), DialogInterface.OnClickListener {

    private lateinit var configChecker: ConfigChecker
    private lateinit var message: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configChecker = ConfigChecker(resources.configuration)
        // Relies on the arguments that createAndShow sets; a missing key gives an empty message.
        message = arguments.getString(KEY_MESSAGE) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(
            ContextThemeWrapper(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        )
            .setMessage(
                message
            )
            .setPositiveButton(R.string.remove, this)
            .setNegativeButton(R.string.cancel, this)
            .create()

        // The positive button only exists once the dialog is shown, so its colour is set in the
        // show listener.
        dialog.setOnShowListener { dlg: DialogInterface ->
            (dlg as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_functional_confirm_text_color))
        }

        return dialog
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Runs whichever task the latest createAndShow stored; after a dismissal clears it,
            // this is a no-op.
            removeStackedWidgetTask?.run()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configFlag = ActivityInfo.CONFIG_UI_MODE or resources.configuration.semDesktopModeEnabled
        if (configChecker.invoke(newConfig, configFlag) || context.blockLandEdit) {
            // A detached fragment has no activity, so it skips closing.
            if (activity == null) return
            closeDialog()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Tolerates a null dialog argument by skipping the superclass call.
        if (dialog != null) {
            super.onDismiss(dialog)
        }
        // Drops the static references of the latest dialog so its task and fragment are not kept
        // after dismissal.
        if (dialogFragment?.get() === this) {
            removeStackedWidgetTask = null
            dialogFragment = null
        }
    }

    companion object {
        const val FRAGMENT_TAG = "DeleteStackedWidgetDialog"

        private const val KEY_MESSAGE = "message"

        /**
         * Held weakly so the static field does not keep a dismissed fragment alive.
         */
        private var dialogFragment: WeakReference<DialogFragment>? = null
        private var removeStackedWidgetTask: Runnable? = null

        fun isDialogActive(): Boolean {
            // False when no dialog was created, the fragment was collected, or its dialog is not
            // showing.
            return dialogFragment?.get()?.dialog?.isShowing?:false
        }

        fun createAndShow(
            activity: Activity,
            message: String,
            _removeStackedWidgetTask: Runnable
        ): FragmentTransaction {
            val ft = activity.fragmentManager.beginTransaction()

            // The old dialog may finish dismissing after the fields below point at the new one;
            // its onDismiss identity check then fails, so the new task survives.
            dialogFragment?.get()?.dismiss()
            val dlg = DeleteStackedWidgetDialog()

            val bundle = Bundle().apply {
                putString(KEY_MESSAGE, message)
            }
            dlg.arguments = bundle

            ft.add(dlg, FRAGMENT_TAG)
            // Allows showing after the activity saved its state, at the cost of the fragment not
            // being restored.
            ft.commitAllowingStateLoss()

            dialogFragment = WeakReference(dlg)
            removeStackedWidgetTask = _removeStackedWidgetTask

            return ft
        }

        /**
         * Always returns null, and dismisses only the most recently created dialog.
         */
        fun closeDialog(): Nothing? {
            dialogFragment?.get()?.dismiss()
            return null
        }
    }
}
