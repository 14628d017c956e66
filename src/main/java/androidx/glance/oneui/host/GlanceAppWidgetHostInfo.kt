/*
 * Bundles a host's type, its size and style flags, and its resize and non-standard widget support
 * into one value, which hosts, their views and provider-info wrappers all receive.
 */
package androidx.glance.oneui.host

import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle

data class GlanceAppWidgetHostInfo(
    val hostType: AppWidgetHostType,
    val widgetSizeFlags: AppWidgetSize,
    val widgetStyleFlags: AppWidgetStyle,
    val supportsResizeMode: Boolean,
    val supportsUnstandardizedWidgets: Boolean = false,
)
