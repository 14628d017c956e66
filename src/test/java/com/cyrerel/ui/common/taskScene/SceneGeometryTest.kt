/*
 * Traces split-screen geometry for two apps side by side. A window is split by a SceneBoundInfo
 * ratio and the split is turned into regions. A full-window thumbnail is cropped to one region,
 * and the split is shrunk for system bars when no stage is shown.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF
import com.cyrerel.ui.common.util.PercentRatio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SceneGeometryTest {

    @Test
    fun sideBySideSplitGivesTwoRegionsAndTheThumbnailIsCroppedToItsRegion() {
        // Two apps side by side on a 1000 x 2000 window: the left one takes half, the divider 2 %.
        val info = SceneBoundInfo(PercentRatio(1f, 0.5f), PercentRatio(0f, 0.02f))
        val window = RectF(0f, 0f, 1000f, 2000f)

        // Worked numbers: the left region ends at 0.5 × 1000 = 500. The divider takes 0.02 × 1000
        // = 20, so the right region starts at 520 and runs to 1000.
        val regions = HorizontalType.getSplitRegion(window.splitQuarter(info))
        assertEquals(listOf(RectF(0f, 0f, 500f, 2000f), RectF(520f, 0f, 1000f, 2000f)), regions)

        // A full-window thumbnail keeps its height and is cut to the narrower region's ratio.
        assertEquals(RectF(0f, 0f, 500f, 2000f), AutoFitType.getSrcFullCropBounds(RectF(window), regions[0]))

        // Without a stage, status and navigation bars (100 px each) come off the outer sides only.
        val shrink = getShrinkSceneBoundInfo(false, info, HorizontalType, window, RectF(0f, 100f, 0f, 100f))
        // The inset window spans 100 to 1900 vertically, and the left region still ends at 500,
        // taking its top and bottom from the inset edges.
        assertEquals(RectF(0f, 100f, 500f, 1900f), window.inset(RectF(0f, 100f, 0f, 100f)).splitQuarter(shrink)[0])
    }
}
