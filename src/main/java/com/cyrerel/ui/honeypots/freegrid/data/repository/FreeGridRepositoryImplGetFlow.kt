/*
 * Streams one free-grid container's items into a flow collector. It resolves the container's group
 * data, or defaults when none are stored, and refreshes package items. It then emits a start event
 * and walks the groups with the default page first, emitting every loaded item and then a
 * page-complete event per group. It finishes with a success event and cleanup, chosen by load
 * type. The repository's containerId field is shared state that this method rewrites.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import android.appwidget.AppWidgetHost

import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyState
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository.LoadType

import kotlin.comparisons.compareBy

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FreeGridRepositoryImpl.loadFreeGridFlow(
    collector: FlowCollector<Outcome<FreeGridItem>>,
    loadType: LoadType,
    targetContainerId: Int,
    itemPositionData: ItemPositionData,
    firstPage: Int,
    honeyState: HoneyState,
) {
    // Only a preview-only load with containerId already different from -1 keeps the previous
    // value; every other call switches to the target container.
    if (loadType != LoadType.ONLY_PREVIEW || containerId == -1) {
        containerId = targetContainerId
    }
    val containerDisplayType = getContainerDisplayType(targetContainerId)
    val honeyGroupDatas =
        honeyDataSource.getHoneyGroupData(targetContainerId, containerDisplayType).let {
            // An empty stored result is replaced by whatever setDefaultData builds from
            // itemPositionData.
            it.ifEmpty { setDefaultData(itemPositionData) }
        }

    info("${loadType.name} load freegrid($containerId ${targetContainerId} - $containerDisplayType) item.")
    honeyGroupDatas.forEach { honeyGroupData ->
        info("${loadType.name} - GET : $honeyGroupData")
    }
    // source refresh
    refreshPackageItems()

    // EXCEPT_DEFAULT loads send no start event, so the collector never receives a page count for
    // them.
    if (loadType != LoadType.EXCEPT_DEFAULT) {
        collector.emit(Outcome.start(honeyGroupDatas.size))
    }

    val defaultPage = getDefaultPage(
        firstPage, honeyGroupDatas, containerDisplayType
    )

    val coverSyncPlusPage = coverSyncHelper.getCoverSyncPlusPageRank(
        totalPageCount = honeyGroupDatas.size,
        defaultPageRank = defaultPage,
        appDisplay = (loadType == LoadType.ONLY_PREVIEW)
    )

    info("load freegrid default page : $defaultPage first load page : $firstPage cover sync plus page $coverSyncPlusPage")

    // The boolean key sorts false before true, so the default page comes first and the rest follow
    // by ascending rank: ranks 0, 1, 2 with default 1 load as 1, 0, 2.
    honeyGroupDatas
        .sortedWith(compareBy(
            RankNotEqualSelector(defaultPage),
            RankSelector,
        ))
        .forEach { honeyGroupData ->
            if (isSkipPageLoading(loadType = loadType, itemGroupData = honeyGroupData, defaultPage = defaultPage, coverSyncPlusPage = coverSyncPlusPage)) {
                // A skipped group emits neither its items nor a page-complete event.
                return@forEach
            }

        loadItemByLoadType(loadType, honeyGroupData, honeyState).forEach { item ->
            collector.emit(Outcome.loading(item))
            info("${loadType.name} loading item Added : $item")
        }
        collector.emit(
            Outcome.pageLoadingComplete(
                honeyGroupData.rank,
                isFirstLoadingCompleted(
                    loadType = loadType,
                    coverSyncPlusPage = coverSyncPlusPage,
                    it = honeyGroupData,
                    defaultPage = defaultPage
                )
            )
        )
    }
    // ONLY_DEFAULT ends without a success event or cleanup. Every type except ONLY_PREVIEW and
    // ONLY_DEFAULT also deletes invalid hidden items and sanitizes deep shortcuts, and sanitizes
    // app widgets only when a current host exists.
    when (loadType) {
        LoadType.ONLY_PREVIEW -> collector.emit(Outcome.success())
        LoadType.ONLY_DEFAULT -> {}
        else -> {
            collector.emit(Outcome.success())
            deleteInvalidHiddenItem(null)
            (appWidgetHostHolder.currentHost as AppWidgetHost?)?.let { dataSanitizer.sanitizeAppWidget(it) }
            dataSanitizer.sanitizeDeepShortcut()
        }
    }
}
