/*
 * Shows a lock-or-unlock confirmation dialog and reports the choice to a callback. createAndShow
 * replaces any earlier instance and keeps the callback and a weak reference to the new fragment in
 * the companion, which onClick reads and onDismiss clears.
 */
package com.cyrerel.ui.common.folderlock

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import com.cyrerel.ui.common.R
import java.lang.ref.WeakReference

class LockConfirmDialog: DialogFragment(), DialogInterface.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            .setMessage(R.string.after_moving_this_app_out_of_eclipsis)
            .setPositiveButton(R.string.lock, this)
            .setNegativeButton(R.string.unlock, this)
            .create().apply {
                setCanceledOnTouchOutside(false)
                // Returning true for a first back press consumes it, so back does not close the
                // dialog; with touch-outside cancel off, the buttons are the way out.
                setOnKeyListener { dialog, keyCode, event ->
                    keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
                }
            }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The callback gets true for the unlock (negative) button and false for lock.
        doOnClicked?.invoke(which == DialogInterface.BUTTON_NEGATIVE)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dialog?.run {
            super.onDismiss(dialog)
        }

        // Clears the static callback and reference when the tracked dialog is dismissed, so the
        // companion stops holding the caller's lambda once the dialog is gone.
        if (dialogFragment?.get() === this) {
            doOnClicked = null
            dialogFragment = null
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "LockConfirmDialog"
        private var doOnClicked : ((isUnlocked: Boolean) -> Unit)? = {}
        private var dialogFragment: WeakReference<DialogFragment>? = null

        fun isDialogActive() = dialogFragment?.get()?.dialog?.isShowing == true

        fun createAndShow(activity: Activity, _doOnClicked: (isUnlocked: Boolean) -> Unit) = activity.fragmentManager.beginTransaction().apply {
            // The old fragment is dismissed before the new reference and callback are stored; if
            // its onDismiss runs later, the identity check there fails and the new state is kept.
            dialogFragment?.get()?.dismiss()
            LockConfirmDialog().let {
                add(it, FRAGMENT_TAG)
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state.
                commitAllowingStateLoss()
                dialogFragment = WeakReference(it)
            }
            doOnClicked = _doOnClicked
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
