package androidx.glance.oneui.host.attributes

import android.appwidget.AppWidgetProviderInfo
import androidx.glance.oneui.common.AppWidgetFeatures
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.common.StyleableAttributes
import androidx.glance.oneui.common.StyleableAttributes.ConfigureHomeScreen2x2
import androidx.glance.oneui.common.StyleableAttributes.ConfigureLockScreen
import androidx.glance.oneui.common.StyleableAttributes.DimViewColor
import androidx.glance.oneui.common.StyleableAttributes.DimViewColorAtFullScreen
import androidx.glance.oneui.common.StyleableAttributes.FeaturedWidget
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutExtraLarge
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutExtraLargeLong
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutLarge
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutMedium
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutSmall
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutTiny
import androidx.glance.oneui.common.StyleableAttributes.InitialLayoutWideSmall
import androidx.glance.oneui.common.StyleableAttributes.LockWidgetSize
import androidx.glance.oneui.common.StyleableAttributes.MonotoneInitialLayoutMedium
import androidx.glance.oneui.common.StyleableAttributes.MonotoneInitialLayoutSmall
import androidx.glance.oneui.common.StyleableAttributes.MonotoneInitialLayoutTiny
import androidx.glance.oneui.common.StyleableAttributes.MonotonePreviewLayoutMedium
import androidx.glance.oneui.common.StyleableAttributes.MonotonePreviewLayoutSmall
import androidx.glance.oneui.common.StyleableAttributes.MonotonePreviewLayoutTiny
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutExtraLarge
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutExtraLargeLong
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutLarge
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutMedium
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutSmall
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutTiny
import androidx.glance.oneui.common.StyleableAttributes.PreviewLayoutWideSmall
import androidx.glance.oneui.common.StyleableAttributes.PreviewSize
import androidx.glance.oneui.common.StyleableAttributes.TargetHost
import androidx.glance.oneui.common.StyleableAttributes.WidgetFeatures
import androidx.glance.oneui.common.StyleableAttributes.WidgetSize
import androidx.glance.oneui.common.StyleableAttributes.WidgetStyle

/** Host side widget attributes */
data class WidgetAttributes(
    val info: AppWidgetProviderInfo,

    /** Default initial widget layout */
    val defaultInitialLayoutId: Int = info.initialLayout,

    /** Initial widget layouts */
    val initialLayoutIds: IntArray = IntArray(7) { defaultInitialLayoutId },

    /** Monotone initial widget layouts */
    val monotoneInitialLayoutIds: IntArray = IntArray(4) { defaultInitialLayoutId },

    /** Default preview widget layout */
    val defaultPreviewLayoutId: Int = info.previewLayout,

    /** Preview widget layouts */
    val previewLayoutIds: IntArray = IntArray(7) { defaultPreviewLayoutId },

    /** Monotone preview widget layouts */
    val monotonePreviewLayoutIds: IntArray = IntArray(4) { defaultPreviewLayoutId },

    var targetHostFlags: AppWidgetHostType = AppWidgetHostType.Unknown,
    var widgetStyleFlags: AppWidgetStyle = AppWidgetStyle.Colorful,
    var widgetSizeFlags: AppWidgetSize = AppWidgetSize.Unknown,
    var previewSizeFlags: AppWidgetSize = AppWidgetSize.Unknown,
    var featuredWidgetFlags: AppWidgetSize = AppWidgetSize.Unknown,

    var widgetSizeList: MutableList<AppWidgetSize> = mutableListOf(),
    var previewSizeList: MutableList<AppWidgetSize> = mutableListOf(),

    var configureLockScreen: String? = null,
    var configureHomeScreen2x2: String? = null,
    var widgetFeatures: AppWidgetFeatures = AppWidgetFeatures.None,

    var dimViewColor: Int = 0,
    var dimViewColorAtFullScreen: Int = 0
)

/**
 * Registry from each styleable attribute's name to the attribute itself, used to resolve a name
 * string to its definition. Keys come from each entry's own attributeName, so a key cannot drift
 * from its value. Two entries with the same name would leave only the later one, because put
 * overwrites. Every new StyleableAttributes entry must be added here or its name will not resolve.
 * The map is mutable, so anything holding it may add or replace entries at runtime.
 */
val globalAttributeMap = mutableMapOf<String, StyleableAttributes>().apply {
    put(WidgetStyle.attributeName, WidgetStyle)
    put(WidgetSize.attributeName, WidgetSize)
    put(PreviewSize.attributeName, PreviewSize)
    put(LockWidgetSize.attributeName, LockWidgetSize)
    put(TargetHost.attributeName, TargetHost)
    put(FeaturedWidget.attributeName, FeaturedWidget)
    put(WidgetFeatures.attributeName, WidgetFeatures)
    put(InitialLayoutTiny.attributeName, InitialLayoutTiny)
    put(InitialLayoutSmall.attributeName, InitialLayoutSmall)
    put(InitialLayoutWideSmall.attributeName, InitialLayoutWideSmall)
    put(InitialLayoutMedium.attributeName, InitialLayoutMedium)
    put(InitialLayoutLarge.attributeName, InitialLayoutLarge)
    put(InitialLayoutExtraLarge.attributeName, InitialLayoutExtraLarge)
    put(InitialLayoutExtraLargeLong.attributeName, InitialLayoutExtraLargeLong)
    put(MonotoneInitialLayoutTiny.attributeName, MonotoneInitialLayoutTiny)
    put(MonotoneInitialLayoutSmall.attributeName, MonotoneInitialLayoutSmall)
    put(MonotoneInitialLayoutMedium.attributeName, MonotoneInitialLayoutMedium)
    put(PreviewLayoutTiny.attributeName, PreviewLayoutTiny)
    put(PreviewLayoutSmall.attributeName, PreviewLayoutSmall)
    put(PreviewLayoutWideSmall.attributeName, PreviewLayoutWideSmall)
    put(PreviewLayoutMedium.attributeName, PreviewLayoutMedium)
    put(PreviewLayoutLarge.attributeName, PreviewLayoutLarge)
    put(PreviewLayoutExtraLarge.attributeName, PreviewLayoutExtraLarge)
    put(PreviewLayoutExtraLargeLong.attributeName, PreviewLayoutExtraLargeLong)
    put(MonotonePreviewLayoutTiny.attributeName, MonotonePreviewLayoutTiny)
    put(MonotonePreviewLayoutSmall.attributeName, MonotonePreviewLayoutSmall)
    put(MonotonePreviewLayoutMedium.attributeName, MonotonePreviewLayoutMedium)
    put(ConfigureLockScreen.attributeName, ConfigureLockScreen)
    put(ConfigureHomeScreen2x2.attributeName, ConfigureHomeScreen2x2)
    put(DimViewColor.attributeName, DimViewColor)
    put(DimViewColorAtFullScreen.attributeName, DimViewColorAtFullScreen)
}
