/*
 * Watches the process's outgoing binder transactions while debugging is on, groups the slow ones
 * by calling frame and prints a summary when monitoring ends. A dynamic proxy is registered
 * through reflection as the Binder proxy transact listener, so it gets a start and an end callback
 * for each call. The start callback returns an Item, which comes back in the end callback, where
 * the elapsed time is checked against the live curBinderSetting threshold. Monitoring requests go
 * through enable, which only accepts a type set whose type number is not larger than the current
 * one and may post a timed disable on the main looper. disable dumps and clears the shared
 * collector, then resets curBinderSetting unless a Setting-mode session timed out.
 */
package com.cyrerel.common.performance

import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Trace
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.interfaces.performance.BinderCallMonitor
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.invokeStaticMethod
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import dagger.hilt.android.internal.ThreadUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.kotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Monitoring binder-call between processes.
 *
 * Usage
 * - Start Monitoring
 *   : monitor.startMonitoring(type)
 * - Stop Monitoring
 *   : monitor.stopMonitoring()
 * - in Device Setting enable or disable.
 *   - Enable : Binder Call Enable
 *   - Option : Select either binder call summarized information(summary) or full call(all)
 *
 * Setting
 * - Follow prop(if not, default)
 *  - "debug.launcher.bindercall.check.allthread" : option for main thread or all-thread [true / false(default)]
 *  - "debug.launcher.bindercall.check.allbinder" : option for oneway or always-included [true / false(default)]
 *  - "debug.launcher.bindercall.threshold" : option for minimum dump golden line [30(default), ..]
 *
 * Monitoring
 * - Create / Resume / Config
 *   - threshold : prop threshold
 *   - timeout [Duration] : create 30s, resume 20s, config 5s
 * - Other types
 *   - threshold : 30ms
 *   - timeout [Duration] : 3s
 * - Infinite / Setting
 *   - threshold : prop threshold
 *   - no timeout
 */
