/*
 * Wraps a hand-built AppWidgetProviderInfo that points at a sample provider XML in a host that
 * excludes the Tiny size. It then checks the size lists and bounds derived from that pairing, and
 * that dp ranges convert back to their sizes under Robolectric's default screen.
 */
package androidx.glance.oneui.host

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.SizeF
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.common.GridSpanInfo
import androidx.glance.oneui.common.convertDpToSize
import androidx.glance.oneui.common.convertSizeToDp
import com.samsung.android.app.fentavex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GlanceAppWidgetProviderInfoTest {

    @Test
    fun providerAttributesGiveTheHostSizesAndThePolicyRanges() {
        val context = RuntimeEnvironment.getApplication()
        // Built by hand: the meta-data entry under META_DATA_APPWIDGET_PROVIDER points at the XML
        // resource whose attributes give the sizes expected below.
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(context, "SampleWidget")
            providerInfo = ActivityInfo().apply {
                packageName = context.packageName
                name = "SampleWidget"
                applicationInfo = context.applicationInfo
                metaData = Bundle().apply {
                    putInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER, R.xml.glance_sample_appwidget_provider)
                }
            }
        }
        // A home host without the tiny size.
        val hostInfo = GlanceAppWidgetHostInfo(
            AppWidgetHostType.Home, AppWidgetSize.All - AppWidgetSize.Tiny, AppWidgetStyle.Colorful, true
        )

        // Combines the provider's declared sizes with the sizes the host allows.
        val glanceInfo = GlanceAppWidgetProviderInfo(context, info, hostInfo)

        // tiny is dropped by the host, extraLarge brings extraLargeLong, wideSmall is no widget size.
        val sizes = listOf(AppWidgetSize.Small, AppWidgetSize.Medium, AppWidgetSize.ExtraLarge, AppWidgetSize.ExtraLargeLong)
        // The order matters: assertEquals on lists compares element by element, so the sizes are
        // expected from smallest to largest.
        assertEquals(sizes, glanceInfo.widgetSizeList)
        // Only Small is expected as a preview size, even though four widget sizes are offered.
        assertEquals(listOf(AppWidgetSize.Small), glanceInfo.previewSizeList)
        assertEquals(AppWidgetSize.Small, glanceInfo.minAppWidgetSize)
        // The maximum is the last entry of the widget size list, ExtraLargeLong.
        assertEquals(AppWidgetSize.ExtraLargeLong, glanceInfo.getMaxAppWidgetSize())
        // Access is expected to be allowed for this provider and host pairing.
        assertTrue(glanceInfo.filterAppWidgetAccess())

        // Robolectric's default screen is a 320 dp wide portrait: PortraitPolicy.SwUnder360dp.
        assertEquals(
            Pair(SizeF(105f, 116f), SizeF(249f, 307f)),
            convertSizeToDp(context, AppWidgetSize.Medium, false, false)
        )
        // The lower corner of each size's dp range converts back to that size.
        for (size in sizes) {
            // first is the lower corner of the dp range. Converting it back with a 4 by 6 grid
            // span must give the same size, which shows that the range edges of neighbouring sizes
            // do not overlap at their lower bounds.
            val lower = convertSizeToDp(context, size, false, false).first
            assertEquals(size, convertDpToSize(context, lower.width, lower.height, false, false, GridSpanInfo(4, 6)))
        }
    }
}
