/*
 * Maps a widget size to a fixed slot from 0 to 6 and uses that slot to pick a layout ID from
 * parsed WidgetAttributes. Colorful lookups may use all seven slots, while other styles read the
 * monotone arrays, which hold only the first three. Every lookup that cannot be served falls back
 * to the default layout ID.
 */
package androidx.glance.oneui.host.attributes

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import androidx.annotation.LayoutRes
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.host.GlanceAppWidgetHostInfo

object AttributeManager {
    /**
     * These indices are used directly as positions in the layout ID arrays of WidgetAttributes.
     */
    const val INDEX_TINY = 0
    const val INDEX_SMALL = 1
    const val INDEX_WIDE_SMALL = 2
    const val INDEX_MEDIUM = 3
    const val INDEX_LARGE = 4
    const val INDEX_EXTRA_LARGE = 5
    const val INDEX_EXTRA_LARGE_LONG = 6

    // COLORFUL Attributes cover all seven sizes
    const val APPWIDGET_SIZE_COUNT_COLORFUL = 7

    // MONOTONE Attributes contains only TINY, SMALL, WIDE_SMALL
    const val APPWIDGET_SIZE_COUNT_MONOTONE = 3

    internal fun parseAppWidgetProviderInfo(
        context: Context,
        info: AppWidgetProviderInfo,
        hostInfo: GlanceAppWidgetHostInfo
    ): WidgetAttributes {
        // A fresh parser is built for each call, bound to the given host info.
        val parser = AttributeParser(hostInfo)
        return parser.extractAttributes(context, info)
    }

    @LayoutRes
    internal fun getInitialLayout(
        appWidgetStyle: AppWidgetStyle,
        appWidgetSize: AppWidgetSize,
        widgetAttributes: WidgetAttributes
    ): Int {
        val index = getAppWidgetSizeIndex(appWidgetSize)
        return when {
            // -1 means the size matched none of the seven known sizes.
            index == -1 -> {
                widgetAttributes.defaultInitialLayoutId
            }

            // Colorful arrays hold all seven sizes, so any index from 0 to 6 is valid here.
            appWidgetStyle == AppWidgetStyle.Colorful -> {
                widgetAttributes.initialLayoutIds[index]
            }

            // Any style other than Colorful reaches this branch; for example, Medium (index 3)
            // fails the check below 3 and gets the default layout.
            index < APPWIDGET_SIZE_COUNT_MONOTONE -> {
                widgetAttributes.monotoneInitialLayoutIds[index]
            }

            else -> {
                widgetAttributes.defaultInitialLayoutId
            }
        }
    }

    @LayoutRes
    internal fun getPreviewLayout(
        appWidgetStyle: AppWidgetStyle,
        appWidgetSize: AppWidgetSize,
        widgetAttributes: WidgetAttributes
    ): Int {
        val index = getAppWidgetSizeIndex(appWidgetSize)
        return when {
            index == -1 -> {
                widgetAttributes.defaultPreviewLayoutId
            }

            // Mirrors getInitialLayout, reading the preview arrays instead.
            appWidgetStyle == AppWidgetStyle.Colorful -> {
                widgetAttributes.previewLayoutIds[index]
            }

            index < APPWIDGET_SIZE_COUNT_MONOTONE -> {
                widgetAttributes.monotonePreviewLayoutIds[index]
            }

            else -> {
                widgetAttributes.defaultPreviewLayoutId
            }
        }
    }

    /**
     * Matches by equality, so any value not equal to one of the seven sizes, Unknown included,
     * returns -1.
     */
    private fun getAppWidgetSizeIndex(appWidgetSize: AppWidgetSize): Int {
        return when {
            appWidgetSize == AppWidgetSize.Tiny -> INDEX_TINY
            appWidgetSize == AppWidgetSize.Small -> INDEX_SMALL
            appWidgetSize == AppWidgetSize.WideSmall -> INDEX_WIDE_SMALL
            appWidgetSize == AppWidgetSize.Medium -> INDEX_MEDIUM
            appWidgetSize == AppWidgetSize.Large -> INDEX_LARGE
            appWidgetSize == AppWidgetSize.ExtraLarge -> INDEX_EXTRA_LARGE
            appWidgetSize == AppWidgetSize.ExtraLargeLong -> INDEX_EXTRA_LARGE_LONG
            else -> -1
        }
    }
}
