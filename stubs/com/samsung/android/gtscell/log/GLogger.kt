// Stand-in for the GTS cell library's logger interface and its levels.
package com.samsung.android.gtscell.log

interface GLogger {
    enum class Level { VERBOSE, DEBUG, INFO, WARNING, ERROR }

    enum class DebugLevel { RELEASE, DEBUG }

    fun message(level: Level, msg: String, tr: Throwable?)
}
