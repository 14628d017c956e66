/*
 * Shows a confirmation dialog for removing paired apps, with a single OK button and wording that
 * depends on how many labels are given. Callers configure the fragment before it is shown through
 * the chainable setMessage, setCallback and setDismissCallback, each of which returns the same
 * instance. The order matters because onCreateDialog reads the message when it builds the dialog.
 * A weak reference in the companion tracks the most recently created instance, so other code can
 * check whether it is showing or close it, and a dark-mode change closes it.
 */
package com.cyrerel.ui.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle

import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.ui.common.R

import java.lang.ref.WeakReference

class RemovePairAppsDialog : DialogFragment(), DialogInterface.OnClickListener{
    private var message: String = ""
    private var callback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private lateinit var configChecker: ConfigChecker
    private val deleteButtonTextColor by lazy {
        resources.getColor(R.color.dialog_functional_confirm_text_color)
    }

    companion object {
        /**
         * The reference is weak so this static holder does not keep a finished fragment alive, and
         * only the instance whose dialog was created last is tracked.
         */
        private var dialogFragment: WeakReference<DialogFragment>? = null
        fun isDialogActive(): Boolean {
            return dialogFragment?.get()?.dialog?.isShowing ?: false
        }

        fun closeDialog() = dialogFragment?.get()?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogFragment = WeakReference(this)
        configChecker = ConfigChecker(resources.configuration)

        val dialog: AlertDialog = AlertDialog.Builder(activity).run {
            setMessage(message)
            setPositiveButton(R.string.ok, this@RemovePairAppsDialog)
            create()
        }

        // Button views exist only once the dialog is shown, so the text color is applied in the
        // show listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(deleteButtonTextColor)
        }

        return dialog
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback?.let { it() }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // super.onDismiss and the dismiss callback run only when a dialog is passed. The static
        // reference is cleared only when it still tracks this dialog.
        dialog?.let {
            super.onDismiss(it)
            dismissCallback?.invoke()
        }
        if (dialogFragment?.get() === this) dialogFragment = null
    }

    fun setCallback(callback: () -> Unit) = this.apply {
        this.callback = callback
    }

    fun setDismissCallback(dismissCallback: () -> Unit) = this.apply {
        this.dismissCallback = dismissCallback
    }

    fun setMessage(context: Context, labels: List<String>) = this.apply {
        // For example, one label fills delete_pair_app_one and two labels fill
        // delete_pair_app_two, while zero or three or more fall back to delete_pair_app_all, so an
        // empty list does not index out of range.
        message = when (labels.size) {
            1 -> {
                context.resources.getString(R.string.delete_pair_app_one, labels[0])
            }
            2 -> {
                context.resources.getString(R.string.delete_pair_app_two, labels[0], labels[1])
            }
            else -> {
                context.resources.getString(R.string.delete_pair_app_all)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // configChecker compares against the configuration captured in onCreateDialog, and the
        // activity check skips closing a fragment that is no longer attached.
        if (configChecker.isDarkModeChanged(newConfig) && activity != null) {
            closeDialog()
        }
    }
}
