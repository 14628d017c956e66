/*
 * Computes where the suggested-apps panel sits on tablets, sizing the cell area as fractions of
 * the full screen size including the cutout. The item-style cell size divides that area by the
 * grid. The container's width depends on orientation, and its bottom inset depends on a shared
 * IsNewDex state looked up through Hilt entry points. Property initializers run in declaration
 * order, so every property that containerLayout reads is declared above it.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.util.Size
import android.view.Gravity
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.isPortrait
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory
import com.cyrerel.ui.common.iconview.style.TabletItemStyleFactory
import dagger.hilt.EntryPoints

class TabletLayoutInfo(
    context: Context,
    windowBounds: WindowBounds,
    itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel,
) : LayoutInfo(itemSizeLevel) {

    override val itemStyleFactory: ItemStyleFactory = TabletItemStyleFactory(context)

    override val baseSize: Size = windowBounds.screenSizeIncludeCutout.asSize()
    override val baseInsets: Insets = windowBounds.insets

    /**
     * Column and row counts come from the suggested_apps_grid_*_fold_main integer resources. Both
     * are used as divisors for the cell size below, so they must be nonzero.
     */
    override val grid: Point = Point(
        context.resources.getInteger(R.integer.suggested_apps_grid_x_fold_main),
        context.resources.getInteger(R.integer.suggested_apps_grid_y_fold_main)
    )

    private val cellLayoutWidthForItemStyle: Int = context.getFractionValue(
        R.fraction.suggested_apps_width_tablet,
        baseSize.width
    )
    private val cellLayoutHeightForItemStyle: Int = context.getFractionValue(
        R.fraction.suggested_apps_height_tablet,
        baseSize.height
    )
    /**
     * Recomputed on each read with integer division, so remainders are dropped: a 1000 px width
     * over 6 columns gives 166 px cells.
     */
    override val cellSizeForItemStyle: Size
        get() = Size(
            cellLayoutWidthForItemStyle / grid.x,
            cellLayoutHeightForItemStyle / grid.y
        )

    /**
     * Resolved once from the home app context and kept. The getters below ask it for its generated
     * component on every access.
     */
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent

    private val taskbarUtil: TaskbarUtil
        get() = EntryPoints
            .get(
                generatedComponentManager.generatedComponent(),
                CyreRelComponentEntryPoint::class.java
            )
            .taskbarUtil

    /**
     * Reads the IsNewDex entry from shared state on each access. A missing entry counts as false;
     * otherwise its value is taken as a Boolean.
     */
    private val isNewDeX: Boolean
        get() {
            val state = EntryPoints
                .get(
                    generatedComponentManager.generatedComponent(),
                    CyreRelComponentEntryPoint::class.java
                )
                .honeySharedData
                .getState<Any>("IsNewDex")
            return state != null && state.value as Boolean
        }

    private fun getContainerWidth(context: Context, width: Int, itemSize: Int): Int {
        // Portrait uses the fractional cell layout width. Landscape packs the grid tightly: item
        // size 120 with padding 20 and 6 columns gives (120 + 20) * 6 = 840.
        return if (context.isPortrait()) {
            cellLayoutWidthForItemStyle
        } else {
            (itemSize + getItemPadding(context, width)) * grid.x
        }
    }

    private fun getItemPadding(context: Context, width: Int): Int {
        return context.getFractionValue(
            R.fraction.suggested_apps_item_padding_tablet,
            width
        )
    }

    /**
     * Only the bottom inset is set: the taskbar height when IsNewDex is true, otherwise the
     * window's bottom inset. BOTTOM or CENTER results in bottom-aligned, horizontally centered
     * placement, because BOTTOM already fixes the vertical axis.
     */
    override val containerLayout: ContainerLayout = ContainerLayout(
        size = Size(
            getContainerWidth(context, baseSize.width, itemStyle.itemSize),
            cellLayoutHeightForItemStyle
        ),
        insets = Insets.of(
            0, 0, 0, if (isNewDeX)
                taskbarUtil.getTaskbarHeight(context) else
                baseInsets.bottom
        ),
        gravity = Gravity.BOTTOM or Gravity.CENTER
    )
}
