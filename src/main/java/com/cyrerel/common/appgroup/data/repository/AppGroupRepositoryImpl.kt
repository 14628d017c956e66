/*
 * Keeps the launcher's list of app folders, filing each app into a minor category group and into
 * the major group that contains it. A category comes from a user override or from the category
 * data source. A minor group is shown on its own once it holds 3 apps; smaller sets stay inside
 * their major group or move to OTHERS. The visible list is capped by a folder count, and OTHERS
 * gets one extra slot; when the list is full, weaker groups can be displaced. getMinorAppGroup and
 * getMajorAppGroup create groups on demand and cache them, and addApp puts the same AppGroupChild
 * object into both the minor and the major group. A FEATURED group is kept at index 0, and
 * updateRank reorders apps and groups by 30-day launch counts.
 */
package com.cyrerel.common.appgroup.data.repository

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Trace
import com.android.systemui.shared.launcher.UsageStatsCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.appgroup.domain.model.AppGroup
import com.cyrerel.common.appgroup.domain.model.AppGroupChild
import com.cyrerel.common.appgroup.domain.model.MajorAppCategoryType
import com.cyrerel.common.appgroup.domain.model.MinorAppCategoryType
import com.cyrerel.common.appgroup.domain.repository.AppGroupRepository
import com.cyrerel.common.appgroup.domain.repository.FeaturedGroupDataSource
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.PersonUtils
import com.cyrerel.sdk.source.CategoryDataSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.util.Comparator
import java.util.stream.Collectors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance holds all folder state in memory, so every caller reads and changes the same lists
 * and maps.
 */
