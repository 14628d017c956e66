/*
 * Hides every supplied blur background with GONE, so none of them takes layout space.
 */
package com.cyrerel.ui.common.blurbackground

import android.view.View

class NoneBackgroundStrategy(
    private val backgrounds: List<BlurBackgroundView>
) : BackgroundStrategy {
    override val backgroundStyle: BackgroundStyle = BackgroundStyle.NONE
    override fun applyVisibility() {
        backgrounds.forEach { it.visibility = View.GONE }
    }
}
