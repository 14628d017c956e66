/*
 * Wraps the input method service so callers can hide, minimize, force-show or query the on-screen
 * keyboard for a view's window. Each entry point looks up the InputMethodManager from the context
 * and does nothing, or reports false, if that lookup fails. Hide and minimize act only while the
 * keyboard is already shown, and dismissKeyboard chooses minimize only when
 * Rune.SUPPORT_MINIMIZED_SIP and the minimizedSip flag are both true.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyrerel.common.Rune
import com.cyrerel.sdk.hideSoftInput
import com.cyrerel.sdk.isInputMethodShown
import com.cyrerel.sdk.minimizeSoftInput

object InputMethodManagerHelper {

    private const val MINIMIZE_HEIGHT = 22

    private fun getInputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = getInputMethodManager(context) ?: return

        if (isInputMethodShown(inputMethodManager)) {
            hideSoftInput(inputMethodManager, view.windowToken, 0)
        }
    }

    fun minimizeKeyboard(context: Context, view: View) {
        val inputMethodManager = getInputMethodManager(context) ?: return

        if (isInputMethodShown(inputMethodManager)) {
            minimizeSoftInput(inputMethodManager, view.windowToken, MINIMIZE_HEIGHT)
        }
    }

    fun dismissKeyboard(context: Context, view: View, minimizedSip: Boolean = true) {
        if (Rune.SUPPORT_MINIMIZED_SIP && minimizedSip) {
            minimizeKeyboard(context, view)
        } else {
            hideKeyboard(context, view)
        }
    }

    fun isKeyboardOpen(context: Context) =
        getInputMethodManager(context)?.let { isInputMethodShown(it) } ?: false

    fun EditText.showKeyboard() {
        // Focus is requested first because the soft input is shown for the focused view.
        requestFocus()
        getInputMethodManager(context)?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}
