/*
 * Wraps an AppWidgetProviderInfo, keys BaseData by its provider and profile, and exposes flags for
 * preview availability.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context

class WidgetData(val providerInfo: AppWidgetProviderInfo)
    : BaseData(componentName = providerInfo.provider, userHandle = providerInfo.profile) {

    val hasPreviewLayout = providerInfo.previewLayout != 0
    /**
     * True only when the home-screen category bit is set among the generated preview categories.
     */
    val hasGeneratedPreview = (providerInfo.generatedPreviewCategories and
            AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) > 0

    /**
     * Resolves the info again through GlanceUtil on each call and returns its isStandardized flag.
     */
    fun supportsTemplate(context: Context): Boolean {
        val appWidgetProviderInfo = GlanceUtil.getProviderInfo(context, providerInfo)
        return appWidgetProviderInfo.isStandardized
    }
}
