package com.android.wm.shell.pip.tv

/**
 * Declared const, unlike the two values below, so it is inlined at compile time.
 */
private const val DEFAULT_PIP_MARGINS = 48
private val RELAX_DEPTH = 1
/**
 * The maximum relative distance the PIP needs to be moved to avoid restricted areas.
 */
private val DEFAULT_MAX_RESTRICTED_DISTANCE_FRACTION = 0.15
