// Stands in for the vendor platform's SemDesktopModeManager (desktop mode): no desktop mode runs here,
// so the state stays "disabled" (enabled = 2) and listeners are kept but never called.
package com.samsung.android.desktopmode

class SemDesktopModeManager {
    fun interface DesktopModeListener {
        fun onDesktopModeStateChanged(state: SemDesktopModeState?)
    }

    private val listeners = mutableListOf<DesktopModeListener>()

    fun getDesktopModeState(): SemDesktopModeState? = SemDesktopModeState(2, -1)
    fun registerListener(listener: DesktopModeListener) { listeners += listener }
    fun unregisterListener(listener: DesktopModeListener) { listeners -= listener }
}
