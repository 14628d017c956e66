/*
 * Wraps DisplayManager to find the built-in, focused and desktop-category displays, and streams
 * display add, remove and change events as DisplayEvent values that carry a DisplayInfo built from
 * the display's current state. The desktop display is looked up again on every call, as the first
 * display in that category. Because of this, getFocusedDisplay, the id checks and the launch
 * options agree on the same display at the moment each one runs.
 */
package com.cyrerel.common.utils

import android.app.ActivityOptions
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.view.Display
import android.view.Display.DEFAULT_DISPLAY
import android.view.Display.INVALID_DISPLAY
import com.cyrerel.common.data.DisplayEvent
import com.cyrerel.common.data.DisplayInfo
import com.cyrerel.common.interfaces.DisplayHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.SystemWindowManagerWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DisplayHelperImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val systemWindowManagerWrapper: SystemWindowManagerWrapper
) : DisplayHelper, LogTag {
    override val TAG: String = "DisplayHelper"

    private val displayManager: DisplayManager by lazy {
        context.requireSystemService<DisplayManager>()
    }

    override fun getDisplayEvent(): Flow<DisplayEvent> = displayEvent

    /**
     * This is a cold flow: each collector registers its own listener on the main looper and keeps
     * it until its collection is cancelled, when awaitClose unregisters it. trySend does not
     * suspend, so an event is dropped if the channel buffer is full.
     */
    private val displayEvent: Flow<DisplayEvent> = callbackFlow {
        val displayListener = object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) {
                trySend(DisplayEvent.ADDED(displayId, getDisplayInfo(displayId)))
            }
            override fun onDisplayRemoved(displayId: Int) {
                trySend(DisplayEvent.REMOVED(displayId, getDisplayInfo(displayId)))
            }
            override fun onDisplayChanged(displayId: Int) {
                trySend(DisplayEvent.CHANGED(displayId, getDisplayInfo(displayId)))
            }
        }

        displayManager.registerDisplayListener(displayListener, Handler(context.mainLooper))
        awaitClose {
            info("Display Listener is unregistered")
            displayManager.unregisterDisplayListener(displayListener)
        }
    }

    override fun getBuiltInDisplay(): Display = displayManager.getDisplay(DEFAULT_DISPLAY)

    /**
     * Returns the desktop display object when it holds focus. Otherwise it looks up the focused
     * id, and if DisplayManager has no display for that id, it falls back to the built-in display.
     * With no desktop display, the ?. comparison is false and the lookup path runs.
     */
    override fun getFocusedDisplay(): Display {
        val focusedDisplayId = systemWindowManagerWrapper.getFocusedDisplayId()
        val classicDexDisplay = getClassicDexDisplay()
        return if (classicDexDisplay?.displayId == focusedDisplayId) {
            classicDexDisplay
        } else {
            displayManager.getDisplay(focusedDisplayId)
        } ?: displayManager.getDisplay(DEFAULT_DISPLAY)
    }

    // Desktop (DeX) display category
    override fun getClassicDexDisplay(): Display? = displayManager
        .getDisplays("com.samsung.android.hardware.display.category.DESKTOP")
        .firstOrNull()

    /**
     * Throws IllegalStateException when no desktop-category display is present.
     */
    private fun requireClassicDeXDisplay(): Display =
        getClassicDexDisplay() ?: error("Cannot resolve DeX Display")

    override fun requireClassicDexDisplayId(): Int = requireClassicDeXDisplay().displayId

    override fun isClassicDeXDisplayId(displayId: Int): Boolean =
        getClassicDexDisplay()?.let { displayId == it.displayId } ?: false

    override fun getClassicDexActivityOptions(): ActivityOptions {
        return ActivityOptions.makeBasic().also {
            // A fresh makeBasic object starts at INVALID_DISPLAY, so the desktop display id is set
            // whenever one exists; without one, the options name no launch display.
            if (it.launchDisplayId == INVALID_DISPLAY) {
                getClassicDexDisplay()?.let { display -> it.launchDisplayId = display.displayId }
            }
        }
    }

    override fun getDisplayInfo(id: Int): DisplayInfo =
        DisplayInfo(displayManager.getDisplay(id))
}
