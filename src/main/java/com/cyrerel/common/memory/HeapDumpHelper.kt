/*
 * Writes heap dumps of the running process and, for requests other than OutOfMemoryError, reports
 * each one by broadcast to a tracker package. The entry point is dump(). It first checks the build
 * type and debug level, or a signature check of the tracker packages. OOM requests then go to a
 * fixed-name dump. Other requests pass a second signature check and a random sample before the
 * dump and a delayed broadcast are scheduled. Both run as coroutines on the supplied scope, so
 * dump() returns first. The shared state is isDumped and heapDumpFilePath.
 */
package com.cyrerel.common.memory

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.Trace
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.PackageManagerWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ThreadLocalRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeapDumpHelper(
    private val context: Context,
    private val scope: CoroutineScope
) : LogTag {

    override val TAG = "HeapDumpHelper"

    /**
     * Set true when a request loses the sample or a dump succeeds, and false when a dump throws;
     * the OOM path never changes it.
     */
    private var isDumped = false

    private var heapDumpFilePath = ""
    /**
     * Cached by getDebugLevel. It stays NOT_INITIALIZED while the level strings match none of the
     * three known values, so they are read again on the next call.
     */
    private var debugLevel = NOT_INITIALIZED

    /**
     * Manages one dump directory and creates it on construction; dumpHeap builds a new instance
     * for every run.
     */
    private class FileManager(path: String) : LogTag {

        override val TAG = "HeapFileManager"

        private val heapDumpDir: File = File(path)

        init {
            info("init path = $path")
            if (!heapDumpDir.exists()) {
                info("try to make dir..")
                heapDumpDir.mkdirs()
            }
        }

        fun deleteOldHeap() {
            try {
                info("deleteOldHeap..")
                // Only files with the dump prefix are removed, so earlier dumps are cleared before
                // a new one is written. listFiles returns null when the directory cannot be
                // listed, and then nothing is deleted.
                val oldFiles = heapDumpDir.listFiles { _, s -> s.startsWith(PREFIX) }
                oldFiles?.forEach {
                    it.delete()
                }
            } catch (e: Exception) {
                info("$e")
            }
        }

        fun generateFileName(): String {
            val sdf = SimpleDateFormat("yyMMdd_HHmmss")
            // For pid 1234 this gives heap-launcher_1234_, then the yyMMdd_HHmmss stamp, then
            // .hprof; the stamp has one-second resolution.
            return String.format(
                "%s_%d_%s.hprof",
                PREFIX,
                Process.myPid(),
                sdf.format(Date())
            )
        }

        companion object {
            private const val PREFIX = "heap-launcher"
        }

    }

    fun dump(reason: String?) {
        info("$reason")

        // Stops only when build settings forbid dumps and no tracker package passes the signature
        // check.
        if (!isAllowedHeapDump() && !isTestDevice()) {
            return
        }

        when (reason) {
            // OOM requests skip the tracker check and sampling, and no broadcast is sent for them.
            REASON_OOM -> dumpHeapForOOM()
            else -> if (checkIssueTracker()) {
                val shouldMonitor = getShouldMonitor()
                if (shouldMonitor) {
                    dumpHeap(PATH_HEAP_DUMP)
                    sendIntentDelay(reason)
                } else {
                    // A request that loses the sample still counts as handled for isAlreadyDump.
                    isDumped = true
                }
            }
        }
    }

    // randomly monitor launcher memory
    private fun getShouldMonitor(): Boolean {
        val r = ThreadLocalRandom.current()
        // abs is needed because % keeps the sign. nextInt -7 gives -1, abs 1, not sampled; 4 gives
        // 0, sampled. With an interval of 2, about half of all requests are kept.
        val shouldMonitor = Math.abs(r.nextInt() % SAMPLING_INTERVAL) == 0
        info("shouldMonitor = $shouldMonitor")
        return shouldMonitor
    }

    private fun isAllowedHeapDump(): Boolean {
        val isUser = Build.TYPE == "user"
        val debugLevel = getDebugLevel()
        // Denied only when all three hold: a user build, the low debug level and
        // Rune.IS_SHIP_BUILD.
        return !(isUser && debugLevel == DEBUG_LEVEL_LOW && Rune.IS_SHIP_BUILD)
    }


    private fun getDebugLevel(): Int {
        if (debugLevel == NOT_INITIALIZED) {
            // The boot value takes precedence, and Rune.DEBUG_LEVEL is used when it is null or
            // empty. If both are empty, the level counts as low.
            var debugLevelValue = Rune.DEBUG_BOOT_LEVEL
            if (debugLevelValue.isNullOrEmpty()) {
                debugLevelValue = Rune.DEBUG_LEVEL
            }

            if (debugLevelValue.isNullOrEmpty() || HEX_DEBUG_LEVEL_LOW.equals(debugLevelValue, true)) {
                debugLevel = DEBUG_LEVEL_LOW
            } else if (HEX_DEBUG_LEVEL_MID.equals(debugLevelValue, true)) {
                debugLevel = DEBUG_LEVEL_MID
            } else if (HEX_DEBUG_LEVEL_HIGH.equals(debugLevelValue, true)) {
                debugLevel = DEBUG_LEVEL_HIGH
            }
        }
        return debugLevel
    }

    /**
     * @return true if a dump request has already been handled.
     */
    fun isAlreadyDump(): Boolean {
        return isDumped
    }

    private fun dumpHeapForOOM() {
        scope.launch(Dispatchers.IO) {
            try {
                Trace.beginSection("dumpHeapForOOM")
                try {
                    info("oom hprof dump start $OOM_PATH_HEAP_DUMP$HEAP_DUMP_FILENAME")
                    // Because the file name is fixed, each OOM dump replaces the previous one.
                    Debug.dumpHprofData("$OOM_PATH_HEAP_DUMP$HEAP_DUMP_FILENAME")
                } catch (e: Exception) {
                    info("Exception : ${e.message}")
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    private fun dumpHeap(heapDumpPath: String) {
        scope.launch(Dispatchers.IO) {
            try {
                Trace.beginSection("dumpHeap")
                try {
                    info("heapDumpPath = $heapDumpPath")
                    val manager = FileManager(heapDumpPath)
                    manager.deleteOldHeap()
                    val fileName = manager.generateFileName()
                    // Plain concatenation, so the directory path must end in a slash, as
                    // PATH_HEAP_DUMP does.
                    heapDumpFilePath = heapDumpPath + fileName
                    info("start get Hprof data = $heapDumpFilePath")
                    Debug.dumpHprofData(heapDumpFilePath)
                    isDumped = true
                } catch (e: Exception) {
                    info("Exception : ${e.message}")
                    isDumped = false
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    private fun isTestDevice(): Boolean {
        Trace.beginSection("isTestDevice")
        try {
            val pkgNames = arrayOf(ISSUE_TRACER_ACT, ISSUE_TRACKER_PKG_NAME)
            for (str in pkgNames) {
                // runCatching swallows a failed lookup, such as a package that is not installed,
                // and moves on to the next name. The return inside exits isTestDevice directly,
                // which is allowed because runCatching is inline.
                runCatching {
                    val appInfo = PackageManagerWrapper.getApplicationInfo(context, str, 0)
                    info("$appInfo")
                    if (PackageManagerWrapper.checkSignatures(context, str, "android") == PackageManager.SIGNATURE_MATCH) {
                        info("$str is matched")
                        return true
                    }

                    info("$str is not matched")
                }
            }
            info("no test device")
        } finally {
            Trace.endSection()
        }
        return false
    }

    private fun checkIssueTracker(): Boolean {
        try {
            Trace.beginSection("checkIssueTracker")
            try {
                val appInfo = PackageManagerWrapper.getApplicationInfo(
                    context, ISSUE_TRACKER_PKG_NAME, 0
                )
                info("$appInfo")
                // True only when the package is installed and signed with the same certificate as
                // the platform package android; any throw from the lookup counts as no match.
                if (PackageManagerWrapper.checkSignatures(
                        context, ISSUE_TRACKER_PKG_NAME, "android"
                    ) != PackageManager.SIGNATURE_MATCH
                ) {
                    info("not matched")
                    return false
                }
                info("matched")
            } catch (t: Throwable) {
                return false
            }
        } finally {
            Trace.endSection()
        }
        return true
    }

    private fun sendIntentDelay(reason: String?) {
        scope.launch(Dispatchers.Default) {
            // The ten-second delay gives the IO dump started just before time to set
            // heapDumpFilePath, which the EXTLOG extra reads; nothing else orders the two
            // coroutines.
            delay(SEND_INTENT_DELAY)
            val pkgname = context.packageName

            try {
                Trace.beginSection("sendBroadcast to IssueTracker")
                // setPackage limits delivery of the broadcast to the tracker package.
                val intent = Intent(ISSUE_TRACKER_ACTION).setPackage(ISSUE_TRACKER_PKG_NAME)
                intent.putExtra("ERRCODE", ISSUE_TRACKER_ERROR_CODE)
                intent.putExtra("ERRNAME", "Launcher leak / $reason")
                intent.putExtra("ERRPKG", pkgname)
                intent.putExtra("ERRMSG", reason)
                intent.putExtra("EXTLOG", heapDumpFilePath)
                context.sendBroadcast(intent)
            } finally {
                Trace.endSection()
            }

            info("sendIntent to IssueTracker $ISSUE_TRACKER_ERROR_CODE, $reason, $pkgname")
        }
    }

    companion object {
        const val REASON_OOM = "OutOfMemoryError"

        private const val ISSUE_TRACKER_PKG_NAME = "com.salab.issuetracker"
        private const val ISSUE_TRACER_ACT = "com.salab.act"
        private const val ISSUE_TRACKER_ACTION = "com.salab.issuetracker.intent.ACTION_STORAGE_ISSUE"
        private const val ISSUE_TRACKER_ERROR_CODE = -138

        private val HEAP_DUMP_FILENAME = "heap-launcher_OOM.hprof"
        private val OOM_PATH_HEAP_DUMP = "/data/log/core/"
        private val PATH_HEAP_DUMP = "/mnt/sdcard/Download/launcher_heap/"

        private const val NOT_INITIALIZED = -1
        private const val DEBUG_LEVEL_LOW = 0
        private const val DEBUG_LEVEL_MID = 1
        private const val DEBUG_LEVEL_HIGH = 2

        private const val HEX_DEBUG_LEVEL_LOW = "0x4f4c"
        private const val HEX_DEBUG_LEVEL_MID = "0x494d"
        private const val HEX_DEBUG_LEVEL_HIGH = "0x4948"

        private const val SEND_INTENT_DELAY = 10000L
        /**
         * dump() keeps a request only when a random int is divisible by this value.
         */
        private const val SAMPLING_INTERVAL = 2
    }

}