@Singleton
class BinderCallMonitorImpl @Inject constructor(
    globalSettingsDataSource: GlobalSettingsDataSource,
    private val scope: CoroutineScope,
    @ApplicationContext private val context : Context
) : BinderCallMonitor, LogTag {
    override val TAG = "BinderCallMonitorImpl"

    /**
     * Listener proxy handed to Binder. It is assigned before the static registration call, and
     * once it is non-null addProxyTransactListener returns at once, so registration is tried only
     * once per instance.
     */
    private var proxy: Any? = null
    /**
     * Gate read by onTransactStarted: while it is false no Item is created, so onTransactEnded has
     * nothing to time.
     */
    private var enabled = false

    /**
     * Main-looper handler that runs disableRunnable, so timed stops happen on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Per-caller totals keyed by trimmed frame text. Access is guarded by synchronized(collector)
     * because collect runs on whichever thread made the binder call, while dump runs from disable.
     */
    private val collector = HashMap<String, BinderDump>()
    /**
     * Latest option from the setting flow; any value other than STACK_ALL maps to STACK_SUMMARY.
     */
    private var binderOption = STACK_SUMMARY
    /**
     * True while a timed session has a pending disableRunnable; stopMonitoring ignores every stop
     * request in that window, and disable clears it.
     */
    private var runningTimeout = false
    /**
     * When this is false, the public methods do nothing, and the init block skips flow collection
     * and listener registration.
     */
    private val isDebug = !Rune.IS_SHIP_BUILD || DeviceType.debugLevel == 1 || DeviceType.debugLevel == 2

    /**
     * Live settings read by ProxyHandler. They are changed in place through update rather than
     * replaced, so the handler always sees the current threshold and option.
     */
    private val curBinderSetting = BinderCallTypeSet(BINDER_TYPE_INIT, binderOption, getPropThreshold(), BINDER_TIME_INFINITE)

    /**
     * Posted by enable for timed sessions. It passes true so that a Setting-mode type set survives
     * the timeout.
     */
    private val disableRunnable = Runnable {
        info("disableRunnable timeout")
        disable(true)
    }

    //init monitor
    init {
        if (isDebug) {
            val sectionName = "$TAG init"
            try {
                Trace.beginSection(sectionName)
                val binderEnableFlow = globalSettingsDataSource.get(GlobalSettingKeys.HONEY_SPACE_BINDER_ENABLE)
                val binderOptionFlow = globalSettingsDataSource.get(GlobalSettingKeys.BINDER_OPTION)
                info("init binderCallMonitor")
                // Each option change updates both binderOption, for type sets built later, and the
                // running set's enableOption, so an active session switches stack mode on the next
                // call.
                binderOptionFlow.onEach {
                    info("binderOptionFlow setting $it")
                    binderOption = if (it == STACK_ALL) STACK_ALL else STACK_SUMMARY
                    curBinderSetting.enableOption = binderOption
                }.flowOn(Dispatchers.Main).launchIn(scope)
                binderEnableFlow.onEach {
                    info("binderEnabledFlow setting $it, binderOption=$binderOption, propThreshold=${getPropThreshold()}")
                    // Enable starts a Setting-mode session with type 0, which outranks every other
                    // type. Any other value stops with isSetValue true, so the Setting guard in
                    // stopMonitoring does not block it.
                    if (it == BINDER_ENABLE) {
                        startMonitoring(BinderCallTypeSet(TYPE_SETTING, binderOption, getPropThreshold(), BINDER_TIME_INFINITE))
                    } else {
                        stopMonitoring(true)
                    }
                }.flowOn(Dispatchers.Main).launchIn(scope)
                addProxyTransactListener()
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Reads the threshold property, in milliseconds, on every call and falls back to
     * BINDER_THRESHOLD (30), so a property change applies to the next type set created.
     */
    private fun getPropThreshold() : Int {
        val threshold = SystemPropertiesWrapper.getInt(PROPERTY_HOME_BINDER_THRESHOLD, BINDER_THRESHOLD)
        info("binderThreshold: $threshold")
        return threshold
    }
    /**
     * Both properties are read on every transaction inside ProxyHandler, so a change applies from
     * the next binder call.
     */
    private fun getPropCheckAllThread() = SystemPropertiesWrapper.getBoolean(PROPERTY_HOME_BINDER_CHECK_ALLTHREAD, false)
    private fun getPropCheckAllBinder() = SystemPropertiesWrapper.getBoolean(PROPERTY_HOME_BINDER_CHECK_ALLBINDER, false)

    /**
     * Monitoring data that sorted by longest duration.
     *
     * @param type  1 infinite, 10 create, 11 resume, 12 config, otherwise custom
     */
    override fun startMonitoring(type: Int) {
        if (!isDebug) return

        info("startMonitoring type=$type")
        // Timeouts are in nanoseconds: 30 * NANO * 1000 = 30,000,000,000 ns, which enable divides
        // by NANO to post a 30,000 ms delay. Unknown types such as 5 get the fixed 30 ms threshold
        // and a 3 s timeout instead of the property threshold.
        val typeSet = when (type) {
            1 -> BinderCallTypeSet(type, binderOption, getPropThreshold(), BINDER_TIME_INFINITE)
            10 -> BinderCallTypeSet(type, binderOption, getPropThreshold(), 30 * NANO * 1000)
            11 -> BinderCallTypeSet(type, binderOption, getPropThreshold(), 20 * NANO * 1000)
            12 -> BinderCallTypeSet(type, binderOption, getPropThreshold(), 5 * NANO * 1000)
            else -> BinderCallTypeSet(type, binderOption, BINDER_THRESHOLD,  3 * NANO * 1000)
        }
        startMonitoring(typeSet)
    }

    private fun startMonitoring(typeSet: BinderCallTypeSet) {
        info("startMonitoring!")
        enable(typeSet)
    }

    override fun stopMonitoring() {
        if (!isDebug) return

        stopMonitoring(false)
    }

    // While monitoring is enabled by the setting, only the setting itself can stop it.
    private fun stopMonitoring(isSetValue: Boolean) {
        info("stopMonitoring!")
        // A pending timed session wins over any stop, including one from the setting; it ends only
        // when disableRunnable fires.
        if (runningTimeout) {
            info("there is timeout Monitoring, so skip")
            return
        } else if (!isSetValue && curBinderSetting.type == TYPE_SETTING) {
            info("setting is enabled, so skip")
            return
        }

        disable(false)
    }

    inner class ProxyHandler : InvocationHandler {
        /**
         * Handles every method called on the listener proxy; names other than the two transaction
         * callbacks fall through and return null.
         */
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>): Any? {
            when (method.name) {
                ON_TRANSACTION_STARTED -> {
                    if (!enabled) return null
                    // The returned object is the session that Binder passes back as the single
                    // argument of onTransactEnded. The whole flags value must equal ONE_WAY for
                    // the call to count as one-way.
                    if (args.size == 3 && args[0] is IBinder && args[1] is Int && args[2] is Int) {
                        val isOneWay = (args[2] as Int) == ONE_WAY
                        // one-way calls are only tracked when the all-binder prop is set
                        if (isOneWay && !getPropCheckAllBinder()) {
                            return null
                        }
                        return Item(isOneWay = isOneWay)
                    }
                }
                ON_TRANSACTION_ENDED -> {
                    // The thread filter applies in the end callback, so an Item built for a
                    // background call is dropped here unless the all-thread property is set.
                    val uiThread = ThreadUtil.isMainThread()
                    if (!uiThread && !getPropCheckAllThread()) {
                        return null
                    }

                    if (args[0] is Item) {
                        val threadName = if (uiThread) "Main" else "Other"
                        val item= args[0] as Item
                        // Duration is in nanoseconds and is compared with threshold*NANO. With a
                        // 30 ms threshold, a 45,000,000 ns call passes and is logged as 45ms.
                        val duration = (System.nanoTime()-item.startTime)
                        // getCallers runs before the threshold check, so it fills item.stackTrace
                        // and mainCaller for every call that reaches here; its return value is the
                        // first inspected frame.
                        val caller = getCallers(MAX_DEPTH, LINE_PREFIX, item, curBinderSetting.enableOption)
                        val oneWay = if (item.isOneWay) "1Way" else ""
                        if (duration > curBinderSetting.threshold*NANO) {
                            collect(item.mainCaller, caller, duration)
                            info("*** $threadName $oneWay ${duration / NANO}ms\n${item.stackTrace}")
                        }
                    }
                }
            }
            return null
        }
    }

    /**
     * Per-transaction session: startTime is taken when onTransactStarted builds it, and getCallers
     * fills stackTrace and mainCaller later.
     */
    private data class Item(
        var startTime: Long = System.nanoTime(),
        var stackTrace: String? = null,
        var mainCaller: String = "",
        var isOneWay: Boolean = false
    )

    private fun addProxyTransactListener() {
        if (proxy != null) {
            return
        }
        val sectionName = "addProxyTransactListener"
        try {
            Trace.beginSection(sectionName)
            // Class lookup, proxy creation and the static setProxyTransactListener call all run
            // inside runCatching, so a failure is only logged and no listener is registered.
            val result = runCatching {
                val proxyTransactListenerClass: Class<*> = Class.forName(CLASS_PROXY_TRANSACT_LISTENER)
                proxy = Proxy.newProxyInstance(
                    proxyTransactListenerClass.classLoader, arrayOf(proxyTransactListenerClass), ProxyHandler()
                )
                val binderClass: Class<*> = Class.forName(CLASS_BINDER)
                binderClass.kotlin.invokeStaticMethod<Any>(
                    METHOD_SET_PROXY_TRANSACT_LISTENER,
                    proxy
                )
            }
            if (result.exceptionOrNull() != null) {
                errorInfo("exception proxyTransaction reflection : ${result.exceptionOrNull()}")
            }
            if (result.isSuccess) {
                info("addProxyTransactListener success")
            }
        } finally {
            Trace.endSection()
        }
    }


    /**
     * Running total for one key; collect replaces the entry with a new instance rather than
     * changing this one.
     */
    data class BinderDump(var totalDuration: Long, var occurrence: Int)

    private fun collect(mainCaller: String, lastCaller: String, duration: Long) {
        /**
         * mainCaller carries LINE_PREFIX and a trailing newline, so the key is trimmed. The first
         * caller is used whenever the main caller is not a CyreRel frame, including when it is
         * empty.
         */
        val key = (if (isCyreRelPackage(mainCaller)) { mainCaller } else { lastCaller }).trim()
        /**
         * Example: two hits of 40 ms and 60 ms on one key leave BinderDump(100,000,000, 2), with
         * the total in nanoseconds.
         */
        synchronized(collector) {
            val it = collector[key]
            if (it == null) {
                collector[key] = BinderDump(duration, 1)
            } else {
                collector[key] = BinderDump(it.totalDuration + duration, it.occurrence + 1)
            }
        }
    }

    /**
     * Orders entries by value, not key, with totalDuration descending: entries of 50 ms and 120 ms
     * come out as 120 then 50. The LinkedHashMap keeps that order for iteration in dump.
     */
    private fun sortMapByKey(map: Map<String, BinderDump>): LinkedHashMap<String, BinderDump> {
        // Sort the entries in the map by value
        val list = LinkedList(map.entries)
        if (list.size > 1) {
            list.sortByDescending { it.value.totalDuration }
        }

        // Construct a new LinkedHashMap from the sorted entries
        return LinkedHashMap<String, BinderDump>().apply {
            for (entry in list) {
                put(entry.key, entry.value)
            }
        }
    }

    private fun enable(typeSet: BinderCallTypeSet) {
        // A rejected request changes nothing, including any pending timeout.
        if (!updateTypeSetIfNeeded(typeSet)) {
            info("no need to enable $enabled")
            return
        }

        enabled = true
        info("binderMonitor is enabled")

        // A new timed request replaces any pending disableRunnable, so the stop is measured from
        // the latest request. An infinite request leaves a pending one and runningTimeout in
        // place.
        if (typeSet.timeout != BINDER_TIME_INFINITE) {
            if (handler.hasCallbacks(disableRunnable)) {
                handler.removeCallbacks(disableRunnable)
            }
            info("postDelayed Stop in ${typeSet.timeout / NANO}ms")
            runningTimeout = true
            handler.postDelayed(disableRunnable, typeSet.timeout / NANO)
        }
    }

    /**
     * dump must run while enabled is still true, because dump returns early when monitoring is
     * disabled.
     */
    private fun disable(isTimeout: Boolean) {
        if (!enabled) {
            info("already disabled")
            return
        }
        info("binderMonitor is disabled")
        dump()
        enabled = false
        runningTimeout = false

        // reset to init mode, unless a setting mode monitor was stopped by timeout
        if (!isTimeout || curBinderSetting.type != TYPE_SETTING) {
            // The reset uses STACK_SUMMARY and the fixed 30 ms threshold, not binderOption or the
            // property value.
            curBinderSetting.update(BinderCallTypeSet(BINDER_TYPE_INIT, STACK_SUMMARY, BINDER_THRESHOLD, BINDER_TIME_INFINITE))
        }
    }

    private fun updateTypeSetIfNeeded(typeSet: BinderCallTypeSet) : Boolean {
        // Priority is by number: a current Setting set (0) blocks a Create (10) request, while the
        // init type 9999 accepts anything. An equal type is accepted and overwrites the current
        // values.
        if (curBinderSetting.type >= typeSet.type) {
            curBinderSetting.update(typeSet)
            return true
        }
        return false
    }

    /**
     * Mutable holder shared with ProxyHandler. threshold is in milliseconds, and timeout is in
     * nanoseconds, with BINDER_TIME_INFINITE meaning no timed stop.
     */
    class BinderCallTypeSet(var type: Int=1,
                        var enableOption: String=STACK_SUMMARY,
                        var threshold: Int=BINDER_THRESHOLD,
                        var timeout: Long=BINDER_TIME_INFINITE
    ) {
        fun update(typeSet: BinderCallTypeSet) {
            type = typeSet.type
            enableOption = typeSet.enableOption
            threshold = typeSet.threshold
            timeout = typeSet.timeout
            printInfo()
        }
        private fun printInfo() {
            // An infinite timeout logs as 0ms, because -1L / 1,000,000 truncates to 0.
            val typeStr = when (type) {
                TYPE_SETTING -> "Setting"
                1 -> "Infinite"
                BINDER_TYPE_INIT -> "Init"
                10 -> "Create"
                11 -> "Resume"
                12 -> "Config"
                else -> "Custom"
            }
            "BinderCallTypeSet".info("typeSet update - $typeStr $enableOption ${threshold}ms ${timeout / NANO}ms")
        }
    }

    /**
     * Called from disable before enabled is cleared. The collector is emptied after printing, so
     * each session reports only its own calls.
     */
    private fun dump() {
        // if collector data is not available, do not dump
        if (!enabled) return
        synchronized(collector) {
            if (collector.isEmpty()) return

            info("+++ collector dump start +++")
            var total = 0
            // total counts calls, not milliseconds: entries with 2, 1 and 4 occurrences give Total
            // : 7.
            sortMapByKey(collector).forEach {
                val loc = it.key
                val dump = it.value
                info("${(dump.totalDuration /NANO)}ms $loc (${dump.occurrence} times)")
                total += dump.occurrence
            }
            info("+++ collector dump end (Total : $total) +++")
            collector.clear()
        }
    }

    /**
     * Walks the current thread's stack from START_DEPTH entries in, for up to maxDepth + 1 frames.
     * It builds item.stackTrace and sets item.mainCaller as side effects, and returns the first
     * inspected frame as className.methodName:line, or an empty string when the stack is too
     * short.
     */
    private fun getCallers(maxDepth: Int, linePrefix: String, item: Item, traceType: String) : String {
        val stack = Thread.currentThread().stackTrace
        var firstCaller: String? = null
        val sb = StringBuilder()

        // A negative depth records no frames; summary mode copies only what mainCaller already
        // holds.
        if (maxDepth < 0) {
            if (traceType == STACK_SUMMARY) {
                sb.append(item.mainCaller)
            }
            item.stackTrace = sb.toString()
            return firstCaller ?: ""
        }

        for (i in 0..maxDepth) {
            val caller = getCaller(stack, i) ?: break
            val tab = linePrefix + caller + "\n"

            // In either mode the first frame always goes into the trace and becomes firstCaller,
            // which collect uses as its grouping fallback.
            if (i==0) {
                sb.append(tab)
                firstCaller = caller
            } else if (traceType == STACK_ALL) {
                sb.append(tab)
                // In all mode the whole stack goes into the trace, and the main caller is the
                // first CyreRel frame.
                if (item.mainCaller.isEmpty() && isCyreRelPackage(tab)) {
                    item.mainCaller = tab
                }
            } else if (traceType == STACK_SUMMARY) {
                // skip callers in the first caller's package and stop at the first CyreRel caller
                if (isSamePackage(firstCaller, caller)) {
                    continue
                } else if (isCyreRelPackage(caller)) {
                    item.mainCaller = tab
                    break
                } else if (item.mainCaller.isEmpty()) {
                    item.mainCaller = tab
                }
            }

            if (i == maxDepth) {
                break
            }
        }

        // In summary mode the trace is the first frame plus mainCaller, so it has at most two
        // lines.
        if (traceType == STACK_SUMMARY) {
            sb.append(item.mainCaller)
        }
        item.stackTrace = sb.toString()
        return firstCaller ?: ""
    }

    /**
     * Returns null once START_DEPTH + depth runs past the stack, which ends the loop in
     * getCallers. For example, a 25-frame stack yields depths 0 to 16.
     */
    private fun getCaller(callStack: Array<StackTraceElement>, depth: Int): String? {
        val d = START_DEPTH + depth
        if (d >= callStack.size) {
            return null
        }

        val info = callStack[d]
        return info.className + "." + info.methodName + ":" + info.lineNumber
    }

    /**
     * This is a plain substring test, so it also matches the prefixed, newline-terminated
     * mainCaller strings.
     */
    private fun isCyreRelPackage(caller: String) :Boolean {
        // AbstractBaseReflection frames don't count as CyreRel callers
        return caller.contains("com.cyrerel") && !caller.contains("AbstractBaseReflection")
    }

    /**
     * Compares only the first two dot-separated segments of the frame text; for example,
     * android.os.A.b:1 and android.os.C.d:2 match.
     */
    private fun isSamePackage(first: String?, second: String?) : Boolean {
        if (first == null || second == null) {
            return false
        }
        val firstSplit = first.split(".")
        val secondSplit = second.split(".")
        if (firstSplit.size < 2 && secondSplit.size < 2) {
            return false
        }
        return firstSplit[0] == secondSplit[0] && firstSplit[1] == secondSplit[1]
    }

    companion object {
        /**
         * Nanoseconds per millisecond, used both to scale thresholds up and to turn nanosecond
         * durations and timeouts into milliseconds.
         */
        private const val NANO = 1_000_000L
        /**
         * Number of stack entries skipped before getCaller's depth 0.
         */
        private const val START_DEPTH = 8
        private const val MAX_DEPTH = 20

        private const val ONE_WAY = 1
        private const val LINE_PREFIX = "  "
        private const val BINDER_THRESHOLD = 30 // ms.
        private const val BINDER_ENABLE = "enable"
        private const val BINDER_TIME_INFINITE = -1L
        /**
         * Lowest-priority type number, used when idle so that any request passes
         * updateTypeSetIfNeeded.
         */
        private const val BINDER_TYPE_INIT = 9999

        private const val CLASS_BINDER = "android.os.Binder"
        private const val CLASS_PROXY_TRANSACT_LISTENER = "android.os.Binder\$ProxyTransactListener"
        private const val METHOD_SET_PROXY_TRANSACT_LISTENER = "setProxyTransactListener"
        private const val ON_TRANSACTION_STARTED = "onTransactStarted"
        private const val ON_TRANSACTION_ENDED = "onTransactEnded"

        private const val STACK_SUMMARY = "summary"
        private const val STACK_ALL = "all"

        private const val PROPERTY_HOME_BINDER_THRESHOLD =
            "debug.launcher.bindercall.threshold"
        private const val PROPERTY_HOME_BINDER_CHECK_ALLBINDER = "debug.launcher.bindercall.check.allbinder"
        private const val PROPERTY_HOME_BINDER_CHECK_ALLTHREAD = "debug.launcher.bindercall.check.allthread"

        /**
         * Highest-priority type; through stopMonitoring, only a setting change can stop it.
         */
        private const val TYPE_SETTING = 0
    }
}
