// Stands in for the vendor platform's SemDesktopModeState (DeX state: enabled 1..4, display type).
package com.samsung.android.desktopmode

class SemDesktopModeState(val enabled: Int, val displayType: Int)
