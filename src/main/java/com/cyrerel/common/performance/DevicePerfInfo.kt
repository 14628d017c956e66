/*
 * Classifies the device into a performance tier (0 lowest, 1 low, 2 high) from total RAM and the
 * top big-core CPU frequency, unless a persisted system property sets the tier directly. init()
 * launches one coroutine on Dispatchers.Default that runs these steps in order: create the DVFS
 * manager, read big-core, little-core and GPU frequency lists, read total RAM through reflection,
 * then compute the tier. All results live in companion-object fields, so every instance shares
 * them, and devicePerfLevel and dump() read them. devicePerfLevel stays -1 until that coroutine
 * finishes.
 */
package com.cyrerel.common.performance

import android.content.Context
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.invokeConstructor
import com.cyrerel.common.reflection.invokeReflection
import com.samsung.android.os.SemDvfsManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.PrintWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DevicePerfInfo(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope
): LogTag {
    override val TAG = "DevicePerfInfo"

    companion object {
        const val INIT_VALUE = -1

        const val LOWEST = 0
        const val LOW = 1
        const val HIGH = 2

        /**
         * Shared across the process and written from the background coroutine; -1 means the level
         * has not been computed yet.
         */
        var devicePerfLevel = INIT_VALUE
            private set
        /**
         * Kilobytes from getTotalSizeKb, cut down to Int; -1 when it was never read.
         */
        private var totalRamSize = INIT_VALUE
        private var maxBigCPUClock = INIT_VALUE
        private var maxLittleCPUClock = INIT_VALUE
        private var maxGPUClock = INIT_VALUE

        /**
         * Compared with totalRamSize in kilobytes: below 3000000 is LOWEST, 3000000 to 4999999 is
         * LOW, and 5000000 or more is HIGH.
         */
        private const val LOW_RAM_LIMIT = 3000000
        private const val HIGH_RAM_LIMIT = 5000000

        /**
         * Compared with maxBigCPUClock: below 2100000 is LOWEST, up to 2699999 is LOW, and 2700000
         * or more is HIGH.
         */
        private const val LOW_CPU_LIMIT = 2100000
        private const val HIGH_CPU_LIMIT = 2700000

        private const val PROPERTY_DEVICE_PERF_LEVEL = "persist.cyrerel.perf_level"

        /**
         * Prints the tier, then the raw values in the order RAM, big CPU, little CPU, GPU; any
         * exception while writing is swallowed.
         */
        fun dump(writer: PrintWriter) {
            try {
                writer.println()
                writer.println("Device Perf Info")
                writer.println("    Device Perf Level = $devicePerfLevel")
                writer.println("    $totalRamSize, $maxBigCPUClock, $maxLittleCPUClock, $maxGPUClock")
            } catch (e: Exception) {}
        }
    }
    private var dvfsManager: SemDvfsManager? = null

    /**
     * Turns on extra logging of the big-core frequency list and the RAM size for non-ship builds
     * or debug level 1 or 2.
     */
    private var isDebug = !Rune.IS_SHIP_BUILD || DeviceType.debugLevel == 1 || DeviceType.debugLevel == 2

    /**
     * -1 : not set
     * 0 : lowest
     * 1 : low
     * 2 : high
     */
    private val propertyPerfLevel: Int
        get() = SystemPropertiesWrapper.getInt(PROPERTY_DEVICE_PERF_LEVEL, -1).also {
            info("propertyPerfLevel: $it")
        }

    fun init() {
        info("devicePerfInfo init")
        setDevicePerfInfo()
    }

    private fun setDevicePerfLevel() {
        // Negative readings, such as -1 when nothing was read, fail the first two ranges and match
        // the third, so they count as LOW, not LOWEST; the CPU mapping below works the same way.
        // For example, 4000000 gives LOW and 8000000 gives HIGH.
        val ramLevel = when (totalRamSize) {
            in 0..<LOW_RAM_LIMIT -> LOWEST
            in LOW_RAM_LIMIT..<HIGH_RAM_LIMIT  -> LOW
            in Int.MIN_VALUE..<HIGH_RAM_LIMIT -> LOW
            else -> HIGH
        }

        // Add to consider CPU Clock
        var cpuLevel = when (maxBigCPUClock) {
            in 0..<LOW_CPU_LIMIT -> LOWEST
            in LOW_CPU_LIMIT..<HIGH_CPU_LIMIT  -> LOW
            in Int.MIN_VALUE..<HIGH_CPU_LIMIT -> LOW
            else -> HIGH
        }

        // A property of 0, 1 or 2 replaces the measured levels; any other value, including the
        // default -1, falls through to the measured result.
        val property = propertyPerfLevel

        // consider property
        val perfLevel = if (property == LOWEST || property == LOW || property == HIGH) {
            propertyPerfLevel
        } else {
            // The weaker resource decides: RAM HIGH (2) with CPU LOW (1) gives 1.
            minOf(ramLevel, cpuLevel)
        }
        devicePerfLevel = perfLevel
        info("getDevicePerfLevel PL = $propertyPerfLevel, DL = $devicePerfLevel, RL = $ramLevel, CL = $cpuLevel")
    }

    private fun setDevicePerfInfo() {
        // The manager must exist before the three frequency reads, and the level is computed last
        // because it needs both the RAM size and the big-core clock; if the manager is null, the
        // clocks stay -1.
        scope.launch(Dispatchers.Default) {
            setDVFSManager()
            setBigCoreCpuInfo()
            setLittleCoreCpuInfo()
            setGpuInfo()
            setDeviceTotalRam()
            setDevicePerfLevel()
        }
    }

    private fun setDVFSManager() {
        // Created only once, so a second init() reuses the same manager.
        if (dvfsManager == null) dvfsManager = SemDvfsManager.createInstance(context, context.packageName)
    }

    private fun setBigCoreCpuInfo() {
        dvfsManager?.apply {
            getSupportedFrequency(301993985, 0)
            val freqList = getSupportedFrequency(301993986, 0)

            if (isDebug) info(freqList?.joinToString().toString())
            // Index 0 is taken as the maximum clock; a null or empty list leaves the value at -1.
            if (freqList != null && freqList.isNotEmpty()) {
                maxBigCPUClock = freqList[0]
            }
        }
    }

    private fun setLittleCoreCpuInfo() {
        dvfsManager?.apply {
            getSupportedFrequency(285216769, 0)
            val freqList = getSupportedFrequency(285216770, 0)
            if (freqList != null && freqList.isNotEmpty()) {
                maxLittleCPUClock = freqList[0]
            }
        }
    }

    private fun setGpuInfo() {
        dvfsManager?.apply {
            getSupportedFrequency(536875009, 0)
            val freqList = getSupportedFrequency(536875010, 0)

            if (freqList != null && freqList.isNotEmpty()) {
                maxGPUClock = freqList[0]
            }
        }
    }

    private fun setDeviceTotalRam() {
        // MemInfoReader is reached through reflection, and readMemInfo has to run before
        // getTotalSizeKb so that the values are filled in.
        val clazz = Class.forName("com.android.internal.util.MemInfoReader")
        val memInfoReader = clazz.kotlin.invokeConstructor()
        memInfoReader?.invokeReflection<Unit>("readMemInfo")

        // If any reflection step returns null, the size falls back to -1.
        totalRamSize = memInfoReader?.invokeReflection<Long>("getTotalSizeKb")?.toInt() ?: INIT_VALUE

        if (isDebug) info("mem: $totalRamSize")
    }
}
