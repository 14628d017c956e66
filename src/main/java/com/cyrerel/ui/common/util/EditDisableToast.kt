/*
 * Reports whether layout editing is blocked by the context's blockLandEdit flag, and through
 * checkAndShow also shows a short toast explaining the block.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.widget.Toast
import com.cyrerel.common.context.blockLandEdit
import com.cyrerel.common.log.LogTag
import com.cyrerel.ui.common.R

object EditDisableToast : LogTag {

    override val TAG = "EditDisableToast"

    fun isEditDisable(context: Context): Boolean {
        return context.blockLandEdit
    }

    fun checkAndShow(context: Context): Boolean {
        // apply returns the flag itself, so the caller gets the same Boolean whether or not the
        // toast was shown.
        return isEditDisable(context).apply {
            if (this) {
                showToast(context)
            }
        }
    }

    private fun showToast(context: Context) {
        Toast.makeText(
            context,
            context.resources.getText(R.string.home_screen_layout_edit_disable_by_land),
            Toast.LENGTH_SHORT
        ).run { show() }
    }
}
