/*
 * Limits the text length of an input field. filter works out how many characters still fit after
 * the pending replacement, then passes, rejects or truncates the incoming text. It shows a single
 * reused toast when the limit is hit, and truncated text has split surrogate pairs removed at its
 * edges.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.widget.Toast
import com.cyrerel.ui.common.R

class SearchInputFilter(val context: Context) : InputFilter {
    private var mTextLimitToast: Toast? = null
    private var maxLength: Int = MAX_NAME_LENGTH

    private fun showTextLimitMessage() {
        // The toast is created on first use only, so later limit hits show the same instance
        // again.
        if (mTextLimitToast == null) {
            makeTextLimitToast()
        }
        mTextLimitToast?.show()
    }

    private fun makeTextLimitToast() {
        mTextLimitToast =
            Toast.makeText(
                context,
                context.resources.getString(R.string.character_exceedded, MAX_NAME_LENGTH),
                Toast.LENGTH_SHORT
            )
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // This is the room left once the replaced span dend-dstart is freed. For example, with a
        // limit of 30, 28 existing characters and nothing replaced, keep = 2.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep == 0 && source.isNotEmpty()) {
            showTextLimitMessage()
        }
        return when {
            // Returning an empty string rejects the input. A toast appears only when keep is
            // exactly 0 and the source is not empty, not when keep is negative.
            keep <= 0 -> {
                ""
            }

            keep >= end - start -> {
                null // keep original
            }

            else -> {
                if (source.isNotEmpty()) {
                    showTextLimitMessage()
                }
                // With keep 3 and a source of "ab" plus a two-char emoji, the cut gives "ab" plus
                // a high surrogate, which becomes "ab".
                removeBrokenEmojiChar(source.subSequence(start, start + keep).toString())
            }
        }
    }

    private fun removeBrokenEmojiChar(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        var finalString = str
        val lastCharIndex = finalString.length - 1
        if (Character.isHighSurrogate(finalString[lastCharIndex])) {
            finalString = finalString.substring(0, lastCharIndex)
        }
        if (TextUtils.isEmpty(finalString)) {
            return ""
        }
        if (Character.isLowSurrogate(finalString[0])) {
            finalString = finalString.substring(1)
        }
        return finalString
    }

    companion object {
        private const val MAX_NAME_LENGTH = 30
    }
}
