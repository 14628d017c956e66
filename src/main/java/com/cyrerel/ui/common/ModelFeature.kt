/*
 * Caches device-type flags from Rune once, at class load. The bar type means neither tablet nor
 * foldable; the flip flag plays no part in it.
 */
package com.cyrerel.ui.common

import com.cyrerel.common.Rune

class ModelFeature {
    companion object {
        private val tabletModel: Boolean = Rune.SUPPORT_TABLET_TYPE
        private val flipModel: Boolean = Rune.SUPPORT_FLIP_TYPE
        private val foldModel: Boolean = Rune.SUPPORT_FOLDABLE_COVER_HOME
        private val barModel: Boolean = !tabletModel && !foldModel

        fun isTabletModel(): Boolean = tabletModel

        fun isFlipModel(): Boolean = flipModel

        fun isFoldModel(): Boolean = foldModel

        fun isBarModel(): Boolean = barModel
    }
}
