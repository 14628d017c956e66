/*
 * Creates Glance provider info for a home-screen widget host. It pairs the platform provider info
 * with one of two fixed host descriptions, which differ only in their supported sizes. Both use
 * the colorful style.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.host.GlanceAppWidgetHostInfo
import androidx.glance.oneui.host.GlanceAppWidgetProviderInfo

object GlanceUtil {
    /**
     * Supports six named sizes, combined into one value, from Small through ExtraLargeLong.
     */
    val HOST_INFO = GlanceAppWidgetHostInfo(
        AppWidgetHostType.Home,
        AppWidgetSize.combine(
            listOf(
                AppWidgetSize.Small,
                AppWidgetSize.WideSmall,
                AppWidgetSize.Medium,
                AppWidgetSize.Large,
                AppWidgetSize.ExtraLarge,
                AppWidgetSize.ExtraLargeLong
            )
        ),
        AppWidgetStyle.Colorful,
        true,
        true
    )

    private val ALL_SIZE_HOST_INFO = GlanceAppWidgetHostInfo(
        AppWidgetHostType.Home,
        AppWidgetSize.All,
        AppWidgetStyle.Colorful,
        true,
        true
    )

    /**
     * By default withAllSize is false, so HOST_INFO is used; passing true swaps in the description
     * that allows every size.
     */
    fun getProviderInfo(
        context: Context,
        appWidgetProviderInfo: AppWidgetProviderInfo,
        withAllSize: Boolean = false
    ) = GlanceAppWidgetProviderInfo(
        context,
        appWidgetProviderInfo,
        if (withAllSize) ALL_SIZE_HOST_INFO else HOST_INFO
    )
}
