/*
 * Checks that WidgetSizeUtil.calculateCellSize divides a 1080 by 1800 workspace by a 4 by 6 grid.
 * That gives 270 by 300 cells, and with shouldReverse the grid counts swap.
 */
package com.cyrerel.ui.common.widget

import android.graphics.Point
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.common.model.ContainerDataRetriever
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetSizeUtilTest {
    private val spaceInfo = CyreRelInfo("HomeOnly")
    private val widgetSizeUtil = WidgetSizeUtil(
        ApplicationProvider.getApplicationContext(), fake(), fake(), fake(), fake(),
        ContainerDataRetriever(fake(), spaceInfo, fake()), fake(), fake(), spaceInfo
    )

    @Test
    fun cellSizeDividesTheWorkspaceByTheGridTurnedForAnInvertedScreen() {
        val workspace = Point(1080, 1800)
        assertEquals(Point(270, 300), widgetSizeUtil.calculateCellSize(Point(4, 6), workspace))
        // Worked: swapped, the width is split by 6 and the height by 4, so 1080 / 6 = 180 and 1800
        // / 4 = 450.
        assertEquals(Point(180, 450), widgetSizeUtil.calculateCellSize(Point(4, 6), workspace, shouldReverse = true))
    }
}
