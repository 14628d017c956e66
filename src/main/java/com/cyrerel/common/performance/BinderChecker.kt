/*
 * Measures how long main-thread Binder proxy transactions take and adds up the time per calling
 * frame. enable() sets the options and registers, through reflection, a dynamic proxy as Binder's
 * proxy transact listener. A start callback returns an Item holding the start time. The matching
 * end callback works out the duration, walks the current stack to fill the Item's trace and main
 * caller, and adds the time to the collector unless an allow-list entry matches. disable() logs
 * the totals, slowest first, and clears them.
 */
package com.cyrerel.common.performance

import android.content.Context
import android.os.IBinder
import com.cyrerel.common.R
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.internal.ThreadUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BinderChecker @Inject constructor(
    @ApplicationContext private val context: Context,
) : LogTag {
    override val TAG: String = "BinderChecker"

    /**
     * Gates whether onTransactStarted creates an Item; disable() clears it only after dumping.
     */
    private var enabled = false

    private var level = Level.LOG
    /**
     * Selects how getCallers builds the trace: "summary" or "all". Any other value records only
     * the first frame and leaves mainCaller empty.
     */
    private var binderOption = "summary"

    /**
     * Non-null once the listener is registered, so registration happens only once however often
     * enable() is called.
     */
    private var proxy: Any? = null

    /**
     * Maps a trimmed caller string to the summed nanosecond durations since the last dump.
     */
    private val collector = HashMap<String, Long>()
    /**
     * Substrings loaded from resources; a transaction whose main or first caller contains any of
     * them is neither collected nor logged.
     */
    private var allowList: Array<out String>? = null

    /**
     * Dispatches listener calls by method name. The end handler expects the object returned for a
     * start to arrive back as args[0].
     */
    inner class ProxyHandler : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>): Any? {
            return when (method.name) {
                ON_TRANSACTION_STARTED -> {
                    if (enabled.not()) {
                        null
                    } else if (args.size == 3 &&
                        args[0] is IBinder &&
                        args[1] is Int &&
                        args[2] is Int
                    ) {
                        // Constructing the Item stamps its startTime, so timing begins here.
                        Item()
                    } else {
                        null
                    }
                }

                ON_TRANSACTION_ENDED -> {
                    // Only main-thread transactions are measured; others return without touching
                    // the collector.
                    if (!ThreadUtil.isMainThread()) return null
                    if (args[0] is Item) {
                        sTraceBinderCallCount++
                        val item = args[0] as Item
                        val startTime = System.nanoTime()
                        // Despite its name, startTime holds the end timestamp. For example, a
                        // start at 1_000_000_000 ns and an end at 1_005_000_000 ns give 5_000_000
                        // ns, which is logged as 5ms.
                        val duration = startTime - item.startTime
                        // Fills item.stackTrace and item.mainCaller as side effects and returns
                        // the first recorded frame.
                        val lastCaller = getCallers(MAX_DEPTH,
                            LINE_PREFIX, item, binderOption)
                        if (!isContainsAllowList(item.mainCaller, lastCaller)) {
                            collect(item.mainCaller, lastCaller, duration)
                            info("** ${duration / NANO}ms\n${item.stackTrace}")
                        }
                    }
                    null
                }

                else -> null
            }
        }
    }

    // Registers ProxyHandler as the Binder proxy transact listener via reflection
    private fun addProxyTransactListener() {
        if (proxy != null) return
        val clz = Class.forName(CLASS_BINDER)
        // An instance is created only to serve as the receiver for the reflective setter call.
        val obj = clz.newInstance()
        val classListener = Class.forName(CLASS_PROXY_TRANSACT_LISTENER)
        val listeners = arrayOf(classListener)
        val method = clz.getMethod(
            METHOD_SET_PROXY_TRANSACT_LISTENER, *listeners
        )
        // The proxy implements the listener interface and routes every call on it to ProxyHandler.
        proxy = Proxy.newProxyInstance(
            classListener.classLoader, listeners, ProxyHandler()
        )
        method.invoke(obj, proxy)
    }

    private fun collect(mainCaller: String, lastCaller: String?, duration: Long) {
        // A CyreRel main caller is its own key. Otherwise the first caller is the key and must
        // be non-null.
        val key = if (isCyreRelPackage(mainCaller)) mainCaller else (lastCaller
            ?: throw IllegalStateException("lastCaller is null")
                )
        // Trimming strips the LINE_PREFIX and trailing newline that mainCaller carries, so both
        // key sources land on the same form. Two 3 ms calls from one caller sum to 6_000_000.
        val fixedKey = key.trim()
        if (collector[fixedKey] == null) {
            collector[fixedKey] = duration
        } else {
            collector[fixedKey] = checkNotNull(collector[fixedKey]) + duration
        }
    }

    /**
     * Despite its name, this orders entries by value, largest first: {a=2, b=5} yields b, a.
     * LinkedHashMap keeps that order for iteration.
     */
    private fun sortMapByKey(map: Map<String, Long>): LinkedHashMap<String, Long> {
        val mapEntryList = LinkedList<Map.Entry<String, Long>>(map.entries)
        if (mapEntryList.size > 1) {
            mapEntryList.sortByDescending { map[it.key] }
        }
        val ret = LinkedHashMap<String, Long>()
        mapEntryList.forEach { entry: Map.Entry<String, Long> ->
            ret[entry.key] = entry.value
        }
        return ret
    }

    /**
     * Can be called again to change options. The allow list loads only while it is null or empty,
     * and the listener is registered only once.
     */
    fun enable(level: Level, binderOption: String) {
        this.level = level
        this.binderOption = binderOption
        enabled = true
        updateAllowList()
        addProxyTransactListener()
    }

    fun disable() {
        if (enabled.not()) return
        // dump() returns early when disabled, so it must run before enabled is cleared.
        dump()
        enabled = false
    }

    private fun updateAllowList() {
        if (allowList.isNullOrEmpty()) {
            allowList = context.resources.getStringArray(R.array.binder_call_allow_list)
        }
    }

    private fun dump() {
        if (enabled.not()) return

        val sorted = sortMapByKey(collector)
        val filtered = LinkedHashMap<String, Long>()
        sorted.entries.forEach { item ->
            item.let {
                // Integer division drops totals under one millisecond: 999_999 ns is skipped,
                // while 1_500_000 ns logs as 1ms. The collector is cleared either way.
                if (it.value / NANO > 0) {
                    filtered[it.key] = it.value
                }
            }
        }
        filtered.entries.forEach {
            info("${it.value / NANO}ms ${it.key}")
        }
        collector.clear()
    }

    private fun isContainsAllowList(mainCaller: String, lastCaller: String?): Boolean {
        // Without an allow list or a first caller, nothing counts as allow-listed.
        if (allowList.isNullOrEmpty() || lastCaller.isNullOrEmpty()) return false
        return allowList!!.find {
            mainCaller.contains(it) || lastCaller.contains(it)
        } != null
    }

    /**
     * Per-transaction record, created at start and filled in at end.
     */
    private class Item {
        var stackTrace: String? = null
        var mainCaller: String = ""
        var startTime: Long = System.nanoTime()
    }

    companion object {
        /**
         * Divisor that turns nanoseconds into whole milliseconds.
         */
        private const val NANO = 1_000_000L
        private var sTraceBinderCallCount = 0

        const val LINE_PREFIX = "  "

        const val CLASS_BINDER = "android.os.Binder"
        const val CLASS_PROXY_TRANSACT_LISTENER = "android.os.Binder\$ProxyTransactListener"

        const val METHOD_SET_PROXY_TRANSACT_LISTENER = "setProxyTransactListener"

        const val ON_TRANSACTION_STARTED = "onTransactStarted"
        const val ON_TRANSACTION_ENDED = "onTransactEnded"

        const val MAX_DEPTH = 20
        /**
         * getCaller reads the stack from index START_DEPTH + depth, so depth 0 is stack index 9.
         */
        const val START_DEPTH = 9

        /**
         * Formats a frame as class.method:line, or returns null once the index passes the end of
         * the stack.
         */
        private fun getCaller(stack: Array<StackTraceElement>, depth: Int): String? {
            val index = (START_DEPTH + depth)
            return if (index < stack.size) {
                val element = stack[index]
                "${element.className}.${element.methodName}:${element.lineNumber}"
            } else null
        }

        /**
         * Visits depths 0..maxDepth (21 frames for MAX_DEPTH 20) or stops earlier at the end of
         * the stack. Depth 0 is always appended and becomes firstCaller. In "all" mode every frame
         * is appended, and the first later frame containing com.cyrerel becomes mainCaller.
         */
        private fun getCallers(
            maxDepth: Int,
            prefix: String,
            item: Item,
            option: String
        ): String? {
            val stackArray = Thread.currentThread().stackTrace
            val sb = StringBuilder()
            var firstCaller: String? = null
            var i = 0
            // A negative maxDepth skips the walk, leaving firstCaller null and the trace empty
            // apart from mainCaller in summary mode.
            if (maxDepth >= 0) {
                while (true) {
                    val caller = getCaller(stackArray, i) ?: break
                    val log = prefix + caller + "\n"
                    if (i == 0) {
                        sb.append(log)
                        firstCaller = caller
                    } else if (option == "all") {
                        sb.append(log)
                        if (item.mainCaller.isEmpty() && isCyreRelPackage(log)) {
                            item.mainCaller = log
                        }
                    } else if (option == "summary") {
                        // Holds because depth 0 always sets firstCaller before any later frame
                        // reaches this branch.
                        checkNotNull(firstCaller)
                        // "summary" skips frames in firstCaller's package. The first CyreRel
                        // frame wins and stops the walk; otherwise the first foreign frame is
                        // kept.
                        if (!areSamePackages(firstCaller, caller)) {
                            if (isCyreRelPackage(caller)) {
                                item.mainCaller = log
                                break
                            }
                            if (item.mainCaller.isEmpty()) {
                                item.mainCaller = log
                            }
                        }
                    }
                    if (i != maxDepth) {
                        i++
                    } else {
                        break
                    }
                }
            }
            // In summary mode the trace is the first frame followed by the chosen main caller
            // line.
            if (option == "summary") sb.append(item.mainCaller)
            item.stackTrace = sb.toString()
            return firstCaller
        }

        /**
         * Plain substring test, so a match anywhere in the frame text counts, including inside a
         * prefixed log line.
         */
        private fun isCyreRelPackage(caller: String): Boolean {
            return caller.contains("com.cyrerel")
        }

        /**
         * Compares the first two dot segments, so com.cyrerel.a.B.m:1 and
         * com.cyrerel.c.D.n:2 match. Every caller string has a dot between class and method, so
         * both segments exist.
         */
        private fun areSamePackages(a: String, b: String): Boolean {
            val segmentsA = a.split(".")
            val segmentsB = b.split(".")
            return (segmentsA[0] == segmentsB[0] && segmentsA[1] == segmentsB[1])
        }
    }
}
