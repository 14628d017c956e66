/*
 * Holds two private constants: a 350 ms hover delay and the full drawable alpha of 255.
 */
package com.android.wm.shell.windowdecor

private const val OPEN_MAXIMIZE_MENU_DELAY_ON_HOVER_MS = 350
private const val MAX_DRAWABLE_ALPHA = 255
