/*
 * Asks the user to download a theme app, using Download and Cancel buttons styled with a DayNight
 * alert theme. Only the positive button runs the action set through the chainable doOnPositive,
 * which does nothing by default. The most recently created instance is kept in a static weak
 * reference for status checks and closing. The dialog closes itself when dark mode changes while
 * it is attached.
 */
package com.cyrerel.ui.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper

import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.ui.common.R

import java.lang.ref.WeakReference

class ThemeDownloadDialog : DialogFragment(), DialogInterface.OnClickListener {

    private lateinit var configChecker: ConfigChecker

    private var positiveAction: () -> Unit = {}

    companion object {
        private var dialogFragment: WeakReference<DialogFragment>? = null
        fun isDialogActive(): Boolean {
            return dialogFragment?.get()?.dialog?.isShowing ?: false
        }

        /**
         * dismissAllowingStateLoss lets this close the dialog even after the host's state has been
         * saved.
         */
        fun closeDialog() = dialogFragment?.get()?.dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogFragment = WeakReference(this)
        configChecker = ConfigChecker(resources.configuration)
        // Wrapping the activity gives the builder the dialog theme without changing the activity's
        // own theme.
        val contextThemeWrapper = ContextThemeWrapper(
            activity,
            R.style.Theme_AppCompat_DayNight_Dialog_Alert
        )
        return AlertDialog.Builder(contextThemeWrapper)
            .setTitle(resources.getString(R.string.download_title, resources.getString(R.string.samsung_theme)))
            .setMessage(R.string.theme_download_text)
            .setPositiveButton(R.string.download, this)
            .setNegativeButton(R.string.cancel, this)
            .setCancelable(true)
            .create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Cancel matches no branch here, so it only closes the dialog.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> positiveAction()
        }
    }

    fun doOnPositive(callback: () -> Unit) = apply {
        positiveAction = callback
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (configChecker.isDarkModeChanged(newConfig) && activity != null) {
            closeDialog()
        }
    }
}
