/*
 * Watches main-thread responsiveness with a watchdog: a dedicated monitor thread posts a runnable
 * to the main looper and waits on a one-slot deque for the main thread to drop in a token; if the
 * wait times out while the default display is on, it logs the main thread's stack and a trimmed
 * looper dump. A display listener on a background HandlerThread pauses the watchdog when the
 * default display leaves STATE_ON and wakes it on return. A self-reposting async message records
 * when the main looper last handled one, and stuck logs report the time since then. start() also
 * applies the looper slow-log threshold and can install a printer that turns coroutine dispatch
 * lines into trace sections, and the disable property is re-read after every wait.
 */
package com.cyrerel.common.performance

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Trace
import android.util.Printer
import android.view.Display
import androidx.core.content.ContextCompat
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.invokeStaticMethod
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/** A utility class that monitors UI thread responsiveness.
 *
 * It sets the main looper's slow log threshold to [PROPERTY_HOME_LOOPER_THRESHOLD] and
 *    logs the main thread stack when an async message isn't handled in time.
 *
 * To start monitoring, call [start].
 *
 * Also This disable-able class by adb property "debug.launcher.uithread_monitor.disabled".
 * The property is checked on every monitoring cycle.
 *  adb shell setprop debug.launcher.uithread_monitor.disabled(true|false)
 *
 * Other adb properties for configure it,
 *  adb shell setprop debug.launcher.uithread_monitor.threshold(Int)
 *  adb shell setprop debug.launcher.uithread_monitor.msg.logging(true|false)
 */
