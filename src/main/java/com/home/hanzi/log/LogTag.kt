/*
 * Wraps android.util.Log so that each call writes only while the DEBUG switch is on. show() splits
 * a long string into chunks of at most 3000 characters and writes each one as its own info line.
 */
package com.home.hanzi.log

import android.util.Log

object LogTag {

    /**
     * Compile-time switch read by every method here; set it to false and nothing is written to the
     * log.
     */
    private const val DEBUG = true

    fun log(TAG: String, log: String) {
        if (DEBUG) {
            Log.i(TAG, log)
        }
    }

    fun logE(TAG: String, log: String, e: Throwable) {
        if (DEBUG) {
            Log.e(TAG, log, e)
        }
    }

    fun logE(TAG: String, log: String) {
        if (DEBUG) {
            Log.e(TAG, log)
        }
    }

    fun logW(TAG: String, log: String) {
        if (DEBUG) {
            Log.w(TAG, log)
        }
    }

    /**
     * Trims the text, then logs it in 3000-character slices. For 7000 characters it logs [0,3000),
     * [3000,6000) and [6000,7000). Empty or blank input logs nothing.
     */
    fun show(tag: String, str: String) {
        if (DEBUG) {
            val max = 3000
            val trim = str.trim()
            var pos = 0
            while (pos < trim.length) {
                val end = if (trim.length <= pos + max) {
                    trim.substring(pos, trim.length)
                } else {
                    trim.substring(pos, pos + max)
                }

                var st = 0
                var en = end.length - 1
                var flagForward = true
                // Skips characters at or below the space character, first from the front and then
                // from the back, so each slice is trimmed again. A slice made only of such
                // characters ends with st = en + 1 and logs an empty line.
                while (st <= en) {
                    val index = if (flagForward) st else en
                    val match: Boolean = end[index] <= ' '
                    if (flagForward) {
                        if (!match)
                            flagForward = false
                        else
                            st++

                    } else {
                        if (!match)
                            break
                        else
                            en--
                    }

                }

                Log.i(tag, end.subSequence(st, en + 1).toString())
                pos += max
            }
        }
    }

}
