/*
 * Shows a one-button alert dialog about a deny-listed restored app. createAndShow adds this
 * fragment under a fixed tag only when no fragment with that tag is already in the manager. The
 * framework then calls onCreateDialog to build the alert, and pressing OK only writes a log line.
 */
package com.cyrerel.ui.common.bnr

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import com.cyrerel.ui.common.R

class DenyListAppDialog : DialogFragment(), DialogInterface.OnClickListener {

    companion object {
        private const val FRAGMENT_TAG = "DenyListAppDialog"
    }

    fun createAndShow(fragmentManager: FragmentManager) {
        // A dialog already added under FRAGMENT_TAG makes this call a no-op, so repeated taps
        // never stack copies.
        if (isActive(fragmentManager)) return

        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        ft.add(this, FRAGMENT_TAG)
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // at the cost of the dialog possibly being dropped on restore.
        ft.commitAllowingStateLoss()
    }

    private fun isActive(manager: FragmentManager?): Boolean {
        val fragment: Fragment? = manager?.findFragmentByTag(FRAGMENT_TAG)
        return fragment != null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached here, because a null activity fails the non-null Context
        // assignment.
        val context: Context = activity
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(resources.getString(R.string.apps_from_unknown_sources_dialog_title))
        builder.setMessage(resources.getString(R.string.deny_list_dialog_text))
        builder.setPositiveButton(R.string.ok, this)
        return builder.create()
    }

    /**
     * Nothing is done besides logging, and the AlertDialog dismisses itself after the button
     * click.
     */
    override fun onClick(dialog: DialogInterface?, whichButton: Int) {
        Log.d(FRAGMENT_TAG, "Press OK button.")
    }
}
