package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.View
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.widget.AppWidgetProviderInfoCache
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.di.UiCommonEntryPoint
import com.cyrerel.ui.common.di.UiCommonInjector
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

/**
 * Quick option for stacked widget items that reopens the widget's configuration screen. The
 * private constructor means instances come only from STACKED_WIDGET_SETTING.
 */
class StackedWidgetSetting private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot
) : GlobalOption(
    R.drawable.quick_option_ic_add_setting,
    R.string.quick_option_widget_settings,
    itemInfo,
    context,
    honeyPot
) {
    /**
     * Injection goes through whichever component the pot carries, and both may run. If neither
     * injects, honeyAppWidgetHostHolder stays uninitialised and onClick throws on first access.
     */
    init {
        honeyPot.hiltComponent?.let {
            EntryPoints.get(it, UiCommonEntryPoint::class.java).inject(this)
        }
        honeyPot.daggerComponent?.let { component ->
            (component as? UiCommonInjector)?.inject(this)
        }
    }

    @Inject
    lateinit var honeyAppWidgetHostHolder: HoneyAppWidgetHostHolder

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // The popup is closed before the configuration activity is launched.
        close()
        // If the provider info for widgetId cannot be resolved, nothing is launched. The home
        // context must be an Activity, because the cast below throws otherwise.
        AppWidgetProviderInfoCache.getOrAdd(context.getHomeContext(), itemInfo.widgetId)?.let {
            startConfigActivityForStackedWidget(
                context.getHomeContext() as Activity,
                it,
                itemInfo.itemInfo.id
            )
        }
    }

    private fun startConfigActivityForStackedWidget(
        activity: Activity,
        providerInfo: AppWidgetProviderInfo,
        itemId : Int
    ) {
        val host : HoneyAppWidgetHost = honeyAppWidgetHostHolder.currentHost
        // An explicit config activity takes precedence over plain reconfigurability. If neither
        // holds, the click only closes the popup. Both paths use the same flags and request code.
        if (with(WidgetSetting) { providerInfo.hasConfigActivity }) {
            host.semStartAppWidgetConfigureActivityForResult(
                activity, itemInfo.widgetId, Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK, 13,
                host.getConfigurationActivityOptions(itemId, providerInfo.activityInfo.packageName)
            )
        } else if (with(WidgetSetting) { providerInfo.isReconfigurable }) {
            host.startAppWidgetConfigureActivityForResult(
                activity, itemInfo.widgetId, Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK, 13,
                host.getConfigurationActivityOptions(itemId, providerInfo.activityInfo.packageName)
            )
        }
    }

    companion object {
        private val TAG = "StackedWidgetSetting"
        private const val SA_LOGGING_DETAIL_VALUE = "7"

        val STACKED_WIDGET_SETTING = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Items that are not stacked widgets never get this option.
                if (!itemInfo.isStackedWidgetItem) return false

                // The span goes to supportConfigActivity, so support can depend on the widget's
                // current size, not just its provider.
                val span = Point(itemInfo.widgetSpanX, itemInfo.widgetSpanY)
                // A provider that cannot be resolved hides the option.
                return AppWidgetProviderInfoCache.getOrAdd(
                    context, itemInfo.widgetId
                )?.let {
                    Log.i(TAG, "isSupported - reconfigurable: ${with(WidgetSetting) { it.isReconfigurable }}, "
                            + "hasConfigActivity: ${with(WidgetSetting) { it.hasConfigActivity }}, "
                            + "has2x2ConfigActivity: ${with(WidgetSetting) { it.has2x2ConfigActivity(context) }}, "
                            + "span: $span")
                    WidgetSetting.supportConfigActivity(context, it, span)
                } ?: false
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                // Each call builds a new option bound to the given anchor.
                return StackedWidgetSetting(context, itemInfo, honeyPot)
            }
        }
    }
}
