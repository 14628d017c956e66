/*
 * Watches the app's own memory use and reclaims it. It schedules garbage collection and calls the
 * window manager's trimMemory through reflection. A self-rescheduling check takes a MemoryInfo
 * snapshot and compares it with fixed limits. When a snapshot exceeds a limit, it runs several
 * GCs, measures again and asks the shared HeapDumpHelper for a heap dump if the limit is still
 * exceeded. Display events on the default display drive the clean-ups: screen off or doze queues a
 * delayed GC plus trim, and screen on cancels it. The companion lateinit heapDumpHelper is
 * assigned in the Main coroutine started by init, and monitoring is skipped until it exists.
 */
package com.cyrerel.common.memory

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.SystemClock
import android.os.Trace
import android.view.Display
import androidx.core.content.ContextCompat
import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.data.DisplayEvent
import com.cyrerel.common.interfaces.DisplayHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.invokeStaticMethod
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * One instance per injection graph. It receives the shared coroutine scope and subscribes to
 * display events from its constructor, so building it starts all monitoring.
 */
@Singleton
class MemoryMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    displayHelper: DisplayHelper
) : LogTag {
    override val TAG: String
        get() = "Memory-Monitor"

    /**
     * Wall-clock time in whole seconds, the same unit as INTERVAL_TRIM_BG and lastBGTrimedTime.
     */
    private val currentTime: Long
        get() = System.currentTimeMillis() / SECOND

    private val upTimeOnBoot: Long
        get() = SystemClock.uptimeMillis()

    /**
     * Reads the system property on every access, so turning it on at runtime takes effect with the
     * next trim or clean-up.
     */
    private val printMemory: Boolean
        get() = SystemPropertiesWrapper.getBoolean(PROPERTY_HOME_MEMORY_TRIM_PRINT, false)

    /**
     * Each read queries the property again and logs the value. The default is
     * CACHE_LIMIT_HIGHER_SMALL (1).
     */
    private val memoryCacheLevel: Int
        get() {
            return SystemPropertiesWrapper.getInt(PROPERTY_HOME_MEMORY_CACHE_LEVEL, CACHE_LIMIT_HIGHER_SMALL).also {
                info("PROPERTY_HOME_MEMORY_CACHE_LEVEL: $it")
            }
        }

    private val memoryTrimProperty: Int
        get() = SystemPropertiesWrapper.getInt(PROPERTY_HOME_MEMORY_TRIM_LEVEL, CACHE_LIMIT_DEFAULT)

    /**
     * Recomputed on each read from the property and from the time of the last background trim, so
     * two reads can return different levels.
     */
    private val memoryTrimLevel: Int
        get() = calTrimLevel(memoryTrimProperty)

    /**
     * Derived from the current resources each time it is read, so it follows density changes.
     */
    private val highResMinIconSize: Int
        get() = calculateHighResMinIconSize()

    private val displayManager by lazy {
        ContextCompat.getSystemService(context, DisplayManager::class.java) ?: throw IllegalStateException(
            "Cannot find system service ${DisplayManager::class.simpleName}."
        )
    }
    private val display by lazy {
        displayManager.getDisplay(Display.DEFAULT_DISPLAY)
    }

    /**
     * The checks run in order, so a device with SUPPORT_TABLET_TYPE set uses the tablet dimension
     * even if SUPPORT_FOLDABLE_COVER_HOME is also set.
     */
    private val resId: Int
        get() {
            return when {
                Rune.SUPPORT_TABLET_TYPE -> R.dimen.app_icon_size_for_tablet_device
                Rune.SUPPORT_FOLDABLE_COVER_HOME -> R.dimen.app_icon_size_for_foldable_device
                else -> R.dimen.app_icon_size
            }
        }

    private var uncaughtExceptionHandler: MemoryExceptionHandler? = null

    /**
     * In seconds. It starts at construction time, so calTrimLevel cannot pick the background level
     * until three hours after startup.
     */
    private var lastBGTrimedTime = currentTime

    /**
     * Starts at minus MEM_RESET_DURATION so the first dispatchTrimMemory is never skipped: -180000
     * + 180000 = 0, which is not greater than elapsedRealtime.
     */
    internal var lastMemoryInfoCalcTime: Long = -MEM_RESET_DURATION

    private var curMaxNative = MAX_NATIVE_HEAP
    private var curMaxPss = MAX_PSS
    private var isHighResIcon = false

    /**
     * Formatted wall-clock time of the last finished check, used only in the skip log of
     * dispatchTrimMemory.
     */
    internal var lastMemoryInfoLogTime: String? = null

    /**
     * Holds the follow-up measurement that waits for cleanMemory to finish its GCs.
     */
    private var memoryAwait = MemoryAwait(scope)

    private var trimMemJob: Job? = null
    private var cleanMemJob: Job? = null

    /**
     * The last display state acted on. Repeated events with the same state are ignored.
     */
    private var lastChangedDisplayState = Display.STATE_UNKNOWN
    /**
     * True after a screen-off or doze clean-up was queued. Further non-ON states then do nothing
     * until the screen turns on again.
     */
    private var didTrim = false

    /**
     * Guard flag, so at most one monitoring coroutine is started at a time. It is cleared only
     * after getMemoryInfo returns.
     */
    internal var checkingMemInfo = false

    /**
     * Set as a side effect of isLeakSuspect and passed to the heap dump from the runnable queued
     * in getMemoryInfo.
     */
    private var reason = ""

    /**
     * Queues one delayed GC plus UI_HIDDEN trim. Calls made while a trim is already pending are
     * dropped, and cancelTrimIfNeeded can cancel the trim during its 30-second wait.
     */
    fun scheduleTrim() {
        // if it's already in progress, not to do anything.
        if (trimMemJob?.isActive == true) {
            info("trimMemJob is active. not to schedule")
            return
        }

        // Runs on the single-thread bgDispatcher, the same thread used by cleanMemory's job.
        trimMemJob = scope.launch(bgDispatcher) {
            info("scheduleTrim")

            if (printMemory) {
                val memInfo = MemoryInfo.get()
                info("[before] $memInfo")
            }
            // Waits 30 seconds (MINUTE / 2) before collecting. Cancelling during this delay skips
            // the GC and the trim entirely.
            delay(MINUTE / 2)
            Runtime.getRuntime().gc()
            Runtime.getRuntime().runFinalization()
            trimMemory(TRIM_MEMORY_UI_HIDDEN)
            if (!printMemory) {
                return@launch
            }
            delay(PRINT_DELAY)
            val memInfo = MemoryInfo.get()
            info("[after] $memInfo")
        }
    }

    /**
     * Cancels and then joins the pending trim inside a coroutine, so the caller never blocks. The
     * after-log is printed only when the print property is set.
     */
    fun cancelTrimIfNeeded() {
        scope.launch(Dispatchers.Default) {
            try {
                Trace.beginSection("cancelTrimIfNeeded")
                info("cancelTrimIfNeeded")

                if (trimMemJob?.isActive == true) {
                    trimMemJob?.cancel()
                    trimMemJob?.join()
                }
                if (!printMemory) {
                    return@launch
                }
                delay(PRINT_DELAY)
                val memInfo = MemoryInfo.get()
                info("cancelTrim mem $memInfo")
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Property value 0 gives UI_HIDDEN (20), or BACKGROUND (40) once more than 10800 seconds have
     * passed since the last background trim. Values of 40 or more give BACKGROUND, and any other
     * value gives UI_HIDDEN. For example, 30 gives 20, and 50 gives 40.
     */
    private fun calTrimLevel(propValue: Int): Int {
        info("calTrimLevel propValue: $propValue")
        var trimLevel = TRIM_MEMORY_UI_HIDDEN

        if (propValue == CACHE_LIMIT_DEFAULT) {
            val diffTime = currentTime - lastBGTrimedTime
            info("time diff = $diffTime")
            if (diffTime > INTERVAL_TRIM_BG) {
                trimLevel = TRIM_MEMORY_BACKGROUND
            }
        } else if (propValue >= TRIM_MEMORY_BACKGROUND) {
            trimLevel = TRIM_MEMORY_BACKGROUND
        }
        return trimLevel
    }

    /**
     * Converts the icon dimension to dp and scales it by 3.5. With 168 px at density 3.0, 168 /
     * 3.0 * 3.5 = 196.
     */
    private fun calculateHighResMinIconSize(): Int {
        // compare minimum size of high res icon
        val highResScale = 3.5f
        val highResMinSize = (
            context.resources.getDimensionPixelSize(resId) /
                context.resources.displayMetrics.density * highResScale
            ).toInt()
        info("highResMinSize = $highResMinSize")

        return highResMinSize
    }

    /**
     * Only acts while uptime is under 590000 ms (9 min 50 s). It delays a single GC until that
     * mark, so at uptime 200000 the GC runs after 390000 ms.
     */
    private fun runIdleGCAfterBoot() {
        info("runIdleGCAfterBoot = $upTimeOnBoot")
        if (upTimeOnBoot >= BOOT_GC_DELAY) {
            info("it's not boot time")
            return
        }

        cleanMemory(DEFAULT_GC_COUNT, false, BOOT_GC_DELAY - upTimeOnBoot)
    }

    /**
     * Calls a static method on HardwareRenderer by reflection. Failures are only logged, and the
     * trace section is closed on both outcomes by also.
     */
    private fun setGraphicResourceCacheLimit(cacheLevel: Int) {
        scope.launch(Dispatchers.Default) {
            runCatching {
                Trace.beginSection("semSetResourceCacheLimit")
                Class.forName("android.graphics.HardwareRenderer").kotlin
                    .invokeStaticMethod<Boolean>("semSetResourceCacheLimit", cacheLevel)
            }.also {Trace.endSection()}.onFailure {
                errorInfo("exception setGraphicCache($cacheLevel) : $it")
            }.onSuccess {
                info("success setGraphicCache($cacheLevel)")
            }
        }
    }

    /**
     * Reapplies the graphics cache limit only when the diff has both the window-configuration bit
     * (0x20000000) and the density bit set.
     */
    fun onConfigurationChanged(configDiff: Int) {
        info("onConfigurationChanged diff=${Integer.toHexString(configDiff)}")
        if ((configDiff and CONFIG_WINDOW_CONFIGURATION) != 0 &&
            (configDiff and ActivityInfo.CONFIG_DENSITY) != 0
        ) {
            setGraphicResourceCacheLimit(memoryCacheLevel)
        }
    }

    /**
     * Reflectively calls trimMemory on the WindowManagerGlobal instance, with no wait. Only a
     * successful BACKGROUND trim updates lastBGTrimedTime, which resets the three-hour interval in
     * calTrimLevel.
     */
    private fun trimMemory(level: Int) {
        scope.launch(Dispatchers.Default) {
            runCatching {
                info("trimMemory $level")
                Trace.beginSection("trimMemory $level")
                Class.forName("android.view.WindowManagerGlobal").apply {
                    val instance = getMethod("getInstance").invoke(null)
                    getDeclaredMethod("trimMemory", Int::class.java).apply {
                        isAccessible = true
                    }.invoke(instance, level)
                }
            }.also {Trace.endSection()}.onFailure {
                errorInfo("exception on trim worker reflection : $it")
            }.onSuccess {
                if (level != TRIM_MEMORY_BACKGROUND) {
                    return@launch
                }
                lastBGTrimedTime = currentTime
                info("lastBGTrimMemory = $lastBGTrimedTime")
                if (!printMemory) {
                    return@launch
                }
                delay(PRINT_DELAY)

                val memInfo = MemoryInfo.get()
                info("[trim after] $level, $memInfo")
            }
        }
    }

    /**
     * Since the threshold is the icon size in dp times 3.5, the test is in effect density >= 3.5.
     * At density 4.0 with a 224 px icon, 224 >= 196, so the higher native and PSS limits are used.
     */
    internal fun updateMaxHeap() {
        // change threshold of totalPss, Native Heap size if resolution changed
        isHighResIcon = context.resources.getDimensionPixelSize(resId) >= highResMinIconSize
        curMaxNative = if (isHighResIcon) MAX_NATIVE_HEAP_HIGH else MAX_NATIVE_HEAP
        curMaxPss = if (isHighResIcon) MAX_PSS_HIGH else MAX_PSS

        info("updateMaxHeap curMaxNative = $curMaxNative, curMaxPss = $curMaxPss")
    }

    /**
     * Reacts only to real changes of the default display's state. Once a clean-up is queued, later
     * off or doze changes are ignored until the screen is on again.
     */
    private fun onDisplayStateChanged() {
        val displayState = display.state
        info("current state = $displayState, didTrim = $didTrim")
        if (displayState == lastChangedDisplayState) return
        // Lets a doze-to-off change pass without queuing a second clean-up after the first one.
        if (displayState !=  Display.STATE_ON && didTrim) return

        lastChangedDisplayState = displayState
        info("onDisplayStateChanged lastChangedDisplayState = $lastChangedDisplayState")
        // States not listed here, such as STATE_UNKNOWN, are still recorded as the last state but
        // trigger nothing.
        when (lastChangedDisplayState) {
            Display.STATE_ON -> {
                didTrim = false
                cancelCleanMemory()
            }
            // Queues one GC followed by a trim after 30 seconds (MEM_GC_DELAY * 30). Turning the
            // screen back on before then cancels it.
            Display.STATE_DOZE, Display.STATE_DOZE_SUSPEND, Display.STATE_OFF -> {
                didTrim = true
                cleanMemory(DEFAULT_GC_COUNT, true, MEM_GC_DELAY * 30)
            }
        }
    }

    /**
     * Trims only when the trim property is above 0. It then starts an immediate, one-off check
     * unless the last check ended less than three minutes ago.
     */
    fun dispatchTrimMemory() {
        if (memoryTrimProperty > CACHE_LIMIT_DEFAULT) {
            info("dispatchTrimMemory memoryTrimLevel = $memoryTrimLevel")
            trimMemory(memoryTrimLevel)
        }

        if ((lastMemoryInfoCalcTime + MEM_RESET_DURATION) > SystemClock.elapsedRealtime()) {
            info("Last Info is $lastMemoryInfoLogTime. It still remains until reset time. " +
                    "So skip this.")
            return
        }

        info("dispatchTrimMemory")
        // The false flag keeps this check from scheduling another one.
        runMemoryMonitoring(false, 0L)
    }

    /**
     * Both the hourly self-schedule and dispatchTrimMemory funnel through here. Calls made before
     * the heap dump helper exists, or while a check is running, are dropped.
     */
    internal fun runMemoryMonitoring(isSelfScheduled: Boolean, delayTime: Long) {
        // if memory monitor is running now, or not ready, return it
        if (checkingMemInfo || !isHeapDumpHelperInitialized()) {
            info("skip monitoring, checking : $checkingMemInfo")
            return
        }

        // Set before the coroutine is launched, so a second call arriving during delayTime is also
        // rejected.
        checkingMemInfo = true

        info("Starting getMemoryInfo in MemoryInfoReporter thread. Delay Time: $delayTime")
        scope.launch(Dispatchers.Default) {
            delay(delayTime)

            // The limits are refreshed before each measurement, so a density change between checks
            // is taken into account.
            updateMaxHeap()
            getMemoryInfo(isSelfScheduled)

            // Cleared only after getMemoryInfo returns. For self-scheduled runs, the next run is
            // already queued at this point, but it is delayed 15 minutes.
            checkingMemInfo = false

            val currentTime: Long = System.currentTimeMillis()
            lastMemoryInfoLogTime = SimpleDateFormat(DATE_FORMAT).format(Date(currentTime))
            // The elapsed-realtime mark used by dispatchTrimMemory to skip checks for three
            // minutes.
            lastMemoryInfoCalcTime = SystemClock.elapsedRealtime()
            info("lastMemoryInfoCalcTime = $lastMemoryInfoCalcTime")
        }
    }

    /**
     * Holds back a runnable until the next cleanMemory finishes its GCs. cleanMemory releases it
     * through proceedIfNeeded, and cancelCleanMemory drops it through cancelJobIfNeeded.
     */
    internal class MemoryAwait(private val scope: CoroutineScope) : LogTag {
        override val TAG: String = "MemoryAwait"

        /**
         * Non-null while a runnable is waiting. It is cleared after the runnable runs, but not
         * after a cancel.
         */
        private var awaitJob: Job? = null

        private var cleanMemoryStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

        /**
         * Releases the waiting job by emitting true on the flow it collects. The flow is then
         * replaced, so a later await starts from false.
         */
        fun proceedIfNeeded() {
            if (awaitJob == null) {
                info(" awaitJob is null, no need to proceed..")
                return
            }

            info("proceed awaitJob=$awaitJob")
            cleanMemoryStateFlow.value = true

            // recreate the flow so that the next await waits for a new clean up
            cleanMemoryStateFlow = MutableStateFlow(false)
        }

        /**
         * Records the job so proceedIfNeeded and cancelJobIfNeeded can find it. scope.launch
         * already starts the job, so start() adds nothing.
         */
        suspend fun await(runnable: Runnable) {
            info("await and createAwaitJob")
            awaitJob = createAwaitJob(runnable)
            awaitJob?.start()
        }

        private fun createAwaitJob(runnable: Runnable): Job = scope.launch(Dispatchers.Default) {
            info("createAwaitJob")
            // first suspends until the flow holds true, so the runnable runs once per release.
            cleanMemoryStateFlow.first { state ->
                info("cleanMemoryStateFlow $state")
                state
            }

            runnable.run()
            awaitJob = null
        }

        /**
         * Cancels without waiting, then joins in a separate coroutine so the caller is not
         * suspended.
         */
        fun cancelJobIfNeeded() {
            if (awaitJob?.isActive != true) {
                return
            }

            try {
                Trace.beginSection("awaitJob cancel")
                info("awaitJob cancel")
                awaitJob?.cancel()
            } finally {
                Trace.endSection()
            }

            scope.launch(Dispatchers.Default) {
                try {
                    Trace.beginSection("awaitJob join")
                    info("awaitJob join")
                    awaitJob?.join()
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Runs count GCs, each followed by a 1-second pause, after an optional delay. It then trims if
     * requested and releases any waiting MemoryAwait runnable. A request made while a clean-up is
     * running is dropped, and the running clean-up's release still wakes a runnable queued later.
     */
    private fun cleanMemory(
        count: Int,
        needTrim: Boolean,
        delayTime: Long = 0){
        /*
         * ignore the request if it's already running.
         */
        if (cleanMemJob?.isActive == true) {
            info("already running cleanMemory.. skipped")
            return
        }

        // cancel the running trimMemJob shortly after the clean up starts
        scope.launch(Dispatchers.Default) {
            // Three seconds after each accepted clean-up, any pending scheduleTrim work is
            // cancelled.
            delay(MEM_GC_DELAY * 3)
            cancelTrimIfNeeded()
        }

        // On bgDispatcher, so it shares its single thread with scheduleTrim's job.
        cleanMemJob = scope.launch(bgDispatcher) {
            info("cleanMemory " + "count=$count, needTrim=$needTrim, delayTime=$delayTime")
            if (delayTime > 0) {
                delay(delayTime)
            }
            for (i in 0 until count) {
                try {
                    Trace.beginSection("cleanMemory")
                    Runtime.getRuntime().gc()
                    Runtime.getRuntime().runFinalization()
                } finally {
                    Trace.endSection()
                }

                delay(MEM_GC_DELAY)
            }

            // Uses memoryTrimLevel as computed at this moment, which can be BACKGROUND if three
            // hours have passed since the last background trim.
            if (needTrim) {
                trimMemory(memoryTrimLevel)
            }
            // Must run last, so the runnable queued in getMemoryInfo measures memory only after
            // all GCs and the trim request.
            memoryAwait.proceedIfNeeded()
        }
    }

    /**
     * Called when the screen turns on. Except during the boot window with trim property 0, it
     * cancels and joins a running clean-up and then drops the waiting MemoryAwait runnable.
     */
    private fun cancelCleanMemory() {
        // an idle GC should be done once after booting,
        // so the pending clean up is not cancelled during boot time
        if (upTimeOnBoot < BOOT_GC_DELAY && memoryTrimProperty == CACHE_LIMIT_DEFAULT) {
            info("need to cleanMemory once after boot, so skip")
            return
        }

        // cancel the running cleanMemJob if any, then cancel the pending memoryAwait job
        scope.launch(Dispatchers.Default) {
            // With no active clean-up, only the waiting runnable is cancelled, since no release
            // will come for it.
            if (cleanMemJob?.isActive != true) {
                memoryAwait.cancelJobIfNeeded()
                return@launch
            }

            try {
                Trace.beginSection("cleanMemJob cancel")
                info("cleanMemJob cancel")
                cleanMemJob?.cancel()
            } finally {
                Trace.endSection()
            }

            try {
                Trace.beginSection("cleanMemJob join")
                info("cleanMemJob join")
                cleanMemJob?.join()
            } finally {
                Trace.endSection()
            }

            // A cancelled clean-up never calls proceedIfNeeded, so the waiting runnable is
            // cancelled here.
            memoryAwait.cancelJobIfNeeded()
        }
    }

    /**
     * Measures once. If a limit is exceeded, it starts three GCs and queues a second measurement
     * that dumps the heap if the second snapshot still exceeds a limit. For self-scheduled runs it
     * then queues the next check.
     */
    internal suspend fun getMemoryInfo(isSelfScheduled: Boolean) {
        val memInfo = MemoryInfo.get()
        info(memInfo.toString())

        if (isLeakSuspect(memInfo)) {
            // If a clean-up is already active, this returns without a new job, and the queued
            // runnable is released by the active job instead.
            cleanMemory(LEAK_DETECT_GC_COUNT, false)

            // Runs only after cleanMemory calls proceedIfNeeded. Its isLeakSuspect call sets
            // reason again from the fresh snapshot before the dump uses it.
            val runnable = {
                val memoryInfoAfterCleanMem = MemoryInfo.get()
                info("after GC : $memoryInfoAfterCleanMem")

                if (isLeakSuspect(memoryInfoAfterCleanMem)) {
                    heapDumpHelper.dump(reason)
                } else {
                    info("no issue")
                }
            }
            memoryAwait.await(runnable)
        }

        if (isSelfScheduled) {
            val totalPss = memInfo.totalPss

            // adjust next schedule time based on current memory usage(PSS)
            val scheduleDelay = when {
                // Compares with MB = 1024 multiples: below 409600 waits 3 hours, below 512000
                // waits 1 hour, and otherwise 15 minutes.
                totalPss < STANDARD_PSS -> STANDARD_DELAY
                totalPss < HIGHER_PSS   -> REDUCED_DELAY
                else                    -> SHORT_DELAY
            }

            scope.launch(Dispatchers.Main) {
                info("reSchedule MemoryMonitor...")
                // This fixed 15-minute pause comes before the scheduled delay, so a low-PSS run is
                // followed by the next check after 15 minutes plus 3 hours.
                delay(SHORT_DELAY)
                runMemoryMonitoring(isSelfScheduled, scheduleDelay)
            }
        }
    }

    /**
     * Returns false once the helper reports a dump was already made, which stops later GC-and-dump
     * rounds. As a side effect, a true result stores the reason text.
     */
    private fun isLeakSuspect(mi: MemoryInfo): Boolean {
        if (heapDumpHelper.isAlreadyDump()) return false

        // Native heap and PSS use the per-density limits set in updateMaxHeap. The other limits
        // are fixed.
        if (mi.javaHeap > MAX_JAVA_HEAP || mi.nativeHeapTotal > curMaxNative
            || mi.graphics > MAX_GRAPHICS_HEAP ||  mi.totalPss > curMaxPss
            || mi.countOfViews > MAX_VIEW_COUNT || mi.countOfViewRoot > MAX_VR_COUNT
            || mi.countOfLauncher > MAX_ACTIVITY_COUNT
            || mi.countOfRecentsActivity > MAX_ACTIVITY_COUNT
        ) {
            reason = makeReason(mi)
            info("isLeakSuspect : $reason, setHighResIcon:$isHighResIcon")
            return true
        }
        return false
    }

    /**
     * Activity counts take priority: if either exceeds 1, the reason names only that count.
     * Otherwise each metric shows its value when over its limit and F when not, for example "J=F,
     * N=F, G=F, T=850000, V=F, VR=F".
     */
    private fun makeReason(mi: MemoryInfo): String {
        reason = when {
            mi.countOfLauncher > MAX_ACTIVITY_COUNT -> {
                "LA=${mi.countOfLauncher}, "
            }
            mi.countOfRecentsActivity > MAX_ACTIVITY_COUNT -> {
                "RA=${mi.countOfRecentsActivity}, "
            }
            else -> {
                "J=${if (mi.javaHeap > MAX_JAVA_HEAP) mi.javaHeap else "F"}, " +
                        "N=${if (mi.nativeHeapTotal > curMaxNative) mi.nativeHeapTotal else "F"}, " +
                        "G=${if (mi.graphics > MAX_GRAPHICS_HEAP) mi.graphics else "F"}, " +
                        "T=${if (mi.totalPss > curMaxPss) mi.totalPss else "F"}, " +
                        "V=${if (mi.countOfViews > MAX_VIEW_COUNT) mi.countOfViews else "F"}, " +
                        "VR=${if (mi.countOfViewRoot > MAX_VR_COUNT) mi.countOfViewRoot else "F"}"
            }
        }
        return reason
    }

    /**
     * Wraps whatever default handler is installed at this point, so that handler still receives
     * uncaught exceptions after the OOM check.
     */
    private fun registerExceptionHandler() {
        info("registerExceptionHandler for oom")
        uncaughtExceptionHandler =
            MemoryExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
    }

    /**
     * A dedicated single thread for GC and trim jobs. It is declared before init, so it is ready
     * before any init code runs.
     */
    private val bgDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Setup happens on Main: create the dump helper, hook the handler, apply the cache limit,
     * queue the first self-check one hour out and run the boot GC. Display events are collected in
     * the shared scope.
     */
    init {
        scope.launch(Dispatchers.Main) {
            info("init memoryMonitor")

            // Assigns the companion lateinit. Until this runs, runMemoryMonitoring and the OOM
            // handler skip dump work.
            heapDumpHelper = HeapDumpHelper(context, scope)

            registerExceptionHandler()
            setGraphicResourceCacheLimit(memoryCacheLevel)

            runMemoryMonitoring(true, HOUR)
            runIdleGCAfterBoot()
        }

        displayHelper.getDisplayEvent().onEach { event ->
            when (event) {
                is DisplayEvent.ADDED, is DisplayEvent.REMOVED -> Unit
                is DisplayEvent.CHANGED -> {
                    // Only the default display is watched, the same display onDisplayStateChanged
                    // reads its state from.
                    if (event.displayId != Display.DEFAULT_DISPLAY) {
                        info("no default Display - ${event.displayId}")
                        return@onEach
                    }
                    try {
                        Trace.beginSection("onDisplayStateChanged")
                        onDisplayStateChanged()
                    } finally {
                        Trace.endSection()
                    }
                }
            }
        }.launchIn(scope)
    }

    companion object {
        private const val SECOND = 1000L
        private const val MINUTE = SECOND * 60L
        private const val HOUR = MINUTE * 60L

        // Interval time to reset TrimMemory Level
        private const val INTERVAL_TRIM_BG = 3 * HOUR/ SECOND

        // Intervals to reschedule memory monitoring
        private const val SHORT_DELAY = 15 * MINUTE

        private const val REDUCED_DELAY = HOUR

        private const val STANDARD_DELAY = 3 * HOUR

        /**
         * Minimum spacing between checks started by dispatchTrimMemory.
         */
        private const val MEM_RESET_DURATION = 3 * MINUTE

        /**
         * 9 * 60000 + 50000 = 590000 ms of uptime, which defines the boot window for
         * runIdleGCAfterBoot and cancelCleanMemory.
         */
        private const val BOOT_GC_DELAY = MINUTE * 9 + SECOND * 50

        private const val MEM_GC_DELAY = 1 * SECOND

        private const val CACHE_LIMIT_DEFAULT   = 0
        private const val CACHE_LIMIT_HIGHER_SMALL  = 1
        private const val CACHE_LIMIT_HIGHER_MID    = 2
        private const val CACHE_LIMIT_HIGHER_BIG    = 3

        /**
         * The memory limits below are multiples of this value, for example 800 * MB = 819200, and
         * are compared directly with MemoryInfo fields.
         */
        private const val MB = 1024 // 1MB

        private const val DATE_FORMAT = "MM-dd HH:mm:ss.SSS"

        // memory
        private const val STANDARD_PSS = 400 * MB
        private const val HIGHER_PSS = 500 * MB
        private const val MAX_PSS = 800 * MB
        private const val MAX_PSS_HIGH = 900 * MB
        private const val MAX_JAVA_HEAP = 100 * MB
        private const val MAX_GRAPHICS_HEAP = 500 * MB
        private const val MAX_NATIVE_HEAP = 400 * MB
        private const val MAX_NATIVE_HEAP_HIGH = 500 * MB

        private const val MAX_VIEW_COUNT = 13000
        private const val MAX_VR_COUNT = 9
        private const val MAX_ACTIVITY_COUNT = 1

        private const val DEFAULT_GC_COUNT = 1

        private const val LEAK_DETECT_GC_COUNT = 3

        private const val PRINT_DELAY = 100L

        private const val CONFIG_WINDOW_CONFIGURATION = 0x20000000

        // TRIM_MEMORY_BACKGROUND == 40, TRIM_MEMORY_UI_HIDDEN == 20
        private const val TRIM_MEMORY_BACKGROUND = 40
        private const val TRIM_MEMORY_UI_HIDDEN = 20

        private const val PROPERTY_HOME_MEMORY_CACHE_LEVEL =
                "debug.launcher.memory.cache_level"
        private const val PROPERTY_HOME_MEMORY_TRIM_LEVEL =
                "debug.launcher.memory.trim_level"
        private const val PROPERTY_HOME_MEMORY_TRIM_PRINT =
                "debug.launcher.memory.print"

        /**
         * Kept in the companion, so MemoryExceptionHandler can reach it without a reference to the
         * monitor.
         */
        private lateinit var heapDumpHelper: HeapDumpHelper
        private fun isHeapDumpHelperInitialized() = ::heapDumpHelper.isInitialized
    }

    /**
     * Chained default handler that tries to write a heap dump on OutOfMemoryError before
     * forwarding the exception to the previous handler.
     */
    private class MemoryExceptionHandler(
        private val defaultHandler: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler, LogTag {
        override val TAG = "MemoryExceptionHandler"

        /**
         * Set when a dump is started and never cleared, so every later uncaught exception returns
         * at the check below.
         */
        private var creatingHeapDumpForOOM = false

        override fun uncaughtException(
            thread: Thread,
            throwable: Throwable
        ) {
            info("uncaughtException!!")
            if (creatingHeapDumpForOOM) {
                info("oom heapdump's been creating..")
                return
            }

            // Other throwables skip the dump and go straight to the previous handler. An OOM that
            // arrives before the helper exists is only logged.
            if (throwable is OutOfMemoryError) {
                info("OOM Home memory info : ${MemoryInfo.get()}")
                if (isHeapDumpHelperInitialized()) {
                    creatingHeapDumpForOOM = true
                    heapDumpHelper.dump("OutOfMemoryError")
                }
            }
            // The previous handler may be null, and then the exception is not passed on.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
