/*
 * Builds a space-separated string of the calling frames, each written as Class.method:line, so
 * logs can show who invoked a routine.
 */
package androidx.glance.oneui.host.util

/**
 * Call stack dump logger for debugging
 */
object Debug {
    private fun getCaller(callStack: Array<StackTraceElement>, depth: Int): String {
        // Depth 0 maps to stack index 4, which skips the frames taken by capturing the stack and
        // by these two helpers.
        val callerDepth = depth + 4 // Skips the frames of the stack dump itself
        // A depth past the end of the stack gives a placeholder instead of throwing.
        return if (callerDepth < callStack.size) {
            val caller = callStack[callerDepth]
            caller.className + "." + caller.methodName + ":" + caller.lineNumber
        } else {
            "<bottom of call stack>"
        }
    }

    fun getCallers(depth: Int): String {
        val callStack = Thread.currentThread().stackTrace
        val callers = StringBuilder()
        for (callerDepth in 0 until depth) {
            callers.append(getCaller(callStack, callerDepth)).append(" ")
        }

        return callers.toString()
    }
}
