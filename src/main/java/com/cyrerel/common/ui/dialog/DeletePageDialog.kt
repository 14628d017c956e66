/*
 * Shows a cancelable two-button confirmation alert: the positive button runs the delete callback
 * and the negative button runs the cancel callback, both set through the chainable doOnDelete and
 * doOnCancel. A weak reference in the companion, pointing at the latest created instance, lets
 * callers check whether it is showing or dismiss it without holding the fragment. onCreateDialog
 * must run before onConfigurationChanged, because it records the configuration snapshot that a
 * dark-mode change is compared against.
 */
package com.cyrerel.common.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import com.cyrerel.common.R
import com.cyrerel.common.utils.ConfigChecker
import java.lang.ref.WeakReference

class DeletePageDialog : DialogFragment(), DialogInterface.OnClickListener {

    private lateinit var configChecker: ConfigChecker
    companion object {
        /**
         * Points at whichever instance last ran onCreateDialog. Because it is weak, it never keeps
         * a dismissed fragment alive, and once it is cleared both helpers give false or null.
         */
        private var dialogFragment: WeakReference<DialogFragment>? = null

        fun isDialogActive(): Boolean =
            dialogFragment?.get()?.dialog?.isShowing == true

        fun closeDialog() =
            dialogFragment?.get()?.dismissAllowingStateLoss()
    }

    private var deletePageAction: () -> Unit = {}
    private var cancelAction: () -> Unit = {}

    /**
     * The fragment is not yet added at construction, so this starts null. getDeleteButtonTextColor
     * resolves it again on first use and caches the result.
     */
    private var deleteButtonTextColor: Int? = resolveDeleteButtonTextColor()

    private fun getDeleteButtonTextColor(): Int? {
        return deleteButtonTextColor ?: resolveDeleteButtonTextColor().also {
            deleteButtonTextColor = it
        }
    }

    private fun resolveDeleteButtonTextColor(): Int? =
        if (isAdded) {
            resources.getColor(R.color.dialog_functional_confirm_text_color)
        } else {
            null
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogFragment = WeakReference(this)
        configChecker = ConfigChecker(resources.configuration)

        val builder =
            AlertDialog.Builder(
                ContextThemeWrapper(
                    activity,
                    R.style.Theme_AppCompat_DayNight_Dialog_Alert
                )
            )
                .setMessage(R.string.delete_page_popup_msg)
                .setPositiveButton(R.string.remove_popup_positive, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(true)
        val dialog = builder.create()
        // Dialog buttons are only available after show, so the positive button color is applied
        // here.
        dialog.setOnShowListener {
            getDeleteButtonTextColor()?.let {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it)
            }
        }
        return dialog
    }

    /**
     * A back press or an outside tap cancels the dialog without reaching this method, so neither
     * callback runs then.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                deletePageAction.invoke()
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                cancelAction.invoke()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (configChecker.isDarkModeChanged(newConfig)) {
            if (activity != null) {
                closeDialog()
            }
        }
    }

    fun doOnDelete(callback: () -> Unit) = apply {
        deletePageAction = callback
    }

    fun doOnCancel(callback: () -> Unit) = apply {
        cancelAction = callback
    }
}
