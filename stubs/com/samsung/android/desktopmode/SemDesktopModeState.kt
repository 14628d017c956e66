// Stands in for the vendor platform's SemDesktopModeState (desktop mode state: enabled 1..4, display type).
package com.samsung.android.desktopmode

class SemDesktopModeState(val enabled: Int, val displayType: Int)
