/*
 * Provides logging extensions on both String tags and LogTag, each forwarding to android.util.Log
 * with the tag prefixed by PREFIX. The lambda overloads build their message before calling the
 * plain overload, so the lambda is always evaluated. engDebug, secure and stack-trace printing are
 * gated by device checks. infoToFile also queues a timestamped copy for FileLog.
 */
package com.cyrerel.common.log

import android.content.Context
import android.util.Log
import com.cyrerel.common.device.DeviceType
import com.cyrerel.sdk.semIsProductDev
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Every tag is written as "CyreRel.<tag>", so filtering on this prefix catches all these
 * messages.
 */
const val PREFIX = "CyreRel"

fun String.verbose(msg: String) { Log.v("$PREFIX.$this", msg) }
fun LogTag.verbose(msg: String) { Log.v("$PREFIX.$TAG", msg) }
fun String.debug(msg: String) { Log.d("$PREFIX.$this", msg) }
fun LogTag.debug(msg: String) { Log.d("$PREFIX.$TAG", msg) }
/**
 * Drops the message entirely unless DeviceType.IS_DEBUG_DEVICE is true.
 */
fun String.engDebug(msg: String) {
    if (DeviceType.IS_DEBUG_DEVICE) Log.d("$PREFIX.$this", msg)
}
fun String.info(msg: String) { Log.i("$PREFIX.$this", msg) }
/**
 * The JvmName keeps this from clashing with String.info, which compiles to the same static
 * info(String, String) signature.
 */
@JvmName("infoWithTag")
fun info(tag: String, msg: String) = tag.info(msg)
fun LogTag.info(msg: String) { Log.i("$PREFIX.$TAG", msg) }
fun LogTag.info(msg: () -> String) { info(msg()) }
fun String.warn(msg: String) { Log.w("$PREFIX.$this", msg) }
fun LogTag.warn(msg: String) { Log.w("$PREFIX.$TAG", msg) }
fun LogTag.warn(msg: () -> String) { warn(msg()) }
fun String.errorInfo(msg: String) { Log.e("$PREFIX.$this", msg) }
fun LogTag.errorInfo(msg: String) { Log.e("$PREFIX.$TAG", msg) }
fun LogTag.errorInfo(msg: () -> String) { errorInfo(msg()) }
@JvmName("errorInfoWithTag")
fun errorInfo(tag: String, msg: String) = tag.errorInfo(msg)
/**
 * Logs only the message, falling back to "Unknown error"; the stack trace goes through
 * printStackTrace only when semIsProductDev is true or when it is forced.
 */
fun String.errorInfo(e : Throwable, enforcePrintStackTrace : Boolean = false) {
    errorInfo(e.message ?: "Unknown error")
    if (semIsProductDev() || enforcePrintStackTrace) {
        e.printStackTrace()
    }
}
fun LogTag.errorInfo(e: Throwable, enforcePrintStackTrace : Boolean = false) {
    errorInfo(e.message ?: "Unknown error")
    if (semIsProductDev() || enforcePrintStackTrace) {
        e.printStackTrace()
    }
}
/**
 * The lambda is not evaluated at all unless semIsProductDev is true, so sensitive text is never
 * built otherwise.
 */
fun String.secure(msgBlock: () -> String) {
    if (semIsProductDev()) {
        info("secure:: ${msgBlock()}")
    }
}
fun LogTag.secure(msgBlock: () -> String) {
    if (semIsProductDev()) {
        info("secure:: ${msgBlock()}")
    }
}

/**
 * The Logcat line is written at once; the file line holds the time, the bare TAG without PREFIX,
 * then msg.
 */
fun LogTag.infoToFile(context: Context, scope: CoroutineScope, msg: String, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    Log.i("$PREFIX.$TAG", msg)
    val logData = "${FileLog.DATE_FORMAT.format(Date())} $TAG $msg"
    // Fire-and-forget: failures end inside infoLog, and the order of lines from concurrent calls
    // is not guaranteed.
    scope.launch(Dispatchers.IO) {
        FileLog.infoLog(context, logData, dispatcher)
    }
}
