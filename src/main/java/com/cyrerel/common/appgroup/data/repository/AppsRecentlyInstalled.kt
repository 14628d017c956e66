/*
 * Keeps the distinct package names of up to ITEM_COUNT icons installed within the past seven days,
 * fetched from the icon source in a coroutine. Loading starts at construction and again on every
 * getApps call, and each run clears and refills the shared list.
 */
package com.cyrerel.common.appgroup.data.repository

import android.content.ComponentName
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.HoneySystemSource
import java.time.Duration
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppsRecentlyInstalled @Inject constructor(
    val scope: CoroutineScope,
    private val honeySystemSource: HoneySystemSource
) : LogTag {
    override val TAG: String = this::class.java.simpleName

    private val installedIconDataList = mutableListOf<String>()

    init {
        load()
    }

    private fun load() {
        // The query runs in the injected scope, so the list is replaced whenever the coroutine
        // finishes rather than before load returns.
        scope.launch {
            val end = System.currentTimeMillis()
            val start = end - FREQUENT_PERIOD_MS

            val appsRecentlyInstalledComponentNames =
                honeySystemSource.iconSource.getRecentlyInstalledItem(start, ITEM_COUNT)
            installedIconDataList.clear()
            // Entries with unparseable component names are dropped, and repeated packages collapse
            // to one.
            installedIconDataList.addAll(appsRecentlyInstalledComponentNames
                .mapNotNull { ComponentName.unflattenFromString(it.componentName)?.packageName }
                .toSet()
                .toList()
            )
        }
    }

    /**
     * Returns the live list as filled by whichever load has finished so far; the refresh started
     * here may land after this call returns.
     */
    fun getApps() : List<String> {
        load()
        return installedIconDataList
    }

    companion object {
        const val ITEM_COUNT = 6
        val FREQUENT_PERIOD_MS =Duration.ofDays(7).toMillis()
    }
}
