/*
 * BLUR strategy: shows only the BlurBackgroundView entries of its list, hides the others, and
 * forwards each event only to the blur views. It remembers the last home state seen among Normal,
 * Edit and Drag. Other states are ignored and leave that record unchanged. Page and container
 * scroll events reach the views only while that state is Normal.
 */
package com.cyrerel.ui.common.blurbackground

import android.view.View
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyBackground

open class BlurBackgroundStrategy(
    private val backgrounds: List<BackgroundView>
) : BackgroundStrategy, LogTag {
    override val TAG: String
        get() = "BlurBackgroundStrategy"
    /**
     * Starts at Normal, so scroll events pass through before any state update arrives.
     */
    private var currentHomeState: HoneyBackground = HomeScreen.Normal

    override val backgroundStyle: BackgroundStyle get() {
        return BackgroundStyle.BLUR
    }

    /**
     * Recomputed on every access; filterIsInstance also keeps subclasses such as the scroll view.
     */
    private val blurBackgrounds: List<BlurBackgroundView>
        get() = backgrounds.filterIsInstance<BlurBackgroundView>()

    override fun applyVisibility() {
        info("applyVisibility")
        backgrounds.forEach { background ->
            background.setVisibility(if (background is BlurBackgroundView) View.VISIBLE else View.GONE)
        }
    }

    override fun updateBlurWidgetBackground(id: Int?) {
        blurBackgrounds.forEach {
            it.updateBackground(id)
        }
    }

    override fun updateLastState(state: HoneyBackground) {
        // Any other state is dropped, so scroll gating follows the most recent of these three
        // states.
        if (state in setOf(HomeScreen.Normal, HomeScreen.Edit, HomeScreen.Drag)) {
            currentHomeState = state
        }
    }

    override fun notifyScrollPage(
        scrollX: Int,
        minScrollX: Int,
        maxScrollX: Int,
        pageCount: Int
    ) {
        if (currentHomeState == HomeScreen.Normal) {
            blurBackgrounds.forEach {
                it.onScrollPage(scrollX, minScrollX, maxScrollX, pageCount)
            }
        }
    }

    override fun notifyScrollContainer(progress: Float) {
        if (currentHomeState == HomeScreen.Normal) {
            blurBackgrounds.forEach {
                it.onScrollContainer(progress)
            }
        }
    }

    /**
     * Unlike updateLastState, an accepted state also forwards the progress; states outside the
     * three neither update nor forward.
     */
    override fun onBackgroundProgressChanged(state: HoneyBackground, progress: Float) {
        if (state in setOf(HomeScreen.Normal, HomeScreen.Edit, HomeScreen.Drag)) {
            currentHomeState = state
            blurBackgrounds.forEach {
                it.onBackgroundProgressChanged(currentHomeState, progress)
            }
        }
    }

    /**
     * Not gated by home state; every blur view gets the progress.
     */
    override fun onMinusOnePageProgressChanged(progress: Float) {
        blurBackgrounds.forEach { it.onMinusOnePageProgressChanged(progress) }
    }
}
