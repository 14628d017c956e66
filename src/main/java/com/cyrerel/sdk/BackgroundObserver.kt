/*
 * Receives background state changes, background progress and minus-one-page progress.
 */
package com.cyrerel.sdk

interface BackgroundObserver {
    fun updateLastState(state: HoneyBackground)
    fun onBackgroundProgressChanged(state: HoneyBackground, progress: Float)
    fun onMinusOnePageProgressChanged(progress: Float)
}
