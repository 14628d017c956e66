/*
 * Picks package names for a featured app group as three rows, filled in order. getApps first
 * builds one fallback pool: heavily used apps, then preset apps. Each row builder takes from its
 * own sources first, then tops up from the front of that pool and removes whatever it takes.
 * Because the pool is shared and shrinks, the first row must be built before the second, and the
 * second before the third. Every source is filtered against the caller's filterApps.
 */
package com.cyrerel.common.appgroup.data.repository

import com.cyrerel.common.appgroup.domain.repository.FeaturedGroupDataSource
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.ComponentKey

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FeaturedGroupDataSourceImpl @Inject constructor(
    private val appsHeavilyUsedWithPastWeek: AppsHeavilyUsedWithPastWeek,
    private val presetApps: PresetApps,
    private val appsLaunchedInFinder: AppsLaunchedInFinder,
    private val appsRecentlyInstalled: AppsRecentlyInstalled,
    private val appsFromGoogleDps: AppsFromGoogleDps
) : FeaturedGroupDataSource, LogTag {
    override val TAG: String = FeaturedGroupDataSourceImpl::class.java.simpleName

    companion object {
        /**
         * Width of one row. The first and second rows each hold at most this many apps, so 2 *
         * COLUMNS_SIZE slots are reserved before the third row.
         */
        const val COLUMNS_SIZE = 3
    }

    /**
     * Returns the three rows joined in order. With appMaxSize 12 the result holds at most 3 + 3 +
     * 6 = 12 names, and fewer when the sources run dry.
     */
    override fun getApps(
        activePackageItems: List<ComponentKey>,
        filterApps: List<String>,
        appMaxSize: Int
    ): List<String> {
        val substituteApps = getSubstituteApps(activePackageItems, filterApps)
        val firstRowApps = getFirstRowApps(substituteApps, filterApps)
        val secondRowApps = getSecondRowApps(substituteApps)
        // Passing the first two rows as extra filters keeps recently installed apps already placed
        // above from appearing again in the third row.
        val thirdRowApps =
            getThirdRowApps(
                substituteApps,
                firstRowApps + secondRowApps + filterApps,
                appMaxSize
            )
        val apps = mutableListOf<String>()
        apps.addAll(firstRowApps)
        apps.addAll(secondRowApps)
        apps.addAll(thirdRowApps)
        return apps
    }

    private fun getSubstituteApps(
        activePackageItems: List<ComponentKey>,
        filterApps: List<String>
    ): MutableList<String> {
        val substituteApps = mutableListOf<String>()
        // Keeps only heavily used packages that match an active ComponentKey. It adds one entry
        // per matching component, so a package with several components is added several times.
        val heavilyUsedApps =
            appsHeavilyUsedWithPastWeek.getApps()
                .filter { it.first !in filterApps }
                .fold(mutableListOf<String>()) { acc, pair ->
                    val packageName = pair.first
                    // Stop collecting once 26 heavily used apps are gathered
                    if (acc.size < 26) {
                        acc.addAll(activePackageItems.filter { it.packageName == packageName }
                            .map { it.packageName })
                    }
                    acc
                }
        info("appsHeavilyUsedWithPastWeek = $heavilyUsedApps")
        // distinct drops the repeats added per component while keeping the usage order.
        substituteApps.addAll(heavilyUsedApps.distinct())

        val presetApps = presetApps.getApps()
            .filter { it !in filterApps }
        info("presetApps = $presetApps")
        // Presets come after heavily used apps, so rows only reach them once the usage-based
        // candidates are used up.
        substituteApps.addAll(presetApps)

        info("substituteApps = $substituteApps")
        // A second distinct drops presets already present from usage. The returned copy is the
        // pool that the row builders mutate.
        return substituteApps.distinct().toMutableList()
    }

    private fun getThirdRowApps(
        substituteApps: MutableList<String>,
        filterApps: List<String>,
        appMaxSize: Int
    ): MutableList<String> {
        // Slots left after two full rows, e.g. 12 - 3 * 2 = 6. With appMaxSize below 6 this goes
        // negative, and the subList call below throws IndexOutOfBoundsException.
        val ARRANGED_SIZE = appMaxSize - COLUMNS_SIZE * 2
        val thirdRowApps = mutableListOf<String>()

        val appsRecentlyInstalled = appsRecentlyInstalled.getApps()
            .filter { it !in filterApps }

        thirdRowApps.addAll(
            appsRecentlyInstalled.subList(
                0,
                appsRecentlyInstalled.size.coerceAtMost(ARRANGED_SIZE)
            )
        )
        info("appsRecentlyInstalled = $appsRecentlyInstalled")

        // Removing the chosen recent apps from the pool before topping up stops the same package
        // from filling two slots in this row.
        substituteApps.removeAll(thirdRowApps)
        if (thirdRowApps.size < ARRANGED_SIZE) {
            substituteApps.subList(
                0,
                substituteApps.size.coerceAtMost(ARRANGED_SIZE - thirdRowApps.size)
            ).also {
                thirdRowApps.addAll(it)
                substituteApps.removeAll(it)
            }
        }
        info("thirdRowApps = $thirdRowApps")
        return thirdRowApps
    }

    private fun getSecondRowApps(
        substituteApps: MutableList<String>
    ): MutableList<String> {
        val secondRowApps = mutableListOf<String>()
        secondRowApps.addAll(
            substituteApps.subList(
                0,
                substituteApps.size.coerceAtMost(COLUMNS_SIZE)
            )
        )
        // Taking from the front keeps the pool's usage-then-preset order. The removal leaves only
        // the rest for the third row.
        substituteApps.removeAll(secondRowApps)
        info("secondRowApps = $secondRowApps")
        return secondRowApps
    }

    private fun getFirstRowApps(
        substituteApps: MutableList<String>,
        filterApps: List<String>,
    ): MutableList<String> {
        val firstRowApps = mutableListOf<String>()
        val appsLaunchedInFinder = appsLaunchedInFinder.getApps()
            .filter { it !in filterApps }

        firstRowApps.addAll(
            appsLaunchedInFinder.subList(
                0,
                appsLaunchedInFinder.size.coerceAtMost(COLUMNS_SIZE)
            )
        )
        info("appsLaunchedInFinder = $appsLaunchedInFinder")
        if (firstRowApps.size < COLUMNS_SIZE) {
            // Fallback source, consulted only when finder-launched apps fill fewer than three
            // slots. It skips packages already in the finder list so none is counted twice.
            val appsFromGoogleDps = appsFromGoogleDps.getApps()
                .filter { it !in appsLaunchedInFinder && it !in filterApps }
            info("appsFromGoogleDps = $appsFromGoogleDps")
            firstRowApps.addAll(
                appsFromGoogleDps.subList(
                    0,
                    appsFromGoogleDps.size.coerceAtMost(COLUMNS_SIZE - firstRowApps.size)
                )
            )
        }

        // Runs before the top-up, so the pool cannot hand back a package already in this row, and
        // the later rows never see these picks.
        substituteApps.removeAll(firstRowApps)
        if (firstRowApps.size < COLUMNS_SIZE) {
            substituteApps.subList(
                0,
                substituteApps.size.coerceAtMost(COLUMNS_SIZE - firstRowApps.size)
            ).also {
                firstRowApps.addAll(it)
                substituteApps.removeAll(it)
            }
        }
        info("firstRowApps = $firstRowApps")
        return firstRowApps
    }
}
