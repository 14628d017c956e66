/*
 * Tracks how many whole milliseconds one frame lasts on the default display and publishes it as a
 * state flow. At construction, one coroutine computes the value, then listens for display changes
 * on its own handler thread until the scope is cancelled. Each change to the default display
 * recomputes the value. A second coroutine logs each value and records it as a trace counter.
 */
package com.cyrerel.transition.datasource

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.view.Display
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@Singleton
class RefreshRateSource @Inject constructor(
    @ApplicationContext
    context: Context,
    private val scope: CoroutineScope,
) : LogTag {
    override val TAG = "RefreshRateSource"
    /**
     * Starts at 1 until the first reading is emitted; a StateFlow skips a value equal to the
     * current one, so collectors only see changes.
     */
    private val _singleFrameMs = MutableStateFlow(1)
    val singleFrameMs: StateFlow<Int> = _singleFrameMs.asStateFlow()

    private val displayManager: DisplayManager by lazy {
        context.getSystemService(DisplayManager::class.java)
    }

    init {
        scope.launch {
            val handlerThread = HandlerThread(TAG)
            val listener = object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) {}
                override fun onDisplayRemoved(displayId: Int) {}
                override fun onDisplayChanged(displayId: Int) {
                    if (displayId == Display.DEFAULT_DISPLAY) {
                        updateSingleFrameMs()
                    }
                }
            }
            updateSingleFrameMs()
            try {
                handlerThread.start()
                // The thread must be started first, because its looper is not available before
                // that; listener callbacks then run on that thread.
                displayManager.registerDisplayListener(listener, Handler(handlerThread.looper))
                awaitCancellation()
            } finally {
                // Runs on cancellation and removes the listener before quitting the thread that
                // delivers its callbacks.
                displayManager.unregisterDisplayListener(listener)
                handlerThread.quit()
            }
        }
        scope.launch {
            singleFrameMs.collect {
                info("singleFrameMs $it")
                Trace.setCounter("singleFrameMs", it.toLong())
            }
        }
    }

    private fun updateSingleFrameMs() {
        // A missing display yields -1, which takes the fallback branch.
        val refreshRate = displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.refreshRate ?: -1f
        // Falls back to 8 ms when the refresh rate is unknown
        val singleFrame = if (refreshRate > 0) {
            (1000 / refreshRate).toInt()
        } else {
            8
        }
        // `emit` suspends and this method does not, so the write is launched in the scope.
        scope.launch {
            _singleFrameMs.emit(singleFrame)
        }
    }

}
