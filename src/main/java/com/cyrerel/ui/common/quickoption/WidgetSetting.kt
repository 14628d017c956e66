package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.appwidget.AppWidgetProviderInfo
import android.appwidget.semConfigure
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.View

import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.widget.AppWidgetProviderInfoCache
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.di.UiCommonEntryPoint
import com.cyrerel.ui.common.di.UiCommonInjector
import com.cyrerel.ui.common.widget.GlanceUtil
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetTemplate

import dagger.hilt.EntryPoints

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope

/**
 * Quick option that reopens a widget's configuration screen. It is only constructed through
 * WIDGET_SETTING.
 */
class WidgetSetting private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot
): GlobalOption(
    R.drawable.quick_option_ic_add_setting,
    R.string.quick_option_widget_settings,
    itemInfo,
    context,
    honeyPot
), LogTag {

    override val TAG = "WidgetSetting"

    @Inject
    lateinit var honeyAppWidgetHostHolder: HoneyAppWidgetHostHolder

    /**
     * Either injection path may fill honeyAppWidgetHostHolder. If neither component is present, it
     * stays uninitialized and startConfigActivity throws when it reads it.
     */
    init {
        honeyPot.hiltComponent?.let { EntryPoints.get(it, UiCommonEntryPoint::class.java).inject(this) }
        honeyPot.daggerComponent?.let { (it as? UiCommonInjector)?.inject(this) }
    }

    companion object {
        private const val TAG = "WidgetSetting"
        private const val SA_LOGGING_DETAIL_VALUE = "7"

        /**
         * This reads semConfigure, not configure. A provider can therefore count as having a
         * config activity without being reconfigurable.
         */
        val AppWidgetProviderInfo.hasConfigActivity: Boolean
            get() = semConfigure != null

        /**
         * Both a configure component and the reconfigurable feature bit are required.
         */
        val AppWidgetProviderInfo.isReconfigurable: Boolean
            get() = configure != null && widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE != 0

        fun AppWidgetProviderInfo.has2x2ConfigActivity(context: Context): Boolean {
            val providerInfo = GlanceUtil.getProviderInfo(context, this)
            return providerInfo.isStandardized && (providerInfo.configureHomeScreen2x2 != null)
        }

        /**
         * Reconfigurable providers always qualify. Providers with only semConfigure qualify at any
         * span unless their standardized info declares a 2x2 home-screen config. In that case the
         * span must equal WidgetTemplate.MEDIUM's span exactly.
         */
        fun supportConfigActivity(context: Context, providerInfo: AppWidgetProviderInfo, span: Point): Boolean {
            return when {
                providerInfo.isReconfigurable -> true
                providerInfo.hasConfigActivity -> {
                    if (providerInfo.has2x2ConfigActivity(context)) {
                        WidgetTemplate.MEDIUM.span == span
                    } else {
                        true
                    }
                }
                else -> false
            }
        }

        val WIDGET_SETTING: GlobalOption.Factory = object : GlobalOption.Factory {
            override fun getOption(
                context: Context,
                view: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return WidgetSetting(context, itemInfo, honeyPot)
            }

            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Non-widget anchors never show this option.
                if (!itemInfo.isWidgetItem) {
                    return false
                }
                val span = Point(itemInfo.widgetSpanX, itemInfo.widgetSpanY)
                // If no provider info is found for the widget id, the option is hidden.
                val providerInfo = AppWidgetProviderInfoCache.getOrAdd(context, itemInfo.widgetId)
                if (providerInfo != null) {
                    Log.i(TAG, "isSupported - reconfigurable: ${providerInfo.isReconfigurable}, hasConfigActivity: ${providerInfo.hasConfigActivity}, has2x2ConfigActivity: ${providerInfo.has2x2ConfigActivity(context)}, span: $span")
                }
                return providerInfo?.let { supportConfigActivity(context, it, span) } ?: false
            }
        }
    }

    /**
     * The popup is closed before the config activity starts. If provider info can no longer be
     * found, the click only closes the popup.
     */
    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        close()
        AppWidgetProviderInfoCache.getOrAdd(context.getHomeContext(), itemInfo.widgetId)?.let {
            // This cast requires the home context to be an Activity and throws otherwise.
            startConfigActivity(context.getHomeContext() as Activity, it, itemInfo.itemInfo.id)
        }
    }

    private fun startConfigActivity(activity: Activity, providerInfo: AppWidgetProviderInfo, itemId: Int) {
        val host = honeyAppWidgetHostHolder.currentHost
        try {
            // The semConfigure branch is checked first, so a provider with both kinds of config
            // goes through the sem call. Both calls use the same flags and request code.
            if (providerInfo.hasConfigActivity) {
                host.semStartAppWidgetConfigureActivityForResult(
                    activity, itemInfo.widgetId,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    13, host.getConfigurationActivityOptions(
                        itemId, providerInfo.activityInfo.packageName)
                )
            } else if (providerInfo.isReconfigurable){
                host.startAppWidgetConfigureActivityForResult(
                    activity, itemInfo.widgetId,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    13, host.getConfigurationActivityOptions(
                        itemId, providerInfo.activityInfo.packageName)
                )
            }
        } catch (e: IllegalArgumentException) {
            errorInfo("failed to open widget config activity: $e")
        }
    }
}
