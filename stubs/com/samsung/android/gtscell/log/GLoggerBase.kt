// Stand-in for the GTS cell library's logger base class.
package com.samsung.android.gtscell.log

abstract class GLoggerBase(val debugLevel: GLogger.DebugLevel, val tag: String) : GLogger
