/*
 * Wraps a platform widget provider record together with the current host's description and parses
 * the provider's extra attributes once, at construction, through AttributeManager. The read-only
 * properties all read from that parsed result. filterAppWidgetAccess uses them to decide whether
 * this host may show the widget: it checks standardization first, then shared style bits, then
 * shared size bits, and finally the provider's target host types. The layout getters pass a style
 * and size pair to AttributeManager to resolve a layout resource.
 */
package androidx.glance.oneui.host

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Log
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.host.attributes.AttributeManager

class GlanceAppWidgetProviderInfo(
    context: Context,
    private val info: AppWidgetProviderInfo,
    private val hostInfo: GlanceAppWidgetHostInfo
) {
    companion object {
        const val TAG = "GlanceAppWidgetProviderInfo"
        const val TAG_FILTER = "GlanceAppWidget:Filter"
        const val SEM_WIDGET_CATEGORY_HIDDEN_FROM_3P: Int = 8192
    }

    /**
     * Parsed once here, and each property below reads this result, so later changes to info are
     * not picked up by this object.
     */
    private var widgetAttributes =
        AttributeManager.parseAppWidgetProviderInfo(context, info, hostInfo)

    val targetHostFlags: AppWidgetHostType
        get() = widgetAttributes.targetHostFlags

    val widgetStyleFlags: AppWidgetStyle
        get() = widgetAttributes.widgetStyleFlags

    val widgetSizeFlags: AppWidgetSize
        get() = widgetAttributes.widgetSizeFlags

    val previewSizeFlags: AppWidgetSize
        get() = widgetAttributes.previewSizeFlags

    val featuredWidgetFlags: AppWidgetSize
        get() = widgetAttributes.featuredWidgetFlags

    val widgetSizeList: List<AppWidgetSize>
        get() = widgetAttributes.widgetSizeList

    val previewSizeList: List<AppWidgetSize>
        get() = widgetAttributes.previewSizeList

    val configureLockScreen: String?
        get() = widgetAttributes.configureLockScreen

    val configureHomeScreen2x2: String?
        get() = widgetAttributes.configureHomeScreen2x2

    @get:ColorInt
    val dimViewColor: Int
        get() = widgetAttributes.dimViewColor

    @get:ColorInt
    val dimViewColorAtFullScreen: Int
        get() = widgetAttributes.dimViewColorAtFullScreen

    /**
     * Any size flag other than Unknown counts as standardized; this gates both the access filter
     * and the min/max size lookups.
     */
    val isStandardized: Boolean
        get() = widgetSizeFlags != AppWidgetSize.Unknown

    /**
     * More than one entry is required, so a single-entry list yields Unknown rather than that
     * entry; for a list of [Small, Medium] this returns Small.
     */
    val minAppWidgetSize: AppWidgetSize
        get() = if (isStandardized && widgetSizeList.size > 1) {
            widgetSizeList[0]
        } else {
            AppWidgetSize.Unknown
        }

    /**
     * Same rule as minAppWidgetSize, but takes the last entry; for [Small, Medium] this returns
     * Medium.
     */
    fun getMaxAppWidgetSize(): AppWidgetSize = if (isStandardized && widgetSizeList.size > 1) {
        widgetSizeList[widgetSizeList.size - 1]
    } else {
        AppWidgetSize.Unknown
    }

    /**
     * Returns true when this host may show the widget; the checks run in order, and the first
     * failing one returns false.
     */
    internal fun filterAppWidgetAccess(): Boolean {
        Log.i(TAG_FILTER, "filterAppWidgetAccess: provider=" + info.provider)

        // If it doesn't support the glance-template, return the Result depending on whether the
        // host supports the non-standard widget.
        if (!isStandardized) {
            Log.i(TAG_FILTER, "[${hostInfo.supportsUnstandardizedWidgets}]" + " without glance template.")
            return hostInfo.supportsUnstandardizedWidgets
        }

        // Requires at least one style bit shared by host and provider; for example, host 0b01 and
        // provider 0b10 AND to 0, so the widget is rejected.
        if ((hostInfo.widgetStyleFlags.toInt() and widgetStyleFlags.toInt()) == 0) {
            Log.d(TAG_FILTER, "[false][Widget-Style]" + " host[" + hostInfo.widgetStyleFlags.toString() + "] / provider[" + widgetStyleFlags.toString() + "]")
            return false
        }

        // Same overlap test as for style, applied to size bits: a single common size is enough to
        // pass.
        if ((hostInfo.widgetSizeFlags.toInt() and widgetSizeFlags.toInt()) == 0) {
            Log.d(TAG_FILTER, "[false][Widget-Size]" + " host[" + hostInfo.widgetSizeFlags.toString() + "] / provider[" + widgetSizeFlags.toString() + "]")
            return false
        }

        // Now, we filter this widget with the provider's target host flags.
        val hostFilter = targetHostFlags

        // If no target host is specified, any host is allowed.
        if (hostFilter == AppWidgetHostType.Unknown) {
            Log.i(TAG_FILTER, "[true][Widget-HostType]" + " There is no target host specified by this provider.")
            return true
        }

        // Passes when the host's own type is among the types the provider targets.
        if (hostFilter.contains(hostInfo.hostType)) {
            Log.i(TAG_FILTER, "[true][Widget-HostType]" + " host[" + hostInfo.hostType.toString() + "] / provider[" + hostFilter.toString() + "]")
            return true
        }

        Log.i(TAG_FILTER, "[false][Widget-HostType]" + " host[" + hostInfo.hostType.toString() + "] / provider[" + hostFilter.toString() + "]")
        return false
    }

    /**
     * A size with no fixed index, such as Unknown, resolves to the provider's default initial
     * layout.
     */
    @LayoutRes
    fun getInitialLayout(
        appWidgetStyle: AppWidgetStyle,
        appWidgetSize: AppWidgetSize
    ): Int {
        return AttributeManager.getInitialLayout(appWidgetStyle, appWidgetSize, widgetAttributes)
    }

    /**
     * Resolves the preview layout with the same fallback rules as getInitialLayout.
     */
    @LayoutRes
    fun getPreviewLayout(
        appWidgetStyle: AppWidgetStyle,
        appWidgetSize: AppWidgetSize
    ): Int {
        return AttributeManager.getPreviewLayout(appWidgetStyle, appWidgetSize, widgetAttributes)
    }
}
