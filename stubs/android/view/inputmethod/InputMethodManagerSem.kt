// Stands in for the vendor platform's sem* members of InputMethodManager, served by AOSP calls.
package android.view.inputmethod

import android.os.IBinder

fun InputMethodManager.semIsInputMethodShown(): Boolean = isAcceptingText

fun InputMethodManager.semMinimizeSoftInput(windowToken: IBinder, height: Int): Boolean =
    hideSoftInputFromWindow(windowToken, 0)

/**
 * Hides nothing and always gives false, unlike the vendor force-hide.
 */
fun InputMethodManager.semForceHideSoftInput(): Boolean = false
