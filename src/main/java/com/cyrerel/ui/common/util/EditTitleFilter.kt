/*
 * Builds a one-element InputFilter array that caps a text field at maxSize chars and tells the
 * user when input is cut or refused. The filter works out the room left after the replaced range.
 * It keeps input that fits, and otherwise truncates it without splitting an emoji or surrogate
 * pair, or refuses it outright. Each cut or refusal calls showTextFilterMessage. That shows a
 * Toast when dockedTaskbar is set, and otherwise a centered Snackbar lifted in landscape by half
 * the height from getSIPHeight.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.content.res.Configuration
import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.ui.common.R
import java.lang.reflect.InvocationTargetException

object EditTitleFilter : LogTag {
    override val TAG: String = "EditTitleFilter"
    /**
     * Code point range checked by isEnclosedAlphanumeric; input holding any of these is refused
     * whole when it would need truncating.
     */
    private const val ALPHANUMERIC_SUPPLEMENT_START = 0x1F100
    private const val ALPHANUMERIC_SUPPLEMENT_END = 0x1F1FF

    private const val HIGH_SURROGATE_START = '\uD800'.code
    private const val HIGH_SURROGATE_END = '\uDBFF'.code


    private fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun getFilter(
        context: Context,
        view: View,
        maxSize: Int,
        dockedTaskbar: Boolean = false
    ): Array<InputFilter> {

        return arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (start == end && end == 0) return@InputFilter null

            // Room left once the replaced range dstart..dend is removed, e.g. maxSize 10, dest
            // length 8, pure insert: 10 - (8 - 0) = 2.
            var maxOffset = maxSize - (dest.length - (dend - dstart))
            if (maxOffset <= 0) {
                showTextFilterMessage(context, view, maxSize, dockedTaskbar)
                return@InputFilter ""
            }
            // One free slot with two chars of input, such as a surrogate pair, is handled here
            // before the general truncation below.
            if (maxOffset == 1 && end - start == 2) {
                showTextFilterMessage(context, view, maxSize, dockedTaskbar)
                // Allow only if the input replaces the last available character
                return@InputFilter if (source.length == 2 &&
                    dstart == maxSize - 1 &&
                    dend == maxSize
                ) {
                    subSequenceSafely(source, maxSize, start, start + maxOffset)

                } else ""
            }

            val inputLength = end - start

            // Input no longer than maxOffset is kept whole; longer input is cut to maxOffset
            // chars, e.g. room 2 and input length 5 keeps source[start, start + 2).
            return@InputFilter if (maxOffset >= inputLength) {
                null
            } else if (maxOffset < inputLength) {
                showTextFilterMessage(context, view, maxSize, dockedTaskbar)
                var adjustedLength = start + maxOffset
                // Reads the code point starting at the last kept char; if it is an emoji, one more
                // char is dropped so the cut never keeps just the high half of its pair.
                val nextCodePoint = source.toString().codePointAt(adjustedLength - 1)
                if (UCharacter.hasBinaryProperty(nextCodePoint, UProperty.EMOJI)) {
                    adjustedLength--
                }
                // Any enclosed alphanumeric anywhere in source refuses the whole insertion instead
                // of cutting it.
                for (i in source.indices) {
                    if (isEnclosedAlphanumeric(source.toString().codePointAt(i))) {
                        return@InputFilter ""
                    }
                }
                subSequenceSafely(source, maxSize, start, adjustedLength)
            } else null
        })

    }

    // Drops a trailing high surrogate so that a surrogate pair is never cut in half
    private fun subSequenceSafely(source: CharSequence, maxSize: Int, start: Int, end: Int): CharSequence {
        val nextChar = source.subSequence(start, end)
        // Trims whenever the kept text ends with a high surrogate; an emoji cut can leave it empty.
        return if (nextChar.isNotEmpty() && isHighSurrogate(nextChar.last().code)) {
            source.subSequence(start, end - 1)
        } else {
            nextChar
        }
    }

    private fun showTextFilterMessage(
        context: Context,
        view: View,
        maxSize: Int,
        dockedTaskbar: Boolean
    ) {
        if (dockedTaskbar) {
            Toast.makeText(
                context,
                context.getString(R.string.max_characters_available, maxSize),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val snackbar = Snackbar.make(
                view, context.getString(R.string.max_characters_available, maxSize),
                Snackbar.LENGTH_SHORT
            )
            val snackBarView = snackbar.view
            // Requires the Snackbar view's layout params to be FrameLayout.LayoutParams; gravity
            // is changed on them in place before show.
            val params = snackBarView.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL

            val sipHeight = getSIPHeight(context)
            // Bottom padding is added only in landscape with a positive height, lifting the text
            // by half that height.
            if (isLandscape(context) && sipHeight > 0)
                snackBarView.setPadding(0, 0, 0, sipHeight / 2)
            snackbar.show()
        }

    }

    private fun getSIPHeight(context: Context): Int {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        return try {
            // Looks up getInputMethodWindowVisibleHeight by name on the runtime class; each of the
            // three caught failures yields 0, so no padding is added.
            val getSIPHeightMethod =
                imm.javaClass.getMethod("getInputMethodWindowVisibleHeight")
            val height = getSIPHeightMethod.invoke(imm) as Int
            return height
        } catch (e: InvocationTargetException) {
            errorInfo("Failed to invoke : " + e.message)
            return 0
        } catch (e: IllegalAccessException) {
            errorInfo("Failed to invoke : " + e.message)
            return 0
        } catch (e: NoSuchMethodException) {
            errorInfo("Failed to invoke : " + e.message)
            return 0
        }

    }

    private fun isEnclosedAlphanumeric(codePoint: Int): Boolean {
        return codePoint in ALPHANUMERIC_SUPPLEMENT_START..ALPHANUMERIC_SUPPLEMENT_END
    }

    private fun isHighSurrogate(codePoint: Int): Boolean {
        return codePoint in HIGH_SURROGATE_START..HIGH_SURROGATE_END
    }


}
