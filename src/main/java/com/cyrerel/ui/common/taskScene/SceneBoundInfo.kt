package com.cyrerel.ui.common.taskScene

import com.cyrerel.ui.common.util.PercentRatio

/**
 * @param sceneRatio[PercentRatio] defines the ratio of a scene
 * @param dividerRatio[PercentRatio] defines the ratio of a divider
 */
data class SceneBoundInfo(
    val sceneRatio: PercentRatio = PercentRatio(1f, 1f),
    val dividerRatio: PercentRatio = PercentRatio(0f, 0f)
) {
    /**
     * Applies the same flag to both ratios. The defaults describe a full scene with no divider.
     */
    fun swap(swap: Boolean) = SceneBoundInfo(sceneRatio.swap(swap), dividerRatio.swap(swap))
    override fun toString() = "scene: $sceneRatio, divider: $dividerRatio"
}