@Singleton
class UIThreadMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope
) : LogTag {

    override val TAG = "UIThread-Monitor"

    private val looper = Looper.getMainLooper()
    /**
     * Both the watchdog runnable and the async runnable go through this handler, so they only run
     * when the main thread reaches them.
     */
    private val handler = Handler(looper)

    /**
     * Captured so the monitor thread can read the main thread's stack from outside it.
     */
    private val mainThread by lazy { looper.thread }
    /**
     * A Thread can be started only once; setOperation is its only starter, and start() reaches
     * setOperation at most once through isInit.
     */
    private val monitorThread: Thread by lazy {
        val thread = Thread { run() }
        thread.name = TAG
        thread
    }

    /**
     * Capacity one, so at most one awake token waits between polls, and put blocks while a token
     * is already present.
     */
    private val blockingDeque = LinkedBlockingDeque<Boolean>(1)

    /**
     * Counts timeouts for the stuck log and is never reset.
     */
    private var stuckCount = 0
    /**
     * Only logged; reset to 0 whenever the display leaves STATE_ON.
     */
    private var awakeCnt = 0
    private var isInit = false
    // 마지막으로 Aync 메시지가 처리된 시간
    private var lastAsyncMsgHandledTimed = 0L

    private val runnable = Runnable { setAwake() }
    /**
     * Reposts itself every UPDATE_INTERVAL while not paused, so the chain stops on pause and
     * updatePause restarts it on STATE_ON.
     */
    private val asyncRunnable = Runnable {
        lastAsyncMsgHandledTimed = System.currentTimeMillis()
        if (!isPaused) {
            sendAsyncMsg()
        }
    }

    /**
     * Starts true; run() clears it when the monitor thread begins, and updatePause sets it from
     * display state afterwards.
     */
    private var isPaused = true
    // release build에서는 기본적으로 미감지 한다.
    private var uiThreadMonitoring = (!Rune.IS_SHIP_BUILD
                || (DeviceType.debugLevel == 1)
                || (DeviceType.debugLevel == 2))

    private val displayManager: DisplayManager by lazy {
        ContextCompat.getSystemService(context, DisplayManager::class.java) ?: throw IllegalStateException("Cannot find system service ${DisplayManager::class.simpleName}.")
    }

    /**
     * Display 0 is Display.DEFAULT_DISPLAY, the only id onDisplayStateChanged acts on.
     */
    private val display: Display by lazy { displayManager.getDisplay(0) }
    /**
     * 0 is Display.STATE_UNKNOWN, so the first real state reported is always treated as a change.
     */
    private var lastDisplayState = 0

    /**
     * Callbacks arrive on bgThread's looper, so updatePause and its setAwake run there and not on
     * the main thread.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayChanged(displayId: Int) {
            onDisplayStateChanged(displayId)
        }

        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
    }

    // background thread for checkin/checkout display listener
    private val bgThread: HandlerThread = HandlerThread("bgMonitorThread")

    /**
     * Read fresh on each access; run() checks it after every wait, so setting it ends the loop
     * only once the current poll returns, which while paused can take up to PAUSED_INTERVAL.
     */
    private val isDisabled: Boolean
        get() {
            val disabled = SystemPropertiesWrapper.getBoolean(PROPERTY_DISABLE, false)
            if (disabled) {
                info("disabled")
            }
            return disabled
        }

    /**
     * Falls back to LOOPER_THRESHOLD_MS (50 ms) when the property is unset.
     */
    private val looperThreshold: Int
        get() {
            val value: Int = SystemPropertiesWrapper.getInt(PROPERTY_HOME_LOOPER_THRESHOLD, LOOPER_THRESHOLD_MS)
            info("setSlowLogThresholdMs: $value")
            return value
        }

    private val looperMsgLogging: Boolean
        get() {
            val msgLogged: Boolean = SystemPropertiesWrapper.getBoolean(PROPERTY_HOME_LOOPER_MSG_LOGGING, false)
            info("setLooperMsgLogging: $msgLogged")
            return msgLogged
        }

    /**
     * May be called repeatedly: threshold and logging are reapplied each time, but monitoring
     * launches once; if disabled at the first call, isInit stays false and a later call can still
     * begin it.
     */
    fun start() {
        if (!uiThreadMonitoring) {
            info("no start uiThreadMonitor")
            return
        }
        setSlowLogThreshold()
        setMessageLoggingIfPossible()
        if (!isDisabled && !isInit) {
            isInit = true
            scope.launch(Dispatchers.Default) { setOperation() }
        }
    }

    private val isEngOrUTBinary: Boolean
        get() = !Rune.IS_SHIP_BUILD || "1" == Rune.SEC_LOG_LEVEL

    // setting CheckThread
    fun setCheckThread() {
        info("setCheckThread")
        if (!isEngOrUTBinary) {
            info("checkThred is only set on eng or ut")
            return
        }
        // Calls a static ViewRootImpl method by reflection with true; a missing class or method is
        // caught by runCatching and logged, and the trace section is closed in finally either way.
        scope.launch(Dispatchers.Default) {
            kotlin.runCatching {
                try {
                    Trace.beginSection("setCheckThread")
                    val viewRootImpl = Class.forName("android.view.ViewRootImpl")
                    viewRootImpl.kotlin.invokeStaticMethod<Any>("setSafeScheduleTraversals", true)
                } finally {
                    Trace.endSection()
                }
            }.onFailure {
                errorInfo("exception setSafeScheduleTraversals reflection : $it")
            }.onSuccess {
                info("success setSafeScheduleTraversals")
            }
        }
    }

    /**
     * The timestamp is reset before the first async message so the first stuck log measures from
     * now; a second monitorThread.start would throw and is only logged here.
     */
    private suspend fun setOperation() {
        registerDisplayListener()
        lastAsyncMsgHandledTimed = System.currentTimeMillis()
        kotlin.runCatching {
            sendAsyncMsg()
            monitorThread.start()
        }.onFailure { throwable ->
            info("init exception: ${throwable.message}")
        }
    }

    private fun setSlowLogThreshold() {
        val threshold = looperThreshold.toLong()
        // The same value is passed as both thresholds.
        looper.setSlowLogThresholdMs(threshold, threshold)
    }

    private fun setMessageLoggingIfPossible() {
        if (looperMsgLogging) {
            // The looper passes this printer its ">>>>> Dispatching" and "<<<<< Finished" line for
            // every message it handles.
            looper.setMessageLogging(CoroutineInfoPrinter())
        }
    }

    private fun registerDisplayListener() {
        // The coroutine stays suspended until the scope is cancelled; finally then unregisters the
        // listener and quits bgThread.
        scope.launch {
            try {
                info("registerDisplayListener")
                bgThread.start()
                displayManager.registerDisplayListener(displayListener, Handler(bgThread.looper))
                awaitCancellation()
            } finally {
                unregisterDisplayListener()
            }
        }
    }

    private fun unregisterDisplayListener() {
        info("unregisterDisplayListener")
        displayManager.unregisterDisplayListener(displayListener)
        if (bgThread.isAlive) {
            bgThread.quit()
        }
    }

    private fun onDisplayStateChanged(displayId: Int) {
        if (displayId != Display.DEFAULT_DISPLAY) {
            info("no default display")
            return
        }
        val curState = display.state
        // Repeated reports of an unchanged state are ignored, so updatePause runs only on real
        // transitions.
        if (curState == lastDisplayState) {
            return
        }
        lastDisplayState = curState
        updatePause()
    }

    private fun updatePause() {
        try {
            Trace.beginSection("updatePause $lastDisplayState")
            info("displayState = $lastDisplayState")
            // From paused to STATE_ON the async chain restarts with a fresh timestamp and a token
            // is put so the monitor thread's long paused poll returns at once and recomputes its
            // interval; every other state pauses.
            isPaused = when (lastDisplayState) {
                Display.STATE_ON -> {
                    if (isPaused) {
                        lastAsyncMsgHandledTimed = System.currentTimeMillis()
                        sendAsyncMsg()
                        setAwake()
                    }
                    false
                }
                else -> {
                    awakeCnt = 0
                    true
                }
            }
            info("updatePause isPaused=$isPaused")
        } finally {
            Trace.endSection()
        }
    }

    private fun sendAsyncMsg() {
        try {
            Trace.beginSection("sendAsyncMsg")
            // Removing first keeps at most one async message pending.
            handler.removeCallbacks(asyncRunnable)
            val msg = Message.obtain(handler, asyncRunnable)
            // Asynchronous messages are not held back by synchronization barriers, so this can run
            // while synchronous work is blocked behind one.
            msg.isAsynchronous = true
            handler.sendMessageDelayed(msg, UPDATE_INTERVAL)
        } finally {
            Trace.endSection()
        }
    }

    private fun setAwake() {
        try {
            Trace.beginSection("setAwake")
            kotlin.runCatching {
                info("awakeTick = $awakeCnt")
                awakeCnt++
                blockingDeque.put(true)
            }.onFailure {
                info("setAwake exception: $it")
            }
        } finally {
            Trace.endSection()
        }
    }

    private fun run() {
        info("run")
        isPaused = false
        do {
            // Chosen once per iteration, so a pause or resume takes effect at the next wait.
            val interval = if (isPaused) PAUSED_INTERVAL else WAIT_INTERVAL
            handler.removeCallbacks(runnable)
            if (!isPaused) {
                // Nothing is posted while paused, so the only way out of that wait is a token from
                // updatePause or the 24-hour timeout.
                handler.postDelayed(runnable, UPDATE_INTERVAL)
            }

            // Example: if the main thread is idle the runnable runs after ~3000 ms and poll
            // returns true; if it is blocked past 6000 ms poll returns null and the stack is
            // logged.
            val res = kotlin.runCatching {
                return@runCatching blockingDeque.poll(interval, TimeUnit.MILLISECONDS)
            }
            val isAwake: Boolean? = res.getOrNull()
            res.onFailure {
                info("run exception: ${it.message}")
            }
            // Null means timeout; an interrupted poll fails instead and skips logging.
            if (res.isSuccess && !isPaused && isAwake == null) { // timeout; still loading case
                try {
                    Trace.beginSection("timeout, getStackTrace")
                    stuckCount++
                    val now = System.currentTimeMillis()
                    val stackTrace = mainThread.stackTrace
                    val mainThreadStrBuilder = StringBuilder()
                    // Elapsed time since the main looper last handled the async message.
                    info("*** Traced call stack: count=$stuckCount, ${makeTimeStr(now)} (${now - lastAsyncMsgHandledTimed} ms) ***\n")
                    for (s in stackTrace) {
                        mainThreadStrBuilder.append("   $s\n")
                    }
                    info(mainThreadStrBuilder.toString())

                    // Dumps the main looper's state through LooperPrinter, which drops most
                    // queued-message lines.
                    Looper.getMainLooper().dump(LooperPrinter(), "")
                } finally {
                    Trace.endSection()
                }
            }
        } while (!isDisabled)

        info("monitorThread is finished")
        // Marks the watchdog paused after the loop ends on the disable property.
        isPaused = true
    }

    private fun makeTimeStr(time: Long): String {
        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = time
        // Formats local time, e.g. 14:03:07.045.
        return String.format("%02d:%02d:%02d.%03d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND))
    }

    /**
     * Filters looper dump lines: "Message N:" lines are logged only for N from 0 to 10, so at most
     * eleven queued messages appear; every other line is logged as is.
     */
    private class LooperPrinter: Printer, LogTag {
        override val TAG = "LooperInfo"

        // matches looper dump lines of queued messages
        private val regex by lazy { Regex(".*Message (\\d+): .*") }
        private val limitResult = 10

        override fun println(x: String?) {
            x?.let {
                val result = regex.matchEntire(it)

                if (result != null) {
                    // limiting message count
                    val number = result.groupValues[1].toInt()
                    if (number <= limitResult) {
                        info(x)
                    }
                } else {
                    info(x)
                }
            }
        }
    }
    /**
     * Logs only dispatch lines that mention DispatchedContinuation and cyrerel, opening a trace
     * section on ">" lines and closing it on "<" lines so each coroutine dispatch appears as a
     * slice.
     */
    private class CoroutineInfoPrinter: Printer, LogTag {
        override val TAG = "CoroutineInfo"
        private val regex = Regex(".*DispatchedContinuation.*cyrerel.*")

        override fun println(x: String?) {
            x?.let {
                if (regex.matches(it)) {
                    info(it)

                    if (it.startsWith(">")) {
                        // Trace rejects section names longer than 127 characters, hence the cut.
                        Trace.beginSection(buildSliceTag(it).take(MAX_SECTION_NAME_LEN))
                    } else if (it.startsWith("<")) {
                        Trace.endSection()
                    }
                }
            }
        }

        /**
         * Takes the text after the first "[", e.g. "N, Continuation at C": secondPart is "N",
         * third "Continuation at C", fourth "C", giving "C N"; with no "[" the whole line is used.
         */
        private fun buildSliceTag(log: String): String {
            val firstPart = log.removePrefix(">>>>> Dispatching to ") // Job or SupervisorJob or undetected name
                .let { it.substring(it.indexOf("[") + 1) }
            val endIndex = firstPart.indexOf(",")

            // CoroutineName(...) or undetected name to {...}
            val secondPart = firstPart.substring(0, endIndex)
            // Skips the comma and the space after it.
            val third = firstPart.substring(endIndex + 2) // Continuation at {...} or null
            val fourth = third.removePrefix("Continuation at ") // {...} or null

            // if the Continuation is null, do not append it
            return if (fourth == "null") {
                secondPart.toString()
            } else {
                fourth + " " + secondPart.toString()
            }
        }
    }

    companion object {
        private const val LOOPER_THRESHOLD_MS = 50

        private const val PROPERTY_DISABLE = "debug.launcher.uithread_monitor.disabled"
        private const val PROPERTY_HOME_LOOPER_THRESHOLD = "debug.launcher.uithread_monitor.threshold"
        private const val PROPERTY_HOME_LOOPER_MSG_LOGGING = "debug.launcher.uithread_monitor.msg.logging"

        /**
         * Watchdog period: the runnable is posted this far ahead, and the async message repeats at
         * this rate.
         */
        private const val UPDATE_INTERVAL = 3000L
        /**
         * 6000 ms, twice the post delay, so a main thread up to about 3000 ms late still reports
         * in time.
         */
        private const val WAIT_INTERVAL = UPDATE_INTERVAL * 2
        private const val WAIT_START = WAIT_INTERVAL * 10
        /**
         * 24 hours, the wait used while the display is not on.
         */
        private const val PAUSED_INTERVAL = 1000L * 60 * 60 * 24
        private const val MAX_SECTION_NAME_LEN = 127
    }
}
