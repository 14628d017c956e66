package androidx.glance.oneui.host.attributes

import android.appwidget.AppWidgetProviderInfo
import androidx.glance.oneui.common.AppWidgetFeatures
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle

/** Host side widget attributes */
data class WidgetAttributes(
    val info: AppWidgetProviderInfo,

    /** Default initial widget layout */
    val defaultInitialLayoutId: Int = info.initialLayout,

    /** Initial widget layouts */
    val initialLayoutIds: IntArray = IntArray(7) { defaultInitialLayoutId },

    /** Monotone initial widget layouts */
    val monotoneInitialLayoutIds: IntArray = IntArray(3) { defaultInitialLayoutId },

    /** Default preview widget layout */
    val defaultPreviewLayoutId: Int = info.previewLayout,

    /** Preview widget layouts */
    val previewLayoutIds: IntArray = IntArray(7) { defaultPreviewLayoutId },

    /** Monotone preview widget layouts */
    val monotonePreviewLayoutIds: IntArray = IntArray(3) { defaultPreviewLayoutId },

    var targetHostFlags: AppWidgetHostType = AppWidgetHostType.unknown,
    var widgetStyleFlags: AppWidgetStyle = AppWidgetStyle.colorful,
    var widgetSizeFlags: AppWidgetSize = AppWidgetSize.unknown,
    var previewSizeFlags: AppWidgetSize = AppWidgetSize.unknown,
    var featuredWidgetFlags: AppWidgetSize = AppWidgetSize.unknown,

    var widgetSizeList: List<AppWidgetSize> = mutableListOf(),
    var previewSizeList: List<AppWidgetSize> = mutableListOf(),

    var configureLockScreen: String? = null,
    var configureHomeScreen2x2: String? = null,
    var widgetFeatures: AppWidgetFeatures = AppWidgetFeatures.none,

    var dimViewColor: Int = 0,
    var dimViewColorAtFullScreen: Int = 0
)
