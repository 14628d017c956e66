package com.cyrerel.ui.common.widget

import android.app.prediction.AppTarget
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.glance.oneui.common.AppWidgetSize

import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySystemSource
import android.content.pm.semGetDrawableForIconTray
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R

import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SuggestedWidget(
    private val context: Context,
    private val honeyDataSource: HoneyDataSource,
    private val honeySystemSource: HoneySystemSource,
    private val supportsTemplateStyle: Boolean,
    private val scope: CoroutineScope
) : LogTag {
    override val TAG: String = "SuggestedWidget"

    companion object {
        private const val MAX_SUGGESTION_WIDGET_PHONE = 2
        private const val MAX_SUGGESTION_WIDGET_TABLET = 3
        private const val MAX_SUGGESTION_FEATURED_SIZE = 8
        private const val COMPONENT_CLASS_MARKER = "@instantapp"
        /**
         * This single seeded generator is shared by all instances, so each shuffle continues one
         * fixed sequence. The pick inside addSuggestedWidgetList uses Kotlin's default random
         * instead.
         */
        private val SHUFFLE_RANDOM_KEY = Random(134753)
    }

    private val featuredWidgetList =
        CopyOnWriteArrayList<InfoAndSizes>()
    private val templateWidgetList = CopyOnWriteArrayList<InfoAndSizes>()
    private val ordinaryWidgetList = ArrayList<AppWidgetProviderInfo>()

    suspend fun getSuggestedList(
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>
    ): List<Pair<AppWidgetProviderInfo?, AppWidgetSize?>> {
        if (!supportsTemplateStyle) return getRecommendedWidgets(widgetMap)
        return getTemplateRecommendedWidgets(widgetMap) ?: getRecommendedWidgets(widgetMap)
    }

    /**
     * Used when template style is not supported
     * or no template-style recommendation is available
     */
    private fun getRecommendedWidgets(
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>
    ): List<Pair<AppWidgetProviderInfo?, AppWidgetSize?>> {
        val filteredApps = filteredAppTarget(widgetMap)

        // Providers are looked up under the key built from the package name and package + ".", the
        // same key filteredAppTarget checks. These entries never carry a size.
        val suggestions = filteredApps.map { app ->
            val providerInfo = widgetMap[ComponentKey(
                ComponentName(
                    app.packageName,
                    app.packageName + "."
                ), app.user
            )]?.first()

            providerInfo to null
        }
        return suggestions
    }

    /**
     * Builds the recommendation from featured and template-style widgets.
     * Returns null when neither kind is available.
     */
    private suspend fun getTemplateRecommendedWidgets(
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>
    ): ArrayList<Pair<AppWidgetProviderInfo?, AppWidgetSize?>>? {
        val suggestedWidgetList = ArrayList<Pair<AppWidgetProviderInfo?, AppWidgetSize?>>()
        val jobs = mutableListOf<Job>()
        featuredWidgetList.clear()
        templateWidgetList.clear()
        ordinaryWidgetList.clear()

        // Each provider not already placed is inspected in its own coroutine, and the
        // copy-on-write lists take the concurrent adds.
        widgetMap.values.forEach { list ->
            list.filterNot { isWidgetInWorkspace(it.provider) }.forEach { providerInfo ->
                jobs.add(
                    scope.launch {
                        val glanceProviderInfo = GlanceUtil.getProviderInfo(
                            context, providerInfo
                        )
                        // A featured size takes priority over standardized sizes, so each provider
                        // lands in exactly one list.
                        if (glanceProviderInfo.featuredWidgetFlags != AppWidgetSize.Unknown) {
                            featuredWidgetList.add(
                                InfoAndSizes(
                                    providerInfo,
                                    glanceProviderInfo.featuredWidgetFlags
                                )
                            )
                        } else {
                            if (glanceProviderInfo.isStandardized) {
                                templateWidgetList.add(
                                    InfoAndSizes(
                                        providerInfo,
                                        glanceProviderInfo.widgetSizeFlags
                                    )
                                )
                            } else {
                                ordinaryWidgetList.add(providerInfo)
                            }
                        }
                    }
                )
            }
        }

        // Every inspection must finish before the empty check and the selection, or the lists
        // could still be partly filled.
        jobs.forEach { job -> job.join() }

        // Null sends getSuggestedList back to getRecommendedWidgets.
        if (templateWidgetList.isEmpty() && featuredWidgetList.isEmpty()) return null

        /*
        * Shuffle the lists to ensure a random selection
        * of widgets for every recommendation
        */
        shuffleLists()

        var accumulatedFeaturedWidgetSize = 0
        // Featured widgets are tried only while the running cell total is at most
        // MAX_SUGGESTION_FEATURED_SIZE. The check runs before adding, so the last featured widget
        // can push the total past 8. For example, with 2x2 and 4x2 sizes the total goes 4, then
        // 12, and after that every size is filled from the template list.
        for (size in RecommendedTemplateStyle.getTemplateStyle()) {
            if (accumulatedFeaturedWidgetSize <= MAX_SUGGESTION_FEATURED_SIZE) {
                val isAdded = addSuggestedWidgetList(
                    featuredWidgetList,
                    size,
                    suggestedWidgetList
                )
                if (isAdded) {
                    accumulatedFeaturedWidgetSize += (size.toCell(context).width * size.toCell(
                        context
                    ).height)
                    info("add featuredWidget SizeSum=$accumulatedFeaturedWidgetSize")
                } else {
                    // When no featured widget fits this size, a template-style widget is tried for
                    // the same slot, so the slot is filled when either kind has a match.
                    addSuggestedWidgetList(
                        templateWidgetList,
                        size,
                        suggestedWidgetList
                    )
                }
            } else {
                addSuggestedWidgetList(templateWidgetList, size, suggestedWidgetList)
            }
        }
        return suggestedWidgetList
    }

    /*
    * Get a list of widgets of a certain size and add one of them as a suggested widget.
    * This function returns a boolean: true if the recommended list is not empty;
    * false otherwise.
    */

    private fun addSuggestedWidgetList(
        widgetList: CopyOnWriteArrayList<InfoAndSizes>,
        size: AppWidgetSize,
        suggestedWidgetList: ArrayList<Pair<AppWidgetProviderInfo?, AppWidgetSize?>>
    ): Boolean {
        // 사이즈별 widgetList에서 가져오기
        if (widgetList.isNotEmpty()) {
            val recommendList = widgetList.filter { it.widgetSizes.contains(size) }
            if (recommendList.isNotEmpty()) {

                val rankSizedWidget = recommendList.random()
                info("recommend size : $size, provider : ${rankSizedWidget.providerInfo.provider}")
                // Removing the pick means one provider is never suggested twice for different
                // sizes in the same pass.
                widgetList.remove(rankSizedWidget)

                suggestedWidgetList.add(rankSizedWidget.providerInfo to size)
                return true
            }
        }
        return false
    }

    private fun shuffleLists() {
        SHUFFLE_RANDOM_KEY.let { random ->
            featuredWidgetList.shuffle(random)
            templateWidgetList.shuffle(random)
            ordinaryWidgetList.shuffle(random)
        }
    }

    private data class InfoAndSizes(
        val providerInfo: AppWidgetProviderInfo,
        val widgetSizes: AppWidgetSize,
    )

    fun getSuggestionHeader(): String {
        return context.resources.getString(R.string.suggestions)
    }

    fun getSuggestionDrawable(): Drawable {
        return context.packageManager.semGetDrawableForIconTray(
            context.resources.getDrawable(
                R.drawable.suggestion,
                null
            ), 48
        )
    }

    private fun filteredAppTarget(
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>,
    ): List<AppTarget> {
        // Deduplicating by package gives at most one suggestion per app.
        val predictiveApps =
            honeySystemSource.predictionDataSource.getPredictionData(1).distinctBy { it.packageName }

        // All exclusions run before take(), so excluded apps do not use up the 2 phone or 3 tablet
        // slots.
        return predictiveApps.filter {
            it.packageName != null && it.className != COMPONENT_CLASS_MARKER
        }.filter { app ->
            widgetMap.containsKey(ComponentKey(ComponentName(app.packageName, app.packageName + "."), app.user)) &&
                    !isWidgetInWorkspace(app, widgetMap) && !checkForEasyModeWidget(app)
        }.take(if (ModelFeature.isTabletModel()) MAX_SUGGESTION_WIDGET_TABLET else MAX_SUGGESTION_WIDGET_PHONE)
    }

    /**
     * This is true only when easy-mode widgets are unsupported and the target is the launcher's
     * own package, which excludes it.
     */
    private fun checkForEasyModeWidget(app: AppTarget): Boolean =
        !Rune.SUPPORT_EASY_MODE_WIDGET &&
                ComponentName(app.packageName, app.packageName + ".") == ComponentName(
            "com.sec.android.app.launcher",
            "com.sec.android.app.launcher."
        )

    private fun isWidgetInWorkspace(
        item: AppTarget,
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>
    )
            : Boolean {
        return honeyDataSource.getHoneyData(ItemType.WIDGET)
            .any { widget -> checkWidgetInWorkspace(item, widgetMap, widget) }
    }

    private fun checkWidgetInWorkspace(
        item: AppTarget,
        widgetMap: Map<ComponentKey, List<AppWidgetProviderInfo>>,
        widget: ItemData
    ): Boolean {
        // A match needs a provider class name that contains the class part of a stored
        // "package/class" component.
        val widgetList = widgetMap[ComponentKey(ComponentName(item.packageName, item.packageName + "."), item.user)]
        val widgetClass = widget.component?.toString()?.split("/")?.getOrNull(1) ?: return false
        return widgetList?.any { providerInfo ->
            (providerInfo.provider.className.contains(
                widgetClass
            ))
        } ?: false
    }

    /**
     * This needs an exact component match, and stored items with a null component never match.
     */
    private fun isWidgetInWorkspace(item: ComponentName): Boolean {
        return honeyDataSource.getHoneyData(ItemType.WIDGET).any { itemData ->
            itemData.component?.let {
                ComponentName.unflattenFromString(it)
            } == item
        }
    }
}
