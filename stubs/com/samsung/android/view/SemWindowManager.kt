// Stands in for the vendor platform's SemWindowManager: fold state (no fold sensor here: unfolded) and system-key
// requests (kept per key for the asking component).
package com.samsung.android.view

import android.content.ComponentName

class SemWindowManager private constructor() {
    private val systemKeyRequests = HashMap<Int, ComponentName>()

    val isFolded: Boolean get() = false

    fun requestSystemKeyEvent(keyCode: Int, componentName: ComponentName, request: Boolean): Boolean {
        if (request) systemKeyRequests[keyCode] = componentName else systemKeyRequests.remove(keyCode)
        return true
    }

    companion object {
        private val instance = SemWindowManager()

        @JvmStatic
        fun getInstance(): SemWindowManager = instance
    }
}