@Singleton
class AppGroupRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val categoryDataSource: CategoryDataSource,
    private val featuredGroupDataSource: FeaturedGroupDataSource
) : AppGroupRepository, LogTag {

    override val TAG = AppGroupRepositoryImpl::class.java.simpleName

    /**
     * This is the visible, ordered folder list, and appGroups returns this same list object, so
     * callers see every later change through it.
     */
    private val mutableAppGroups: MutableList<AppGroup> = ArrayList()
    override val appGroups: List<AppGroup>
        get() = mutableAppGroups

    // key: MINOR type, value: minor class AppGroup
    private val minorClassAppGroupsMap: HashMap<MinorAppCategoryType, AppGroup> = hashMapOf()
    /**
     * Holds every minor group created so far, including groups that are not in the visible list;
     * the getter returns the live map.
     */
    val minorAppGroups: HashMap<MinorAppCategoryType, AppGroup>
        get() = minorClassAppGroupsMap

    // key: MAJOR type, value: major class AppGroup
    private val majorClassAppGroupsMap: HashMap<MajorAppCategoryType, AppGroup> = hashMapOf()
    /**
     * Holds every major group created so far, shown or not; rearrange and
     * addAppGroupInLimitedCount look up hidden majors here.
     */
    val majorAppGroups: HashMap<MajorAppCategoryType, AppGroup>
        get() = majorClassAppGroupsMap

    /**
     * Per-component overrides that getAppCategory checks before asking categoryDataSource.
     */
    private val userCategoryMap: HashMap<ComponentKey, GalaxyAppCategoryType> = hashMapOf()

    /**
     * This is the visible-folder cap, not counting OTHERS; the secondary constructor replaces it
     * after init has already run.
     */
    private var thresholdTotalGroupsCount: Int = THRESHOLD_TOTAL_GROUPS_COUNT
    private val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

    /**
     * Resets groups and overrides at construction, so the repository starts with no folders.
     */
    init {
        setUp()
    }

    /**
     * The primary constructor and init run first, and only then is the cap replaced; setUp does
     * not read the cap, so this order has no effect on it.
     */
    constructor(
        context: Context,
        categoryDataSource: CategoryDataSource,
        featuredGroupDataSource: FeaturedGroupDataSource,
        thresholdTotalGroupsCount: Int
    ) : this(context, categoryDataSource, featuredGroupDataSource) {
        this.thresholdTotalGroupsCount = thresholdTotalGroupsCount
    }

    /**
     * Clears every group and override before seeding new overrides, so callers must add the apps
     * again to rebuild the folders.
     */
    override fun setUp(userCategories: HashMap<ComponentKey, GalaxyAppCategoryType>) {
        clearAppGroups()
        userCategoryMap.clear()
        updateUserCategories(userCategories)
    }

    override fun updateUserCategories(userCategories: HashMap<ComponentKey, GalaxyAppCategoryType>) {
        // Merging replaces entries that have the same key; apps already placed keep their group
        // until they are removed and added again.
        userCategoryMap.putAll(userCategories)
    }

    /**
     * Turns the package names from the featured data source into children, keeping the source
     * order as the child rank. Each name takes the first active component with that package. Names
     * with no active match are dropped, but the index still counts them, so ranks can have gaps:
     * for ["x","a"] with only a active, a gets rank 1.
     */
    override fun updateFeaturedGroup(
        activePackageItems: List<ComponentKey>,
        hotSeatItems: List<String>
    ): AppGroup? {
        try {
            // The section is closed in finally, so early returns and exceptions still end it.
            Trace.beginSection("AppGroupRepositoryImpl#updateFeaturedGroup")
            val featuredApps = featuredGroupDataSource.getApps(activePackageItems, hotSeatItems)

            val featuredGroupApps = featuredApps.mapIndexed { index, packageName ->
                activePackageItems.filter {
                    it.packageName == packageName
                }.take(1).map { child -> AppGroupChild(child, index) }
            }.flatten()

            info("updateFeaturedGroup - child=$featuredGroupApps")
            // With no matches, any old FEATURED group is removed and null tells the caller that
            // nothing is featured.
            return if (featuredGroupApps.isNotEmpty()) {
                setFeaturedGroup(featuredGroupApps)
            } else {
                mutableAppGroups.removeIf { appGroup ->
                    appGroup.categoryType == GalaxyAppCategoryType.FEATURED
                }
                return null
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Removes the old FEATURED group before inserting the new one, so the list holds at most one,
     * always at index 0.
     */
    private fun setFeaturedGroup(featuredGroupApps: List<AppGroupChild> = ArrayList()): AppGroup {
        val appGroup = AppGroup(
            categoryType = GalaxyAppCategoryType.FEATURED,
            rank = 0,
            apps = featuredGroupApps.toMutableList()
        )
        mutableAppGroups.removeIf { it.categoryType == GalaxyAppCategoryType.FEATURED }
        mutableAppGroups.add(0, appGroup)
        return appGroup
    }

    /**
     * Within each non-featured group, apps launched in the last 30 days come first, ordered by
     * count from high to low. The other apps follow, sorted by the last segment of the package
     * name. Ranks are renumbered from 0. groupRank is the negated sum of the launch counts, so the
     * more-used groups sort earlier: counts 10 and 4 give -14.
     */
    override fun updateRank(updateGroupRank: Boolean): List<AppGroup> {
        try {
            Trace.beginSection("updateRank")
            val frequentApps: MutableMap<String, Int> = mutableMapOf()
            // If the usage query fails, this map is empty and every app is treated as infrequent.
            frequentlyUsedApps(FREQUENT_PERIOD_MS).forEach { pair ->
                frequentApps[pair.first] = pair.second
            }

            // filter copies the list, but the AppGroup objects themselves are changed in place.
            appGroups.filter { it.categoryType != GalaxyAppCategoryType.FEATURED }
                .forEach { appGroup ->
                    val frequentUsed = ArrayList<AppGroupChild>()
                    val infrequentUsed = ArrayList<AppGroupChild>()
                    var groupRank = 0
                    appGroup.apps.forEach {
                        if (frequentApps.keys.contains(it.component.packageName)) {
                            it.rank = frequentApps[it.component.packageName] ?: 0
                            frequentUsed.add(it)
                            groupRank -= it.rank
                        } else {
                            infrequentUsed.add(it)
                        }
                    }
                    // Descending launch count, then each count is replaced by its position, so
                    // frequent apps take ranks 0 until frequentUsed.size - 1.
                    frequentUsed.sortByDescending { it.rank }
                    frequentUsed.forEachIndexed { rank, appGroupChild -> appGroupChild.rank = rank }

                    // Sorts by the last dotted segment, so "com.x.camera" sorts as "camera".
                    infrequentUsed.sortBy { it.component.packageName.split(".").last() }
                    // Infrequent ranks continue after the frequent ones: with 2 frequent apps,
                    // they start at 2.
                    infrequentUsed.forEachIndexed { rank, appGroupChild ->
                        appGroupChild.rank = rank.plus(frequentUsed.size)
                    }

                    frequentUsed.addAll(infrequentUsed)

                    // Child objects can also sit in the matching minor or major cached group, so
                    // the new ranks show there too.
                    appGroup.apps.clear()
                    appGroup.apps.addAll(frequentUsed)

                    // When updateGroupRank is false, only the child ranks change and the group
                    // order is kept.
                    if (updateGroupRank) {
                        appGroup.rank = groupRank
                    }
                }

            if (updateGroupRank) {
                updateAppGroupRank()
            }

            return appGroups
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Pins FEATURED first, OTHERS second to last and WORKSPACE last. It then sorts ascending and
     * renumbers from 0. For example, FEATURED(MIN), A(-14), B(0), OTHERS(MAX-1) and WORKSPACE(MAX)
     * become ranks 0 to 4 in that order. Other groups keep whatever rank they had, such as a
     * creation-time list size or an earlier position.
     */
    override fun updateAppGroupRank(): List<AppGroup> {
        appGroups.forEach { appGroup ->
            appGroup.rank = when (appGroup.categoryType) {
                GalaxyAppCategoryType.FEATURED -> Int.MIN_VALUE
                GalaxyAppCategoryType.WORKSPACE -> Int.MAX_VALUE
                GalaxyAppCategoryType.OTHERS -> Int.MAX_VALUE - 1
                else -> appGroup.rank
            }
        }
        mutableAppGroups.sortBy { it.rank }
        mutableAppGroups.forEachIndexed { rank, appGroup -> appGroup.rank = rank }
        return appGroups
    }

    /**
     * Aggregates usage over [now - interval, now], one entry per package, and orders the pairs by
     * launch count from high to low. Any exception is logged and gives an empty list.
     */
    private fun frequentlyUsedApps(
        interval: Long,
    ): List<Pair<String, Int>> {
        val endTime = System.currentTimeMillis()
        val beginTime: Long = endTime - interval

        try {
            val stats = usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime)
            if (!stats.isEmpty()) {
                return stats.values.stream()
                    .map { usageStats ->
                        Pair(
                            usageStats.packageName,
                            UsageStatsCompat.getAppLaunchCount(usageStats)
                        )
                    }
                    .sorted(Comparator.comparingInt<Pair<String, Int>> { it.second }.reversed())
                    .collect(Collectors.toList())
            }
        } catch (e: Exception) {
            errorInfo("Error occurs in getFrequentlyUsedApps()=$e")
        }

        return emptyList()
    }

    /**
     * userCategoryMap is kept here; only setUp clears the overrides.
     */
    override fun clearAppGroups() {
        mutableAppGroups.clear()
        majorClassAppGroupsMap.clear()
        minorClassAppGroupsMap.clear()
    }

    /**
     * Puts a new child into both its minor and its major group, then decides which of them become
     * visible. WORKSPACE and OTHERS majors are shown directly. Other groups must reach 3 apps and
     * get a free slot or displace a weaker group; if they can't, their apps fall back to the major
     * group or to OTHERS. A rank of -1 means the current size of the minor group: with 2 apps
     * there, the new child gets rank 2.
     */
    override fun addApp(component: ComponentKey, rank: Int): List<AppGroup> {
        try {
            Trace.beginSection("addApp")
            // ignore add operation when item is already added
            if (isExistAppGroupItem(component)) {
                info("skip addApp, package already added - component=$component")
                return appGroups
            }

            val minorCategoryType = getAppCategory(component)
            val majorCategoryType = MajorAppCategoryType.of(minorCategoryType)
            var candidate = getMinorAppGroup(minorCategoryType)
            val majorAppGroup = getMajorAppGroup(majorCategoryType)
            val minorSize = candidate.apps.size
            val majorSize = majorAppGroup.apps.size
            info("addApp $component [$minorCategoryType(size:$minorSize) - $majorCategoryType(size:$majorSize)]")
            val child = AppGroupChild(component, if (rank == -1) candidate.apps.size else rank)
            candidate.apps.add(child)
            majorAppGroup.apps.add(child)
            // need to separate minor class app group from major class app group
            var fulfillGroupSplitThreshold = false

            // When the minor and major share a category type, the same child would be in two
            // groups of one category, so only the major keeps it.
            if (candidate.categoryType == majorAppGroup.categoryType) { // WORKSPACE
                candidate.apps.clear()  // remove duplicate child
            }

            // WORKSPACE skips thresholds and the folder cap; it is shown as soon as it holds an
            // app.
            if (majorAppGroup.categoryType == GalaxyAppCategoryType.WORKSPACE) {
                if (!mutableAppGroups.contains(majorAppGroup)) {
                    mutableAppGroups.add(majorAppGroup)
                }
                return appGroups
            }

            // try to make new MINOR AppGroup if major group has apps enough
            findSeparateCandidateAppGroup(majorAppGroup)?.also { newMinor ->
                candidate = newMinor
                fulfillGroupSplitThreshold = true
            } ?: {
                // this lambda is created but never invoked
                fulfillGroupSplitThreshold = candidate.apps.size >= THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP
            }

            // add candidate AppGroup into mAppGroups if you can
            if (fulfillGroupSplitThreshold) {
                // collect children and remove duplicate from major class
                majorAppGroup.apps.removeIf {
                    candidate.apps.contains(it)
                }
                // Once the candidate's children are removed, a major left with 1 or 2 apps would
                // be too small, so the split is undone. For example, 4 apps minus 3 leaves 1, so
                // all 4 stay. When 0 are left, the split goes ahead.
                if (majorAppGroup.apps.size in 1 until THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
                    // collapse it
                    majorAppGroup.apps.addAll(candidate.apps)
                } else {
                    // add if it is proper
                    if (addAppGroup(candidate)) {
                        // Logs only when the candidate has just reached exactly 3, which means it
                        // was newly split off; an emptied major is logged as OTHERS.
                        if (candidate.apps.size == THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
                            val majorCategory = if (majorAppGroup.apps.size == 0) "OTHERS" else majorAppGroup.categoryType.name
                            info("add new minorAppGroup[${candidate.categoryType.name}] separate from [$majorCategory]. " +
                                    "children=${candidate.apps.map { it.component }}")
                        }
                    } else {
                        // If addAppGroup refuses the minor because of the cap or priority, its
                        // children go back into the major.
                        majorAppGroup.apps.addAll(candidate.apps)
                    }
                }
            }

            // add OTHERS AppGroup including all of apps without WORKSPACE
            if (majorAppGroup.categoryType == GalaxyAppCategoryType.OTHERS) {
                // OTHERS is shown whatever its size once an app is filed here.
                if (mutableAppGroups.contains(majorAppGroup)) {
                    return appGroups
                }
                mutableAppGroups.add(majorAppGroup)
            } else {
                // MAJOR AppGroup including MINOR types
                if (majorAppGroup.apps.size >= THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
                    // A major with 3 or more apps tries to become a folder; if it is refused, its
                    // apps go to OTHERS.
                    if (addAppGroup(majorAppGroup)) {
                        if (majorAppGroup.apps.size == THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
                            info("add new majorAppGroup[${majorAppGroup.categoryType.name}]")
                        }
                    } else {
                        // The major stays in the cache, so rearrange can show it later when a slot
                        // frees up.
                        addOthers(majorAppGroup)
                    }
                } else {
                    // collapsed aggregation
                    addOthers(majorAppGroup)
                }
            }
            return appGroups
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Does nothing for an empty group, since the threshold is 0. Removing before adding keeps each
     * child in OTHERS only once and moves repeated children to the end.
     */
    private fun addOthers(appGroup: AppGroup) {
        if (appGroup.apps.size <= THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP) {
            return
        }
        getMajorAppGroup(MajorAppCategoryType.OTHERS).also { others ->
            others.apps.removeAll(appGroup.apps)
            others.apps.addAll(appGroup.apps)
            if (mutableAppGroups.contains(others)) {
                return
            }
            mutableAppGroups.add(others)
        }
    }

    /**
     * Takes the group's children out of OTHERS and hides OTHERS once it is empty; OTHERS stays in
     * the cache.
     */
    private fun removeOthers(appGroup: AppGroup) {
        getMajorAppGroup(MajorAppCategoryType.OTHERS).also { others ->
            others.apps.removeAll(appGroup.apps)
            if (others.apps.size > THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP) {
                return
            }
            mutableAppGroups.remove(others)
        }
    }

    /**
     * try to add minor appGroup
     */
    private fun addAppGroup(appGroup: AppGroup): Boolean {
        // A group that is already visible counts as added and nothing changes.
        if (mutableAppGroups.contains(appGroup)) {
            return true
        }

        // Groups with fewer than 3 apps are refused before the cap is checked.
        if (appGroup.apps.size < THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
            return false
        }

        // At the cap, the group can only enter by displacing a weaker group.
        if (isTotalNumberOfFoldersMoreThanMax()) {
            return addAppGroupInLimitedCount(appGroup)
        }

        // remove apps from OTHERS
        removeOthers(appGroup)
        // Its children were just taken out of OTHERS, so each app appears in one folder; OTHERS
        // may drop out if it is now empty.
        mutableAppGroups.add(appGroup)
        return true
    }
    /**
     * Counts every visible group, including FEATURED and WORKSPACE. When OTHERS is visible, the
     * limit rises by one: with the default of 12, the list is full at 13. Calling getMajorAppGroup
     * here caches an OTHERS group if none exists, but does not show it.
     */
    private fun isTotalNumberOfFoldersMoreThanMax(): Boolean {
        var thresholdCount = thresholdTotalGroupsCount
        // even though we need to reserve a group for "OTHERS", it doesn't mean that the folder is going to be created now.
        // it depends on if the group of "OTHERS" is already existing or not.
        if (mutableAppGroups.contains(getMajorAppGroup(MajorAppCategoryType.OTHERS))) {
            thresholdCount++
        }
        return mutableAppGroups.size >= thresholdCount
    }

    /**
     * Take the folders to add/remove for the total number of folders is below the threshold.
     */
    private fun addAppGroupInLimitedCount(appGroup: AppGroup): Boolean {
        // Chooses as the victim the smallest visible group that is not OTHERS, WORKSPACE, FEATURED
        // or of the new group's type. If no such group exists, NoSuchElementException is thrown.
        val excludeCategories = setOf(
            appGroup.categoryType, GalaxyAppCategoryType.OTHERS,
            GalaxyAppCategoryType.WORKSPACE, GalaxyAppCategoryType.FEATURED
        )

        // find the low priority group which should be removed for the target group
        var scheduleForRemove = mutableAppGroups.filter {
            it.categoryType !in excludeCategories
        }.minByOrNull { it.apps.size }
            ?: throw NoSuchElementException()

        // if the apps size of the target is less than or equal to the remains,
        // we don't have to process anymore
        if (scheduleForRemove.apps.size > appGroup.apps.size) {
            return false
        }

        // if this is the same size with the remains or current AppGroup,
        // check the category priority(generationRate)
        if (scheduleForRemove.apps.size == appGroup.apps.size) {
            scheduleForRemove = mutableAppGroups.filter {
                it.apps.size == appGroup.apps.size && it.categoryType !in excludeCategories
            }.minByOrNull {
                MinorAppCategoryType.findByCategoryType(it.categoryType).generationRate
            } ?: throw NoSuchElementException()

            val scheduledPriority =
                MinorAppCategoryType.findByCategoryType(scheduleForRemove.categoryType).generationRate
            val appGroupPriority = MinorAppCategoryType.findByCategoryType(appGroup.categoryType).generationRate
            if (scheduledPriority > appGroupPriority) {
                return false
            }
        }

        if (scheduleForRemove == appGroup) {
            return false
        }

        // The new group is appended at the end; order is only restored by updateAppGroupRank.
        mutableAppGroups.remove(scheduleForRemove)
        mutableAppGroups.add(appGroup)

        // Level 0 marks minor groups and level 1 marks majors, as set in the getters. A displaced
        // minor's apps go back to its major; if that major is hidden, they also go to OTHERS and
        // the major tries to enter, which can displace again. A displaced major's apps go to
        // OTHERS.
        if (scheduleForRemove.level == 0) {
            val majorCategoryType =
                MajorAppCategoryType.of(MinorAppCategoryType.findByCategoryType(scheduleForRemove.categoryType))
            val majorAppGroup = majorClassAppGroupsMap[majorCategoryType]
            if (majorAppGroup != null) {
                majorAppGroup.apps.addAll(scheduleForRemove.apps)
                // if major appgroup cannot be created then move scheduleForRemove to others
                if (!mutableAppGroups.contains(majorAppGroup)) {
                    addOthers(scheduleForRemove)
                    addAppGroup(majorAppGroup)
                }
            }
        } else if (scheduleForRemove.level == 1) {
            addOthers(scheduleForRemove)
        }

        // The apps of the new group are pulled out of its major, if it is a minor, and out of
        // OTHERS, so that they are not shown twice.
        if (appGroup.level == 0) {
            val majorCategoryType =
                MajorAppCategoryType.of(MinorAppCategoryType.findByCategoryType(appGroup.categoryType))
            val majorAppGroup = majorClassAppGroupsMap[majorCategoryType]
            if (majorAppGroup != null) {
                majorAppGroup.apps.removeAll(appGroup.apps)
                removeOthers(appGroup)
            }
        } else if (appGroup.level == 1) {
            removeOthers(appGroup)
        }

        return true
    }

    /**
     * Creates a level-1 group the first time, with the current list size as its rank; it stays
     * cached until clearAppGroups but is not shown.
     */
    private fun getMajorAppGroup(majorCategory: MajorAppCategoryType): AppGroup {
        var majorAppGroup = majorClassAppGroupsMap[majorCategory]
        if (majorAppGroup == null) {
            majorAppGroup =
                AppGroup(
                    majorCategory.type,
                    mutableAppGroups.size,
                    ArrayList(),
                    level = 1
                )
            majorClassAppGroupsMap[majorCategory] = majorAppGroup
        }

        return majorAppGroup
    }

    /**
     * Same as for majors, but at level 0 and in the minor map.
     */
    private fun getMinorAppGroup(minorCategory: MinorAppCategoryType): AppGroup {
        var minorAppGroup = minorClassAppGroupsMap[minorCategory]
        if (minorAppGroup == null) {
            minorAppGroup = AppGroup(
                minorCategory.type,
                mutableAppGroups.size,
                ArrayList(),
                level = 0
            )
            minorClassAppGroupsMap[minorCategory] = minorAppGroup
        }

        return minorAppGroup
    }

    /**
     * Apps of a workspace user are always WORKSPACE, ignoring overrides; other apps use the
     * override first, then the data source.
     */
    private fun getAppCategory(component: ComponentKey): MinorAppCategoryType {
        return if (with(PersonUtils) { component.user.isWorkspaceUserId }) {
            MinorAppCategoryType.WORKSPACE
        } else {
            (
                userCategoryMap[component] ?: categoryDataSource.getCategory(component.packageName)
            ).let {
                MinorAppCategoryType.findByCategoryType(it)
            }
        }
    }

    private fun findSeparateCandidateAppGroup(majorAppGroup: AppGroup): AppGroup? {
        // Mapping every child caches a minor group for each category it meets. The first match in
        // the major's child order wins: a different type that already holds 3 apps.
        val candidate = majorAppGroup.apps.map { app ->
            getMinorAppGroup(getAppCategory(app.component)) // this will create new minor if not
        }.firstOrNull { newMinor ->
            majorAppGroup.categoryType != newMinor.categoryType && newMinor.apps.size >= THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP
        }
        candidate?.also {
            info("findSeparateCandidateAppGroup - candidate=$it")
        }
        return candidate
    }

    /**
     * FEATURED is skipped because its children repeat apps that are already filed.
     */
    private fun isExistAppGroupItem(component: ComponentKey): Boolean {
        return mutableAppGroups.filter { it.categoryType != GalaxyAppCategoryType.FEATURED }
            .any { appGroup ->
                appGroup.apps.any { it.component == component }
            }
    }

    /**
     * When removeCategory is set, the override is also dropped and the data source is asked to
     * drop its entry, so a later add looks up the category again.
     */
    override fun removeApps(
        removeItems: List<ComponentKey>, removeCategory: Boolean
    ): List<AppGroup> {
        if (removeItems.isEmpty()) {
            return appGroups
        }
        removeItems.forEach {
            removeApp(it)
            if (removeCategory) {
                categoryDataSource.removeCategory(it.packageName)
                userCategoryMap.remove(it)
            }
        }
        return appGroups
    }

    /**
     * Removes the child from its groups, collapses groups that fall below the thresholds, then
     * tries a split and refills free slots. A failed app outside the workspace is treated as
     * OTHERS, matching where it ended up when it was added. If the child is not found, the list is
     * returned unchanged.
     */
    override fun removeApp(component: ComponentKey, failed: Boolean): List<AppGroup> {
        try {
            Trace.beginSection("removeApp")
            // ignore remove operation when item is already removed
            if (!isExistAppGroupItem(component)) {
                info("skip removeApp, package already removed! - $component")
                return appGroups
            }

            val minorCategoryType = if (failed && !with(PersonUtils) { component.user.isWorkspaceUserId }) {
                MinorAppCategoryType.OTHERS
            } else {
                getAppCategory(component)
            }
            val majorCategoryType = MajorAppCategoryType.of(minorCategoryType)

            val candidate = getMinorAppGroup(minorCategoryType)
            val majorAppGroup = getMajorAppGroup(majorCategoryType)
            val otherAppGroup = getMajorAppGroup(MajorAppCategoryType.OTHERS)
            val workSpaceAppGroup = getMinorAppGroup(MinorAppCategoryType.WORKSPACE)
            // Used only for the log line below.
            val preCategoryGroup = getCurrentAppGroup(component)
            val preSize = preCategoryGroup?.apps?.size
            val minorSize = candidate.apps.size
            val majorSize = majorAppGroup.apps.size
            info("removeApp [$component] " +
                    "currentCategory=${preCategoryGroup?.categoryType?.name}(size:${preSize}) " +
                    "[$minorCategoryType(size:$minorSize) - $majorCategoryType(size:$majorSize)]")

            // A matching type means the app sits directly in a major group with no separate minor
            // list.
            if (minorCategoryType.type == majorCategoryType.type) {  // MAJOR Category
                val appToRemove = majorAppGroup.apps.firstOrNull {
                    it.component == component
                } ?: return appGroups

                info(" appToRemove [$appToRemove]")
                majorAppGroup.apps.remove(appToRemove)

                // OTHER Category
                isMajorAppGroupCategoryOthers(majorAppGroup, otherAppGroup, appToRemove)?.also {
                    return it
                }

                // WorkSpace Category
                isMajorAppGroupCategoryWorkspace(majorAppGroup, workSpaceAppGroup)?.also {
                    return it
                }

                // remove majorAppGroup if the child size is less than threshold.
                majorAppGroupSizeLessThanThresholdAppsCount(majorAppGroup)
            } else {  // MINOR Category
                // The child may be in the minor, the major or OTHERS, so it is removed from all
                // three.
                val appToRemove = candidate.apps.firstOrNull {
                    it.component == component
                } ?: return appGroups

                info(" appToRemove [$appToRemove]")
                candidate.apps.remove(appToRemove)
                majorAppGroup.apps.remove(appToRemove)
                otherAppGroup.apps.remove(appToRemove)

                // remove minorAppGroup if the child size is less than threshold.
                minorAppGroupSizeLessThanThresholdAppsCount(candidate, majorAppGroup)

                // remove majorAppGroup if the child size is less than threshold.
                if (majorAppGroup.apps.size in 1 until THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
                    // collapse it
                    addOthers(majorAppGroup)
                    // A major with 1 or 2 apps left moves them to OTHERS and is hidden.
                    mutableAppGroups.remove(majorAppGroup)
                }

                // remove others appGroup if the child size is less than threshold.
                if (otherAppGroup.apps.size <= THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP) {
                    // OTHERS is hidden once it has no apps.
                    mutableAppGroups.remove(otherAppGroup)
                }
            }
            // After the removal, a major may now qualify to split off a minor, and rearrange fills
            // any slots freed above.
            separateCandidateAppGroup(majorAppGroup, candidate)
            rearrange()
            return appGroups
        } finally {
            Trace.endSection()
        }
    }

    /**
     * A minor with 1 or 2 apps folds back into its major: removing duplicates before addAll keeps
     * each child once there. The major then tries to show and the minor is hidden. An empty minor
     * falls outside this range.
     */
    private fun minorAppGroupSizeLessThanThresholdAppsCount(
        candidate: AppGroup,
        majorAppGroup: AppGroup
    ) {
        if (candidate.apps.size in 1 until THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
            majorAppGroup.apps.removeIf { candidate.apps.contains(it) }
            majorAppGroup.apps.addAll(candidate.apps)

            addAppGroup(majorAppGroup)
            if (mutableAppGroups.remove(candidate)) {
                info("remove minor[${candidate.categoryType.name}] less than size($THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP)")
            }
        }
    }

    /**
     * A major with fewer than 3 apps, including none, hands its apps to OTHERS and is hidden.
     */
    private fun majorAppGroupSizeLessThanThresholdAppsCount(majorAppGroup: AppGroup) {
        if (majorAppGroup.apps.size < THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP) {
            addOthers(majorAppGroup)
            if (mutableAppGroups.remove(majorAppGroup)) {
                info("remove major[${majorAppGroup.categoryType.name}] less than size($THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP)")
            }
        }
    }

    /**
     * A non-null result tells removeApp to stop; WORKSPACE is hidden when empty. Other majors
     * return null so that processing continues.
     */
    private fun isMajorAppGroupCategoryWorkspace(
        majorAppGroup: AppGroup,
        workSpaceAppGroup: AppGroup
    ): List<AppGroup>? {
        return if (majorAppGroup.categoryType == GalaxyAppCategoryType.WORKSPACE) {
            if (mutableAppGroups.contains(workSpaceAppGroup)) {
            }

            // remove workspace appGroup if it has no apps
            if (majorAppGroup.apps.size <= THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP) {
                mutableAppGroups.remove(majorAppGroup)
            }

            mutableAppGroups
        } else {
            null
        }
    }

    /**
     * When the major is not OTHERS, the condition also removes the child from OTHERS; if it was
     * there, the method returns early and the major-size check in removeApp is skipped. When the
     * major is OTHERS, short-circuiting skips that removal.
     */
    private fun isMajorAppGroupCategoryOthers(
        majorAppGroup: AppGroup,
        othersAppGroup: AppGroup,
        appToRemove: AppGroupChild
    ): List<AppGroup>? {
        return if (majorAppGroup.categoryType == GalaxyAppCategoryType.OTHERS ||
            othersAppGroup.apps.remove(appToRemove)
        ) {
            if (mutableAppGroups.contains(othersAppGroup)) {
            }

            // remove others appGroup if it has no apps
            if (othersAppGroup.apps.size <= THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP) {
                mutableAppGroups.remove(othersAppGroup)
            }
            mutableAppGroups
        } else {
            null
        }
    }

    /**
     * dedupCount is what stays in the major once the minor's apps are taken out. The split happens
     * only when that leaves 0 or at least 3: 5 minus 3 leaves 2, so no split, while 6 minus 3
     * leaves 3, so it splits. The leftover apps go to OTHERS and the major is hidden; the minor
     * itself is shown later by rearrange.
     */
    private fun separateCandidateAppGroup(majorAppGroup: AppGroup, candidate: AppGroup) {
        // try to make new MINOR AppGroup if major group has apps enough
        findSeparateCandidateAppGroup(majorAppGroup)?.also { newMinor ->
            val dedupCount = majorAppGroup.apps.size - newMinor.apps.size
            if (dedupCount == 0 || (dedupCount >= THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP)) {
                majorAppGroup.apps.removeAll(newMinor.apps)

                addOthers(majorAppGroup)

                // log only if the majorAppGroup was in the list
                if (mutableAppGroups.remove(majorAppGroup)) {
                    info("add new minorAppGroup[${candidate.categoryType.name}] separate from [${majorAppGroup.categoryType.name}(size:${majorAppGroup.apps.size})]. " +
                            "children=${candidate.apps.map { it.component }}")
                }
            }
        }
    }

    /**
     * Reports the type of the first visible non-featured group holding the app; apps that are only
     * in hidden groups report OTHERS.
     */
    override fun getCategory(component: ComponentKey): GalaxyAppCategoryType {
        val currAppGroup = getCurrentAppGroup(component)
        val categoryType = currAppGroup?.categoryType
        return if (categoryType != null) {
            categoryType
        } else {
            GalaxyAppCategoryType.OTHERS
        }
    }

    private fun getCurrentAppGroup(
        component: ComponentKey
    ): AppGroup? {
        // The first group in list order wins if an app appears in more than one.
        val currFolder = mutableAppGroups.filter { it.categoryType != GalaxyAppCategoryType.FEATURED }.firstNotNullOfOrNull { group ->
            group.apps.firstOrNull { it.component == component }?.let { group }
        }
        return currFolder
    }

    /**
     * Uses the same rule as isTotalNumberOfFoldersMoreThanMax but returns the limit.
     */
    private fun getCurrentThresholdTotalGroupsCount(): Int {
        var thresholdCount = thresholdTotalGroupsCount
        if (mutableAppGroups.contains(getMajorAppGroup(MajorAppCategoryType.OTHERS))) {
            thresholdCount++
        }
        return thresholdCount
    }

    private fun rearrange() {
        val candidateGroup = majorClassAppGroupsMap.values.toMutableList()
        candidateGroup.addAll(minorClassAppGroupsMap.values)
        // For example, a limit of 12 with no OTHERS shown and 10 visible gives 3 attempts; a
        // negative vacancy becomes 0 below.
        val vacancy = getCurrentThresholdTotalGroupsCount() - mutableAppGroups.size + 1 // +1 to judge

        // Hidden cached groups with at least 3 apps are tried in order: smallest first, minors
        // before majors, then lowest generationRate. Once the cap is reached, addAppGroup may
        // displace other groups.
        candidateGroup
            .filter { it.apps.size >= THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP && !mutableAppGroups.contains(it) }
            .sortedWith(
                compareBy(
                    { group -> group.apps.size },
                    { group -> if (minorClassAppGroupsMap.values.contains(group)) 0 else 1 }, // priority to minor appgroup
                    { group -> MinorAppCategoryType.findByCategoryType(group.categoryType).generationRate })
            ).take(vacancy.coerceAtLeast(0)).onEach { appGroup ->
                if (addAppGroup(appGroup)) {
                    removeOthers(appGroup)
                }
            }
    }

    companion object {
        const val DEBUG = false
        /**
         * This is the app count at which a minor or major group may become its own folder.
         */
        const val THRESHOLD_APPS_COUNT_IN_CATEGORY_GROUP = 3
        /**
         * OTHERS and WORKSPACE are hidden only when they are empty.
         */
        const val THRESHOLD_MIN_APPS_COUNT_IN_OTHER_GROUP = 0
        const val THRESHOLD_MAX_RECENTS_USED_APPS_COUNT = 26

        // It should be reserved one group for "OTHERS"
        val THRESHOLD_TOTAL_GROUPS_COUNT = if (Rune.SUPPORT_PRELOAD_VERTICAL_APP_LIST) {
            // Leaves room for the +1 for OTHERS without overflowing Int.
            Int.MAX_VALUE - 1
        } else {
            // With OTHERS shown, this allows 13 visible groups.
            12
        }

        /**
         * This is the usage window that updateRank uses to count launches.
         */
        val FREQUENT_PERIOD_MS = Duration.ofDays(30).toMillis()
    }
}
