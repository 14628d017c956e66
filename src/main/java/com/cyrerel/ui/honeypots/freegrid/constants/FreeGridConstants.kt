package com.cyrerel.ui.honeypots.freegrid.constants

/**
 * Shared constants for the FreeGrid system.
 */

// SharedPreferences file name for FreeGrid settings.
internal const val FREEGRID_PREFS = "freegrid_prefs"
