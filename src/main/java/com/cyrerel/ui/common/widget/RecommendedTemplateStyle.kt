/*
 * Holds five fixed sequences of widget sizes and hands one back at random as a recommended layout,
 * logging its 1-based number.
 */
package com.cyrerel.ui.common.widget

import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlin.random.Random

object RecommendedTemplateStyle: LogTag {
    override val TAG: String = "RecommendedTemplateStyle"

    /**
     * Holds two Small entries, so every style that uses SMALLS places a pair.
     */
    private val SMALLS = listOf(
        AppWidgetSize.Small,
        AppWidgetSize.Small
    )

    private val MEDIUM = listOf(
        AppWidgetSize.Medium
    )

    private val LARGE = listOf(
        AppWidgetSize.Large
    )

    private val styles = listOf(
        MEDIUM + SMALLS + LARGE,    //1
        MEDIUM + MEDIUM + SMALLS + MEDIUM,    //2
        SMALLS + MEDIUM + MEDIUM + SMALLS,    //3
        SMALLS + MEDIUM + LARGE,    //4
        LARGE + SMALLS + MEDIUM    //5
    )

    fun getTemplateStyle(): List<AppWidgetSize> {
        // Uniform pick over the indices 0 to 4.
        val style = Random.nextInt(styles.size)
        info("template for ${style + 1} chosen")
        return styles[style]
    }
}
