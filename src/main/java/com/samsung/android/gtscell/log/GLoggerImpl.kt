/*
 * Sends GTS cell log messages to android.util.Log under the fixed tag GTS_CELL. The constructor's
 * tag is only passed on to GLoggerBase and is not used here.
 */
package com.samsung.android.gtscell.log

import android.util.Log
import com.samsung.android.gtscell.log.GLogger.DebugLevel
import com.samsung.android.gtscell.log.GLogger.Level

open class GLoggerImpl constructor(level: DebugLevel, tag: String) : GLoggerBase(level, tag) {

    override fun message(level: Level, msg: String, tr: Throwable?) {
        // Levels other than these four are dropped without output.
        when (level) {
            Level.ERROR -> Log.e("GTS_CELL", msg, tr)
            Level.WARNING -> Log.w("GTS_CELL", msg, tr)
            Level.INFO -> Log.i("GTS_CELL", msg, tr)
            Level.DEBUG -> Log.d("GTS_CELL", msg, tr)
            else -> {
                // Do nothing
            }
        }
    }
}
