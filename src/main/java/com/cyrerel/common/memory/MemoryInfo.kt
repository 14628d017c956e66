/*
 * Takes a one-off snapshot of the calling process's memory. Debug.getMemoryInfo fills a
 * Debug.MemoryInfo, and further values are read from it through reflected calls and summary keys.
 * These are packed, with live instance counts of several classes, into an immutable MemoryInfo.
 * The whole read runs inside a Trace section so it shows up in system traces. That section is
 * ended in finally even when a lookup throws.
 */
package com.cyrerel.common.memory

import android.os.Debug
import android.os.Trace
import android.view.View
import com.cyrerel.common.reflection.invokeReflection
import com.cyrerel.common.reflection.invokeStaticMethod

data class MemoryInfo(
    val dalvikHeap: Int,
    val dalvikSwap : Int,
    val dalvikOther: Int,
    val dalvikOtherSwap: Int,
    val heapTotal: Int,
    val javaHeap: Int,
    val nativeHeapTotal: Int,
    val nativePrivateDirty: Int,
    val graphics: Int,
    val privateOther: Int,
    val system: Int,
    val totalPss: Int,
    val countOfViews: Long,
    val countOfViewRoot: Long,
    val countOfLauncher: Long,
    val countOfRecentsActivity: Long,
) {
    companion object {
        /**
         * Each reflected read that yields null falls back to 0. A non-numeric summary string makes
         * toInt throw NumberFormatException out of get().
         */
        fun get(): MemoryInfo {
            try {
                Trace.beginSection("MemoryInfo.get()")
                val stat = Debug.MemoryInfo()
                Debug.getMemoryInfo(stat)

                val dalvikHeap = stat.dalvikPrivateDirty
                // Prefer the swapped-out PSS values when the platform reports them
                val hasSwappedOutPss = stat.invokeReflection("hasSwappedOutPss") as Boolean? ?: false
                // When hasSwappedOutPss is true, the PSS value is kept even if it is 0. When it is
                // false, takeIf yields null and the plain swapped-out value is read instead. For
                // example, a false flag with dalvikSwappedOut at 120 gives 120.
                val dalvikSwap = (stat.invokeReflection("dalvikSwappedOutPss") as Int?
                    ?: 0).takeIf { hasSwappedOutPss }
                    ?: stat.invokeReflection("dalvikSwappedOut") as Int? ?: 0
                val dalvikOther = stat.invokeReflection("getOtherPrivateDirty", OTHER_DALVIK_OTHER) as Int? ?: 0
                val dalvikOtherSwap = (stat.invokeReflection("getOtherSwappedOutPss", OTHER_DALVIK_OTHER) as Int?
                    ?: 0).takeIf { hasSwappedOutPss }
                    ?: stat.invokeReflection("getOtherSwappedOut", OTHER_DALVIK_OTHER) as Int? ?: 0
                // Sum of the four Dalvik parts, stored as heapTotal. For example, 4000 + 100 + 800
                // + 50 = 4950.
                val dalvikHeadTotal = dalvikHeap + dalvikSwap + dalvikOther + dalvikOtherSwap
                val javaHeap = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_JAVA_HEAP
                ) as String? ?: "0").toInt()
                val nativeHeapTotal = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_NATIVE_HEAP
                ) as String? ?: "0").toInt()
                val nativeSwap = (stat.invokeReflection("nativeSwappedOutPss") as Int?
                    ?: 0).takeIf { hasSwappedOutPss }
                    ?: stat.invokeReflection("nativeSwappedOut") as Int? ?: 0
                // Summary native heap plus native swap goes into the nativeHeapTotal field, while
                // the summary value alone is passed as nativePrivateDirty.
                val nativeHeapTotal2 = nativeHeapTotal + nativeSwap
                val graphics = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_GRAPHICS
                ) as String? ?: "0").toInt()
                val privateOther = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_PRIVATE_OTHER
                ) as String? ?: "0").toInt()
                val system = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_SYSTEM
                ) as String? ?: "0").toInt()
                val totalPss = (stat.invokeReflection(
                    "getMemoryStat", SUMMARY_TOTAL_PSS
                ) as String? ?: "0").toInt()
                val countOfViews =
                    Debug::class.invokeStaticMethod("countInstancesOfClass", View::class.java) as Long? ?: 0L
                // Unlike the two lookups below, this Class.forName call is not wrapped, so a
                // missing class throws out of get().
                val countOfViewRoot = Debug::class.invokeStaticMethod(
                    "countInstancesOfClass",
                    Class.forName("android.view.ViewRootImpl")
                ) as Long? ?: 0L

                // runCatching turns any failure, such as ClassNotFoundException when the class is
                // absent on this device, into a count of 0.
                val countOfLauncher = runCatching {
                    Debug::class.invokeStaticMethod(
                        "countInstancesOfClass",
                        Class.forName("com.sec.android.app.launcher.Launcher")
                    ) as Long? ?: 0L
                }.getOrDefault(0L)

                val countOfRecentsActivity = runCatching {
                    (Debug::class.invokeStaticMethod(
                        "countInstancesOfClass",
                        Class.forName("com.android.quickstep.RecentsActivity")
                    ) as Long? ?: 0L)
                }.getOrDefault(0L)
                return MemoryInfo(dalvikHeap, dalvikSwap, dalvikOther, dalvikOtherSwap,
                    dalvikHeadTotal, javaHeap, nativeHeapTotal2, nativeHeapTotal, graphics,
                    privateOther, system, totalPss, countOfViews, countOfViewRoot,
                    countOfLauncher, countOfRecentsActivity)
            } finally {
                // Ends the section opened at the top of get(). beginSection and endSection must
                // pair on the same thread.
                Trace.endSection()
            }
        }

        /**
         * Keys passed to getMemoryStat, which returns each value as a String that get() parses
         * with toInt.
         */
        private const val SUMMARY_JAVA_HEAP = "summary.java-heap"
        private const val SUMMARY_NATIVE_HEAP = "summary.native-heap"
        private const val SUMMARY_GRAPHICS = "summary.graphics"
        private const val SUMMARY_PRIVATE_OTHER = "summary.private-other"
        private const val SUMMARY_SYSTEM = "summary.system"
        private const val SUMMARY_TOTAL_PSS = "summary.total-pss"
        private const val OTHER_DALVIK_OTHER = 0
    }
}
