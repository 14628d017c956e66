/*
 * Keeps launcher model items (apps, folders, shortcuts, pair apps and widgets) in step with
 * package, badge, app-timer and shortcut events. Each public handler takes the caller's list of
 * generic T. It narrows the list with isType and toItem to one concrete item class and updates
 * that item's observable state (icon, label, iconState, badgeCount or component). Decisions to
 * add, reposition, update or remove items go back to the caller through callbacks; the handlers
 * never edit the caller's list themselves. Badge and timer subscriptions are stored as jobs keyed
 * by a caller index so clearJobs can cancel them. Operations that arrive early can be queued with
 * pendingPackageOperation and replayed in arrival order by runPendingPackageOperation.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Process
import android.os.SemSystemProperties
import android.os.Trace
import android.os.UserHandle
import android.os.UserManager
import androidx.annotation.VisibleForTesting
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.iconview.IconSupplier
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.EncryptionUtils
import com.cyrerel.common.utils.copyWithConfig
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.isSecureFolderId
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.BadgeData
import com.cyrerel.sdk.source.BadgeDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.AppShortcutBadgeCreator
import com.cyrerel.ui.common.iconview.DeepShortcutIconSupplier
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KSuspendFunction1
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Every T handed in is treated as a ModelItemSupplier by isType and toItem, so callers must pass
 * lists of such wrappers. mainDispatcher runs icon and label posting and promised-item handling.
 * defaultDispatcher runs the badge flow and bitmap copies. The injected scope carries file logging
 * and the coroutines launched by updateIconAndLabel.
 */
class PackageEventOperator<T> @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val systemSource: HoneySystemSource,
    private val cyreRelPackageSource: CyreRelPackageSource,
    private val badgeDataSource: BadgeDataSource,
    private val mainDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val shortcutDataSource: ShortcutDataSource,
    private val defaultDispatcher: CoroutineDispatcher,
    private val honeyDataSource: HoneyDataSource,
    private val spaceInfo: CyreRelInfo,
    private val appTimerDataSourceProvider: Provider<AppTimerDataSource>,
) : LogTag {

    override val TAG: String = "PackageEventOperator"

    /**
     * The provider is resolved on first use, so building the operator does not create the app
     * timer source until a timer, suspend, available or shortcut handler needs it.
     */
    private val appTimerDataSource: AppTimerDataSource by lazy { appTimerDataSourceProvider.get() }

    /**
     * Queue of operations waiting to be replayed. Every access synchronizes on the list itself, in
     * pendingPackageOperation and getPendingPackageOperations.
     */
    private val pendingPackageOperation = mutableListOf<PackageOperation>()

    /**
     * Keyed by the index the caller passes to registerAppTimerEvent. A later registration with the
     * same index replaces the stored entry, and clearJobs cancels only the jobs still held in the
     * map.
     */
    private var appTimerJob: MutableMap<Int, Job> = mutableMapOf()
    /**
     * Keyed by the index passed to registerAppBadgeEvent, with the same replacement rule as
     * appTimerJob.
     */
    private val badgeCounterJob = mutableMapOf<Int, Job>()
    /**
     * Read once from resources at construction. handlePackageChangedForAppItem compares each entry
     * against EncryptionUtils.stringToHex of an item's package name, so entries must be in that
     * encoded form.
     */
    private val allowPackagesToNonMainActivity = context.resources.getStringArray(
        R.array.allow_pkg_to_non_main_activity).toList()

    companion object {
        // Paired with an empty package in updateBadgeDirectly to build the fallback key for folder
        // children that have no badge component. All such children share that single key, so the
        // deduplication counts it at most once per folder.
        private const val INVALID_USER_ID = -1
        // For event packages equal to any of the three package constants below,
        // handlePackageChangedForShortcutItem checks that a shortcut still exists by resolving its
        // intent's activity, even for deep shortcuts.
        private const val SAMSUNG_SEPARATION_PACKAGE = "com.samsung.android.appseparation"
        // Whether this package has an activity decides whether shortcuts and pair apps tied to
        // isSecureFolderId users are kept (checkValidationForSecureFolder,
        // handleSecureFolderItems), and shortcut changes for it are checked by activity
        // resolution.
        private const val SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
        private const val DIGITAL_WELLBEING_PACKAGE_NAME = "com.samsung.android.forest"

    }

    /**
     * Returns false for null. Otherwise it casts to ModelItemSupplier and tests the wrapped item's
     * runtime class; R is reified, so the check happens at run time for each element.
     */
    private inline fun <reified R> T?.isType(): Boolean = this != null
            && (this as ModelItemSupplier).item is R
    /**
     * Does not check the type. Callers filter with isType first, because the as R cast throws if
     * the wrapped item is another class.
     */
    internal inline fun <reified R> T.toItem(): R = (this as ModelItemSupplier).item as R

    /**
     * Cancels first, then empties both maps, so a later register call with any index starts from
     * an empty map.
     */
    fun clearJobs() {
        appTimerJob.forEach { (_, job) -> job.cancel() }
        badgeCounterJob.forEach { (_, job) -> job.cancel() }
        appTimerJob.clear()
        badgeCounterJob.clear()
    }

    /**
     * Uses the scope argument, not the injected scope, so the collection lives as long as the
     * caller's scope or until clearJobs cancels it.
     */
    fun registerAppTimerEvent(
        items: List<T>,
        scope: CoroutineScope,
        index: Int = 0,
    ) {
        // Synchronous first pass. It resets every timer state, then applies each package currently
        // listed by appTimerDataSource.getItems(), so items show timers before any event arrives.
        updateAppTimerDirectly(
            items.filter { it.isType<AppItem>() }.map { it.toItem<AppItem>() }
        )
        // Keyed by index so clearJobs can cancel it. Each event filters the captured items again.
        // Only Unavailable operations change timers: all timer states are reset, then each named
        // package is updated for the operation's user.
        appTimerJob[index] = appTimerDataSource.getEvent()
            .onEach { operation ->
                if (operation !is PackageOperation.Unavailable) return@onEach
                val appItems = items.filter { it.isType<AppItem>() }.map { it.toItem<AppItem>() }
                resetAppTimerForAppItem(appItems)
                // An event without a user stops after the reset, so for that event every timer
                // state stays cleared.
                val user = operation.user ?: return@onEach
                // A null packageNames list updates nothing, leaving only the reset in effect.
                operation.packageNames?.forEach { updateAppTimerForAppItem(appItems, it, user) }
            }
            .launchIn(scope)
    }

    private fun updateAppTimerDirectly(
        targetItems: List<AppItem>,
    ) {
        // The reset must come first. Items whose timer was removed fall back to NONE or
        // APP_SUSPENDED, and only packages still in the timer list get a timer state again.
        resetAppTimerForAppItem(targetItems)
        val timerApplist = appTimerDataSource.getItems()
        timerApplist.forEach {
            val app = it.packageName
            val user = it.user
            updateAppTimerForAppItem(targetItems, app, user)
        }
    }

    @VisibleForTesting
    fun resetAppTimerForAppItem(
        targetItems: List<AppItem>,
    ) {
        // Only items currently showing APP_TIMER_ENABLED or APP_TIMER_SUSPENDED are touched;
        // states such as USER_LOCKED or DISABLED are left as they are. postValue applies later on
        // the main thread, so reading value right after still returns the old state.
        targetItems.filter {
            (it.iconState.value == IconState.APP_TIMER_ENABLED) ||
                    (it.iconState.value == IconState.APP_TIMER_SUSPENDED)
        }.forEach { item ->
            if (item.component.isSuspended) {
                item.iconState.postValue(IconState.APP_SUSPENDED)
            } else {
                item.iconState.postValue(IconState.NONE)
            }
        }
    }

    @VisibleForTesting
    fun updateAppTimerForAppItem(
        targetItems: List<AppItem>,
        app: String,
        user: UserHandle,
    ) {
        // Matching against targetItems and choosing the new state are left to appTimerDataSource
        // for this package and user.
        appTimerDataSource.updateApps(context, targetItems, app, user)
    }

    /**
     * Each item is first seeded from the stored counts. After that, every BadgeData from the
     * counter flow is applied to apps, then folders, then shortcuts. flowOn sits after onEach, so
     * that work runs on defaultDispatcher. potTags only prefixes log lines.
     */
    fun registerAppBadgeEvent(
        items: List<T>,
        scope: CoroutineScope,
        potTags: String,
        index: Int = 0,
    ) {
        items.forEach { item ->
            updateBadgeDirectly(item)
        }
        badgeCounterJob[index] = badgeDataSource.getCounter()
            .onEach { badgeData ->
                updateBadgeForAppItem(items, badgeData, potTags)
                updateBadgeForFolder(items, badgeData, potTags)
                updateBadgeForShortcut(items, badgeData, potTags)
            }
            .flowOn(defaultDispatcher)
            .launchIn(scope)
    }

    fun checkValidationForSecureFolder(
        items: List<T>,
        onRemoved: (List<T>) -> Unit,
    ) {
        // Nothing is removed during the first restore, while restored shortcuts may exist before
        // their packages do.
        if (BnrUtils.isFirstRestore(context)) return
        // Looks in the system activity list, not cyreRelPackageSource.activeItems as
        // handleSecureFolderItems does.
        val isSecureFolderExist = systemSource.packageSource.activityList.firstOrNull {
            it.componentName.packageName == SECURE_FOLDER_PACKAGE_NAME
        } != null
        if (isSecureFolderExist) {
            return
        }

        // A shortcut is dropped if its intent targets the SECURE_FOLDER_PACKAGE_NAME package or if
        // its owner's id passes isSecureFolderId.
        val toBeRemoved = items.filter { it.isType<ShortcutItem>() }
            .filter {
                val shortcutItem = it.toItem<ShortcutItem>()
                val userId = UserHandleWrapper.getIdentifier(shortcutItem.user)
                shortcutItem.intent.`package` == SECURE_FOLDER_PACKAGE_NAME || isSecureFolderId(userId)
            }

        // onRemoved gets one batch and is not called when nothing matched.
        if (toBeRemoved.isNotEmpty()) {
            onRemoved(toBeRemoved)
        }
    }

    /**
     * Matches on package plus user, so every activity of the package on that profile gets the same
     * count. Example: two AppItems of package p for user 0 and BadgeData(p, user 0, 3) both show
     * 3. Items on another profile are untouched.
     */
    @VisibleForTesting
    fun updateBadgeForAppItem(
        items: List<T>,
        badgeData: BadgeData,
        potTags: String,
    ) {
        items.filter { it.isType<AppItem>() }
            .map { it.toItem<AppItem>() }
            .filter { it.component.packageName == badgeData.packageKey.packageName && it.component.user == badgeData.packageKey.user }
            .forEach { item ->
                info("[$potTags] badge count is updated. ${item.component}|${item.id} : ${badgeData.count}")
                item.badgeCount.postValue(badgeData.count)
            }
    }

    /**
     * Recomputes the total of every folder on each emission, not only folders holding the emitting
     * package. A child that matches the event takes the event's count and has its own badge
     * posted. Other children read their current count from badgeDataSource.
     */
    @VisibleForTesting
    fun updateBadgeForFolder(
         items: List<T>,
         badgeData: BadgeData,
         potTags: String,
    ) {
        // Snapshots the folders so the iteration is not disturbed if the collection changes while
        // badges are posted.
        val targetItems = CopyOnWriteArrayList<FolderItem>(
            items.filter {
                it.isType<FolderItem>()
            }.map {
                it.toItem<FolderItem>()
            }
        )

        targetItems.forEach { item ->
           try {
               // A fresh set per folder, so the same component in two folders is counted in each.
               val checkedComponent = mutableSetOf<ComponentKey>()
               // The children's keys are copied before mapping, so changes to the children map
               // during the sum do not break iteration.
               val amount = CopyOnWriteArrayList(item.children.keys)
                   .mapNotNull {
                       when (it) {
                           is AppItem -> {
                               // A component that appears twice in one folder contributes once.
                               // Example: A (event count 4), a second A and B (stored count 2)
                               // give 4 + 2 = 6.
                               return@mapNotNull if(!checkedComponent.contains(it.component)) {
                                   // A null icon state counts as not gray. A gray or dimmed child
                                   // adds nothing and is not recorded, so a later non-gray copy of
                                   // the same component can still be counted.
                                   if (it.iconState.value?.isGrayOrDimState() != true) {
                                       val count = getFolderAppItemChildCount(potTags, it, badgeData)
                                       checkedComponent.add(it.component)
                                       count
                                   } else {
                                       null
                                   }
                               } else {
                                   null
                               }
                           }

                           is ShortcutItem -> {
                               // Only shortcuts allowed a notification badge count. They are keyed
                               // by extraComponentName with extraUser, so a shortcut and an app of
                               // the same activity and user are counted once.
                               if (it.isAllowedNotiBadge()) {
                                   it.extraComponentName?.let { extraComponentName ->
                                       val extraComponentKey = ComponentKey(extraComponentName, it.extraUser)
                                       if (!checkedComponent.contains(extraComponentKey)) {
                                           if (it.iconState.value?.isGrayOrDimState() != true) {
                                               val count = getFolderShortcutItemChildCount(
                                                   potTags,
                                                   it,
                                                   extraComponentName,
                                                   badgeData
                                               )
                                               checkedComponent.add(extraComponentKey)
                                               return@mapNotNull count
                                           } else {
                                               return@mapNotNull null
                                           }
                                       } else {
                                           return@mapNotNull null
                                       }
                                   }
                               } else {
                                   return@mapNotNull null
                               }
                           }

                           else -> {
                               return@mapNotNull null
                           }
                       }

                       // Reached when a badge-allowed shortcut has no extraComponentName: the let
                       // yields null and the child adds nothing.
                       return@mapNotNull null
                   }.sum()
               // The sum of an empty list is 0, so a folder with no countable children is posted
               // 0.
               item.badgeCount.postValue(amount)
           } catch (e: Throwable) {
               // A failure skips only this folder, which keeps its previous count; the remaining
               // folders are still processed.
               warn("Error occurred while update badge $item - $e")
           }
        }
    }

    @VisibleForTesting
    fun updateBadgeForShortcut(
        items: List<T>,
        badgeData: BadgeData,
        potTags: String,
    ) {
        items.filter { it.isType<ShortcutItem>() }
            .map { it.toItem<ShortcutItem>() }
            .filter { item ->
                if (item.isAllowedNotiBadge()) {
                    // A null extraComponentName never equals the package name, so such shortcuts
                    // are never updated by events.
                    item.extraComponentName.let {
                        it?.packageName == badgeData.packageKey.packageName && item.extraUser == badgeData.packageKey.user
                    }
                } else {
                    false
                }
            }
            .forEach { item ->
                info("[$potTags] badge count is updated. ${item.intent.component}|${item.getShortcutId()} : ${badgeData.count}")
                item.badgeCount.postValue(badgeData.count)
            }
    }

    private fun getFolderShortcutItemChildCount(
        potTags: String,
        child: ShortcutItem,
        componentName: ComponentName,
        badgeData: BadgeData
    ): Int {
        // When the child is the emitting package on the same user, the event's count is posted to
        // the child as well, so the child's own badge updates in the same pass.
        return if (componentName.packageName == badgeData.packageKey.packageName && child.extraUser == badgeData.packageKey.user) {
            info("[$potTags] badge count is updated. ${componentName}|${child.id} : ${badgeData.count}")
            child.badgeCount.postValue(badgeData.count)
            badgeData.count
        } else {
            // For every other child the stored count is read, keyed by package and extraUser.
            badgeDataSource.get(
                PackageKey(
                    componentName.packageName,
                    child.extraUser
                )
            )
        }
    }

    private fun getFolderAppItemChildCount(
        potTags: String,
        child: AppItem,
        badgeData: BadgeData
    ): Int {
        // Same split as for shortcuts: the child matching the event's package and user takes the
        // event's count, others read the stored count for their package and user.
        return if (child.component.packageName == badgeData.packageKey.packageName && child.component.user == badgeData.packageKey.user) {
            info("[$potTags] badge count is updated. ${child.component}|${child.id} : ${badgeData.count}")
            child.badgeCount.postValue(badgeData.count)
            badgeData.count
        } else {
            badgeDataSource.get(PackageKey(child.component.packageName, child.component.user))
        }
    }

    /**
     * Reads only stored counts; no event is involved. Used to seed badges when registering, and
     * callable for a single item.
     */
    fun updateBadgeDirectly(item: T) {
        if (item.isType<AppItem>()) {
            val appItem = item.toItem<AppItem>()
            appItem.badgeCount.postValue(badgeDataSource.get(appItem.component))
        } else if (item.isType<FolderItem>()) {
            val folderItem = item.toItem<FolderItem>()
            // Each child is paired with the key its count is stored under. App children use their
            // component; badge-allowed shortcuts use extraComponentName with extraUser; everything
            // else uses the shared fallback key.
            val amount = folderItem.children.map { i ->
                when (val key = i.key) {
                    is AppItem -> key.component
                    is ShortcutItem -> {
                        if (key.isAllowedNotiBadge()) {
                            key.extraComponentName?.let { cn -> ComponentKey(cn, key.extraUser) } ?: ComponentKey("", INVALID_USER_ID)
                        } else {
                            ComponentKey("", INVALID_USER_ID)
                        }
                    }
                    else -> ComponentKey("", INVALID_USER_ID)
                } to i.key
            }.fold(mutableSetOf<ComponentKey>() to 0) { pair, item ->
                if (!pair.first.contains(item.first)) {
                    // Same rules as updateBadgeForFolder: a key already counted is skipped, and a
                    // gray or dimmed child neither counts nor claims its key. Example: children A,
                    // A and B give get(A) + get(B).
                    if (item.second.iconState.value?.isGrayOrDimState() != true) {
                        pair.first.add(item.first)
                        pair.first to (pair.second + badgeDataSource.get(item.first))
                    } else {
                        pair
                    }
                } else pair
            }.second
            // Posted even when the result is 0, so the folder's earlier count is overwritten.
            folderItem.badgeCount.postValue(amount)
        } else if (item.isType<ShortcutItem>()) {
            val shortcutItem = item.toItem<ShortcutItem>()
            // A shortcut that is not allowed a badge keeps whatever count it had. A missing
            // extraComponentName is looked up as an empty ComponentName.
            if (shortcutItem.isAllowedNotiBadge()) {
                val component = shortcutItem.extraComponentName ?: ComponentName("", "")
                val componentKey = ComponentKey(component, shortcutItem.extraUser)
                shortcutItem.badgeCount.postValue(badgeDataSource.get(componentKey))
            }
        }
    }

    fun handlePackageRemoved(
        items: List<T>,
        event: PackageOperation.Removed,
        extraOperation: (List<T>) -> Unit,
    ) {
        // Matches are collected in a fixed order: apps, shortcuts, pair apps, widgets. Each kind
        // is matched on the event's package and user.
        val toBeRemoved = mutableListOf<T>().also {
            it.addAll(
                items.filter { item ->
                    item.isType<AppItem>()
                }.filter { item ->
                    item.toItem<AppItem>().component.equalsTo(
                        event.packageName,
                        event.user,
                    )
                }
            )
            it.addAll(
                items.filter { item ->
                    item.isType<ShortcutItem>()
                }.filter { item ->
                    item.toItem<ShortcutItem>().equalsTo(
                        event.packageName,
                        event.user,
                    )
                }
            )
            it.addAll(
                items.filter { item ->
                    item.isType<PairAppsItem>()
                }.filter { item ->
                    item.toItem<PairAppsItem>().hasPackageAndUser(
                        event.packageName,
                        event.user,
                    )
                }
            )
            it.addAll(
                items.filter { item ->
                    item.isType<SpannableWidgetItem>()
                }.filter { item ->
                    item.isType<WidgetItem>() && item.toItem<WidgetItem>().equals(
                        event.packageName,
                        event.user,
                    )
                }
            )
        }
        // Called exactly once, with an empty list when nothing matched.
        extraOperation.invoke(toBeRemoved)
    }

    /**
     * Steps run in a fixed order. The restriction check comes first, then app items, shortcuts,
     * pairs, widgets, the secure-folder cleanup, and finally new activities are added. Every
     * removal goes through extraRemovedOperation one item at a time.
     */
    suspend fun handlePackageChanged(
        items: List<T>, // sourceItems
        event: PackageOperation.Changed,
        allowNonMainActivity: Boolean,
        extraAddedOperation: (suspend (LauncherActivityInfo) -> Unit)?,
        promisedItemOperator: (AppItem) -> Unit,
        iconUpdatePostOperator: (T) -> Unit,
        extraUpdatedOperation: (T) -> Unit,
        extraRemovedOperation: (T) -> Unit,
    ) {
        // When package updates are restricted for the event's user, no item is touched and nothing
        // is added.
        if (isRestrictedToUpdate(event)) return

        // Both lists are taken before any change. Replacements made later alter an item's
        // component, but the changed items stay in this list.
        val changedItems = filterChangedItems(items, event)
        val folderChildren = getMatchedFolderChildren(items, event.packageName, event.user)

        handlePackageChangedForAppItem(
            changedItems,
            folderChildren,
            event,
            allowNonMainActivity,
            promisedItemOperator,
            iconUpdatePostOperator,
            extraUpdatedOperation,
            extraRemovedOperation
        )

        handlePackageChangedForShortcutItem(
            items,
            event,
            iconUpdatePostOperator,
            extraRemovedOperation
        )

        handlePackageChangedForPairItem(
            items,
            event,
            iconUpdatePostOperator,
            extraRemovedOperation
        )

        handlePackageChangedForWidgetItem(
            items,
            event,
            extraRemovedOperation
        )

        // The cleanup runs only when the changed package is the secure-folder package itself.
        if (event.packageName == SECURE_FOLDER_PACKAGE_NAME) {
            handleSecureFolderItems(items, extraRemovedOperation)
        }

        // An event with no activities adds nothing; earlier steps have already kept, replaced or
        // removed the items.
        if (event.infoList.isEmpty()) return

        extraAddedOperation?.let { operation ->
            val appComponents = getComponentNames(changedItems)
            // getComponentNames reads the current components, so an activity that replaceComponent
            // just assigned to an item counts as existing and is not added a second time.
            val componentNames = (appComponents
                    + folderChildren.map { it.componentName }
                    // Prevent duplication of icon
                    ).distinct()

            val eventAppItem = event.infoList
            for (info in eventAppItem) {
                if (componentNames.contains(info.componentName)) {
                    continue
                } else if (componentNames.size == 1 && event.infoList.size == 1) {
                    info("skip add app - folder child will replace")
                    continue
                } else if (folderChildren.firstOrNull { it.equalsTo(info.componentName, info.user) } != null) {
                    info("skip add app - folder child will replace")
                    continue
                }

                // Built with event.user, not info.user.
                val appItem = ComponentKey(info.componentName, event.user)
                // Hidden activities are never added. When nothing of the package exists and one
                // activity is reported, a hidden entry of the package is retargeted to that
                // activity instead of adding an icon.
                if (cyreRelPackageSource.hiddenItems.contains(appItem)
                    || (componentNames.isEmpty() && event.infoList.size == 1 && replaceHiddenItem(appItem))
                ) continue

                operation.invoke(info)
            }
        }
    }

    /**
     * Assumes every element wraps an AppItem, which filterChangedItems guarantees.
     */
    private fun getComponentNames(changedItems: List<T>): MutableList<ComponentName> {
        return changedItems
            .map { item ->
                item.toItem<AppItem>()
            }
            .map { appItem ->
                appItem.component.componentName
            }.toMutableList()
    }

    private fun handleSecureFolderItems(
        items: List<T>, extraRemovedOperation: (T) -> Unit
    ) {
        // Reads cyreRelPackageSource.activeItems, unlike checkValidationForSecureFolder, which
        // reads the system activity list.
        val isSecureFolderExist = cyreRelPackageSource.activeItems.firstOrNull {
            it.componentName.packageName == SECURE_FOLDER_PACKAGE_NAME
        } != null
        // Remove secure folder items when package removed by secure folder uninstalled
        if (!isSecureFolderExist && !BnrUtils.isFirstRestore(context)) {
            // A pair is removed once for each of its children whose user id passes
            // isSecureFolderId.
            val pairAppItems = items.filter { it.isType<PairAppsItem>() }
            for (pairAppItem in pairAppItems) {
                pairAppItem.toItem<PairAppsItem>().children.forEach {
                    if (isSecureFolderId(it.componentKey.userId)
                    ) {
                        // Remove pairApp
                        extraRemovedOperation(pairAppItem)
                    }
                }
            }

            val shortcutItems = items.filter { it.isType<ShortcutItem>() }
            val secureFolderShortcuts = shortcutItems.filter {
                it.toItem<ShortcutItem>().isDeepShortcut() &&
                        it.toItem<ShortcutItem>().user != Process.myUserHandle()
            }

            for (shortcutItem in secureFolderShortcuts) {
                if (isSecureFolderId(
                        UserHandleWrapper.getIdentifier(
                            shortcutItem.toItem<ShortcutItem>().user
                        )
                    )
                ) {
                    // Remove deep shortcut
                    extraRemovedOperation(shortcutItem)
                }
            }
        }
    }

    /**
     * Only app items of the event's package and user; shortcuts and folder children are handled
     * separately.
     */
    private fun filterChangedItems(items: List<T>, event: PackageOperation.Changed) = items
        .filter { it.isType<AppItem>() }
        .filter {
            val item = it.toItem<AppItem>()
            item.component.equalsTo(event.packageName, event.user)
        }

    private fun isRestrictedToUpdate(event: PackageOperation.Changed) =
        systemSource.packageSource.isRestrictedToUpdatePackage(event.user)

    /**
     * Each changed item takes one of three paths. It is kept and refreshed if its activity is
     * still reported or allowed as an extra activity. It is retargeted if replaceComponent finds a
     * successor. Otherwise it is removed, unless the restore logic needs the dummy item kept.
     */
    private suspend fun handlePackageChangedForAppItem(
        changedItems: List<T>,
        folderChildren: List<ComponentKey>,
        event: PackageOperation.Changed,
        allowNonMainActivity: Boolean,
        promisedItemOperator: (AppItem) -> Unit,
        iconUpdatePostOperator: (T) -> Unit,
        extraUpdatedOperation: (T) -> Unit,
        extraRemovedOperation: (T) -> Unit,
    ) {
        // Components already known in the changed items, folders and hidden items
        val existComponents = (changedItems
                .map { item -> item.toItem<AppItem>() }
                .map { item -> item.component }
                + folderChildren
                + cyreRelPackageSource.hiddenItems.filter {
                    it.equalsTo(event.packageName, event.user)
                }
                ).distinct()

        // Only the activity component names are compared here; users are already matched by
        // filterChangedItems.
        val componentNames = event.infoList.map { it.componentName }

        // Queried once per event and applied to every kept or replaced item.
        val isArchived = systemSource.packageSource.isArchivedPackage(event.packageName, event.user)

        for (item in changedItems) {
            val appItem = item.toItem<AppItem>()

            // Keeps an item whose activity is not reported when all of these hold: non-main
            // activities are allowed, the hex form of its package is in the resource list, and the
            // component still exists on the system.
            val isExtraShortcutAddition =
                allowNonMainActivity &&
                        !componentNames.contains(appItem.component.componentName) &&
                        allowPackagesToNonMainActivity.contains(
                            EncryptionUtils.stringToHex(appItem.component.componentName.packageName)
                        ) &&
                        systemSource.packageSource.isComponentExist(appItem.component)
            if (componentNames.contains(appItem.component.componentName)
                || isExtraShortcutAddition
            ) {
                updateIconAndLabel(appItem)
                // Promised items go to promisedItemOperator, which decides whether the install
                // finished; only other items trigger iconUpdatePostOperator.
                if (IconState.isPromisedState(appItem.iconState.value)) {
                    promisedItemOperator(appItem) // Check whether the promise icon updated or not
                } else {
                    iconUpdatePostOperator(item)
                }
                // An archived package marks the item PACKAGE_ARCHIVED on either path, after the
                // icon refresh has been started.
                if (isArchived) {
                    appItem.iconState.postValue(IconState.PACKAGE_ARCHIVED)
                }
                continue
            }

            // replaceComponent gets every known component, so a label-free replacement is allowed
            // only when exactly one exists.
            if (replaceComponent(event.infoList, existComponents, appItem)) {
                updateIconAndLabel(appItem)
                if (IconState.isPromisedState(appItem.iconState.value)) {
                    promisedItemOperator(appItem) // Check whether the promise icon updated or not
                }
                // A replaced item is reported through extraUpdatedOperation rather than
                // iconUpdatePostOperator, including promised items.
                extraUpdatedOperation(item)
                if (isArchived) {
                    appItem.iconState.postValue(IconState.PACKAGE_ARCHIVED)
                }
                continue
            }

            // Items the restore utility says to keep are left in place even though their activity
            // is gone.
            if (!BnrUtils.needKeepDummyItem(context, appItem.component.componentName)) {
                extraRemovedOperation(item) // Remove not existing items
            }
        }
    }

    /**
     * Existence is checked in one of two ways. Deep shortcuts from other packages are looked up
     * through shortcutDataSource; all other cases resolve the intent's activity through
     * LauncherApps. Existing shortcuts get a fresh icon, and missing ones are removed with the
     * exceptions below.
     */
    private fun handlePackageChangedForShortcutItem(
        items: List<T>,
        event: PackageOperation.Changed,
        iconUpdatePostOperator: (T) -> Unit,
        extraRemovedOperation: (T) -> Unit,
    ) {
        val shortcutItems = items.filter { it.isType<ShortcutItem>() }
        // Returning early here also skips the profile-based removal at the end, which could only
        // act on shortcut items anyway.
        if (shortcutItems.isEmpty()) return

        shortcutItems
            .filter {
                // Only shortcuts with an explicit component in their intent are checked for this
                // event.
                it.toItem<ShortcutItem>().equalsTo(
                    event.packageName,
                    event.user,
                ) && it.toItem<ShortcutItem>().intent.component != null
            }.let { shortcutItems ->
                for (item in shortcutItems) {
                    val shortcutItem = item.toItem<ShortcutItem>()

                    val isExistShortcut = when {
                        (SECURE_FOLDER_PACKAGE_NAME != event.packageName) &&
                                (SAMSUNG_SEPARATION_PACKAGE != event.packageName) &&
                                (DIGITAL_WELLBEING_PACKAGE_NAME != event.packageName) &&
                                shortcutItem.isDeepShortcut() -> {
                            val shortcutKey = ShortcutKey.getShortcutKey(
                                shortcutItem.intent,
                                shortcutItem.user
                            )
                            // A null key gives a null lookup, so the shortcut counts as missing.
                            val si = shortcutKey?.let { shortcutDataSource.getShortcutInfo(it) }
                            si != null
                        }
                        else -> context.getSystemService(LauncherApps::class.java)
                            .resolveActivity(shortcutItem.intent, shortcutItem.user) != null
                    }

                    if (isExistShortcut) {
                        // Only IconSupplier suppliers can refresh; for others nothing is posted.
                        if (shortcutItem.supplier.value is IconSupplier) {
                            (shortcutItem.supplier.value as IconSupplier).updateIcon(shortcutItem)
                            iconUpdatePostOperator(item)
                        }
                    } else {
                        if (shortcutItem.isDeepShortcut()) {
                            // Skip remove deep shortcut when user is locked
                            if (!context.getSystemService(UserManager::class.java)
                                    .isUserUnlocked(shortcutItem.user)) {
                                info("skip remove deep shortcut - locked user : ${shortcutItem.id}")
                                continue
                            }

                            // Skip remove deep shortcut when it is being restore by Smart switch
                            if (shortcutItem.iconState.value == IconState.SMARTSWITCH_RESTORED &&
                                (BnrUtils.isSmartSwitchRestoring(context) ||
                                        BnrUtils.isFirstRestore(context))) {
                                info("skip remove deep shortcut - Smart switch restore is running : ${shortcutItem.id}")
                                continue
                            }
                        }

                        extraRemovedOperation(item)
                    }
                }
            }

        // When the device-owner system property is set, every shortcut whose user is not among the
        // LauncherApps profiles is removed, whatever package the event names.
        if (SemSystemProperties.getBoolean("persist.sys.knox.device_owner", false)) {
            info("remove separated app shortcut")
            // filter out separateApp shortcut
            val profiles =
                context.getSystemService(LauncherApps::class.java).profiles
            shortcutItems.filter {
                !profiles.contains(it.toItem<ShortcutItem>().user)
            }.forEach { item ->
                extraRemovedOperation(item)
            }
        }
    }

    /**
     * A pair is removed if any child of the event's package no longer exists and is not a kept
     * dummy. Otherwise its combined icon is rebuilt through the supplier and posted.
     */
    private fun handlePackageChangedForPairItem(
        items: List<T>,
        event: PackageOperation.Changed,
        iconUpdatePostOperator: (T) -> Unit,
        extraRemovedOperation: (T) -> Unit,
    ) {
        items
            .filter { it.isType<PairAppsItem>() }
            .filter { it.toItem<PairAppsItem>().hasPackageAndUser(event.packageName, event.user) }
            .forEach { item ->
                val componentKeys = item.toItem<PairAppsItem>().children.map { it.componentKey }

                if (hasInvalidItem(componentKeys, event.packageName)) {
                    extraRemovedOperation(item)
                } else {
                    if (item.toItem<PairAppsItem>().supplier.value is IconSupplier) {
                        val iconSupplier = item.toItem<PairAppsItem>().supplier.value as IconSupplier
                        iconSupplier.updateIcon()
                        item.toItem<PairAppsItem>().icon.postValue(iconSupplier.get())
                        iconUpdatePostOperator(item)
                    }
                }
            }
    }

    private fun handlePackageChangedForWidgetItem(
        items: List<T>,
        event: PackageOperation.Changed,
        extraRemovedOperation: (T) -> Unit,
    ) {
        items
            .filter { it.isType<WidgetItem>() }
            .filter { it.toItem<WidgetItem>().equals(event.packageName, event.user) }
            .forEach { item ->
                val widgetItem = item.toItem<WidgetItem>()

                // A true result from isInvalidWidget leads to removal, despite the variable name.
                // The current space mode from spaceInfo is passed along.
                val isUpdateSupport = systemSource.packageSource.isInvalidWidget(
                    widgetItem.component,
                    event.user,
                    spaceInfo.isEasySpace(),
                )

                if (isUpdateSupport) {
                    extraRemovedOperation(item)
                }
            }
    }

    /**
     * Finds a hidden entry with the same package and user. It then rewrites the stored hidden row,
     * matched by short flattened component, to the new activity, saves it and reloads the hidden
     * set. Example: hidden p/.Old and new activity p/.New make the row read p/.New. Returns true
     * only when the stored row was found.
     */
    private fun replaceHiddenItem(replaceComponentKey: ComponentKey): Boolean {
        cyreRelPackageSource.hiddenItems
            .firstOrNull { it.equalsTo(replaceComponentKey.packageName, replaceComponentKey.user) }
            ?.let { componentKey ->
                honeyDataSource.getHiddenAppList()
                    .firstOrNull { componentKey.componentName.flattenToShortString() == it.component }
                    ?.let {
                        infoToFile(
                            context,
                            scope,
                            "replace hidden item : ${it.component} -> $replaceComponentKey"
                        )
                        it.component =
                            replaceComponentKey.componentName.flattenToShortString()
                        honeyDataSource.updateItem(it)
                        cyreRelPackageSource.reloadHiddenItems()
                        return true
                    }
            }
        return false
    }

    suspend fun handlePackageAdded(
        items: List<T>,
        event: PackageOperation.Added,
        promisedItemOperator: (AppItem, Boolean) -> Unit,
        postPositionOperator: (LauncherActivityInfo) -> Unit,
        extraOperation: suspend (LauncherActivityInfo) -> Unit,
    ) {
        // Everything below runs once per reported activity, and the candidate app list is rebuilt
        // each time.
        for (info in event.infoList) {
            val appItems = mutableListOf<AppItem>()

            appItems += items.filter { it.isType<AppItem>() }.map { it.toItem<AppItem>() }
            val folderItems = items.filter { it.isType<FolderItem>() }.map { it.toItem<FolderItem>() }
            for (folderItem in folderItems) {
                for (iconItem in folderItem.children.keys) {
                    // Folder children count only when they still have a stored row and are app
                    // items.
                    if (honeyDataSource.getHoneyData(iconItem.id) != null &&
                        iconItem is AppItem
                    ) {
                        appItems += iconItem
                    }
                }
            }

            // Archived items of the package get their icon refreshed, then PACKAGE_ARCHIVED if the
            // package is still archived, or NONE. map is used only for its side effects.
            appItems.filter {
                it.component.packageName == event.packageName
            }.filter {
                IconState.isArchivedState(it.iconState.value)
            }.map { item ->
                updateIconAndLabel(item)
                val isArchived = systemSource.packageSource.isArchivedPackage(
                    item.component.packageName, item.component.user
                )
                item.iconState.postValue(
                    if (isArchived) IconState.PACKAGE_ARCHIVED else IconState.NONE
                )
            }

            appItems.filter {
                it.component.packageName == event.packageName
            }.filter {
                // Promised items of the package are compared with the components that already
                // exist, both top level and in folders, before the install is confirmed.
                IconState.isPromisedState(it.iconState.value)
            }.map { item ->
                val matchedComponents = items.filter { it.isType<AppItem>() }
                    .map { it.toItem<AppItem>() }
                    .filter { it.component.equalsTo(event.packageName, event.user) }
                    .map { it.component }.distinct().toMutableList()

                // Check folder items
                matchedComponents.addAll(
                    getMatchedFolderChildren(items, event.packageName, event.user)
                )

                val eventInfoList = event.infoList.map { it.componentName }

                // Suspends until the main-thread block finishes, so the component change and
                // promisedItemOperator complete before the next activity is handled.
                withContext(mainDispatcher) {
                    // An item whose activity is not among the reported ones may take one of them
                    // through replaceComponent.
                    if (!eventInfoList.contains(item.component.componentName)) {
                        replaceComponent(event.infoList, matchedComponents, item)
                    }
                    // Only a component with an empty class name is filled from the current
                    // activity.
                    updateComponentKeyIfNeeded(item, info)
                    promisedItemOperator(item, false)
                }
            }

            // Uses event.user for the hidden check, while the lookup below matches on info.user.
            val appItem = ComponentKey(info.componentName, event.user)
            if (cyreRelPackageSource.hiddenItems.contains(appItem)) {
                info("handlePackageAdded but already hidden - $info")
            } else {
                val item = appItems.find {
                    it.component.componentName == info.componentName &&
                            it.component.user == info.user
                }
                // An item that already exists is only repositioned; a new activity goes to
                // extraOperation to be created.
                if (item != null) {
                    info("handlePackageAdded but already exist - $item")
                    postPositionOperator(info)
                } else {
                    extraOperation(info)
                }
            }
        }

        // With no activities reported the loop never ran; pending AUTOINSTALL items of the package
        // are then removed.
        if (event.infoList.isEmpty()) {
            deletePromiseApp(items, event, promisedItemOperator)
        }
    }

    /**
     * Matches on package only, across all users, and passes true to promisedItemOperator to
     * request deletion.
     */
    private fun deletePromiseApp(
        items: List<T>,
        event: PackageOperation.Added,
        promisedItemOperator: (AppItem, Boolean) -> Unit
    ) {
        items.filter { it.isType<AppItem>() }
            .map { it.toItem<AppItem>() }
            .filter {
                it.component.packageName == event.packageName
            }.filter {
                it.iconState.value == IconState.AUTOINSTALL
            }.forEach { appItem ->
                info("delete promise item $appItem")
                promisedItemOperator(appItem, true)
            }
    }

    /**
     * An empty packageNames list means the event covers the whole user. States are assigned
     * through value rather than postValue, which LiveData allows only on the main thread.
     */
    fun handlePackageSuspended(
        items: List<T>,
        event: PackageOperation.Suspended,
        iconUpdatePostOperator: (T) -> Unit = {},
    ) {
        items
            .filter { it.isType<AppItem>() }
            .forEach { item ->
                val appItem = item.toItem<AppItem>()
                if ((event.packageNames.isEmpty() ||
                            event.packageNames.contains(appItem.component.packageName)) &&
                    event.user == appItem.component.user
                ) {
                    // A profile lock records the flag in isUserLocked and shows USER_LOCKED. Any
                    // other reason records isSuspended and takes the state from the app timer
                    // source, which combines suspension with timers.
                    if (event.reason == "PROFILE_LOCKED") {
                        appItem.component.isUserLocked = event.isSuspend
                        appItem.iconState.value = IconState.USER_LOCKED
                    } else {
                        appItem.component.isSuspended = event.isSuspend
                        appItem.iconState.value = appTimerDataSource.getIconState(appItem.component)
                    }
                    iconUpdatePostOperator(item)
                }
            }

        items
            .filter { it.isType<PairAppsItem>() }
            .forEach { item ->
                val pairAppsItem = item.toItem<PairAppsItem>()
                // The whole-user case changes a pair once any child belongs to the user. A
                // per-package event asks the timer source for the state of each named package the
                // pair holds.
                if (event.packageNames.isEmpty()) {
                    if (pairAppsItem.children.any { it.componentKey.user == event.user }) {
                        pairAppsItem.iconState.value = if (event.isSuspend) {
                            if (event.reason == "PROFILE_LOCKED") {
                                IconState.USER_LOCKED
                            } else {
                                IconState.APP_SUSPENDED
                            }
                        } else {
                            IconState.NONE
                        }
                        iconUpdatePostOperator(item)
                    }
                } else {
                    event.packageNames.forEach { packageName ->
                        if (pairAppsItem.hasPackageAndUser(packageName, event.user)) {
                            pairAppsItem.iconState.value = appTimerDataSource.getIconState(
                                packageName, event.user, event.isSuspend
                            )
                            iconUpdatePostOperator(item)
                        }
                    }
                }
            }

        items
            .filter { it.isType<ShortcutItem>() }
            .forEach { item ->
                val shortcutItem = item.toItem<ShortcutItem>()
                val shortcutKey = ShortcutKey.getShortcutKey(shortcutItem.intent, shortcutItem.user)
                // Looked up before the branches so a disabled shortcut shows DISABLED on every
                // path.
                val si = shortcutKey?.let { shortcutDataSource.getShortcutInfo(it) }

                if (event.packageNames.isEmpty()) {
                    if (shortcutItem.user == event.user) {
                        // The package comes from the explicit component, falling back to the
                        // intent's package; when both are null the shortcut is left unchanged.
                        val packageName = shortcutItem.intent.component?.packageName ?: shortcutItem.intent.`package`
                        packageName?.let { component ->
                            shortcutItem.iconState.value = if (si != null && !si.isEnabled) {
                                IconState.DISABLED
                            } else {
                                if (event.reason == "PROFILE_LOCKED") {
                                    IconState.USER_LOCKED
                                } else {
                                    appTimerDataSource.getIconState(
                                        component, event.user, event.isSuspend
                                    )
                                }
                            }
                            iconUpdatePostOperator(item)
                        }
                    }
                } else {
                    // The per-package branch does not check the PROFILE_LOCKED reason; the state
                    // always comes from the timer source or DISABLED.
                    event.packageNames.forEach { packageName ->
                        if (shortcutItem.equalsTo(packageName, event.user)) {
                            shortcutItem.iconState.value = if (si != null && !si.isEnabled) {
                                IconState.DISABLED
                            } else {
                                appTimerDataSource.getIconState(
                                    packageName, event.user, event.isSuspend
                                )
                            }
                            iconUpdatePostOperator(item)
                        }
                    }
                }
            }
    }

    suspend fun handlePackageAvailable(
        items: List<T>,
        event: PackageOperation.Available,
        iconUpdatePostOperator: (T) -> Unit = {},
    ) {
        // A profile unlock covers every item of that user. Other reasons cover only the listed
        // packages.
        if (event.reason == "PROFILE_UNLOCKED") {
            items
                .filter { it.isType<AppItem>() }
                .forEach { item ->
                    val appItem = item.toItem<AppItem>()
                    if (event.user != appItem.component.user) return@forEach
                    info("handlePackageAvailable(profile) - ${appItem.component.packageName}")

                    // An app still flagged as user-locked stays USER_LOCKED, and its icon is not
                    // refreshed.
                    if (appItem.component.isUserLocked) {
                        appItem.iconState.value = IconState.USER_LOCKED
                    } else {
                        updateIconAndLabel(appItem)
                        val isSuspended = systemSource.packageSource.activityList.firstOrNull {
                            it.componentName == appItem.component.componentName &&
                                it.user == appItem.component.user
                        }?.isSuspended
                        // A missing activity leaves isSuspended null, which gives NONE. The timer
                        // source may then replace the state.
                        appItem.iconState.value = if (isSuspended == true) {
                            IconState.APP_SUSPENDED
                        } else {
                            IconState.NONE
                        }
                        appTimerDataSource.updateIconStateIfNeeded(context, appItem)
                    }
                    iconUpdatePostOperator(item)
                }
            items
                .filter { it.isType<ShortcutItem>() }
                .forEach { item ->
                    val shortcutItem = item.toItem<ShortcutItem>()
                    if (event.user != shortcutItem.user) return@forEach
                    // Only shortcuts left USER_LOCKED by the lock are reset to NONE; other states
                    // are kept.
                    if (shortcutItem.iconState.value == IconState.USER_LOCKED) {
                        if (shortcutItem.supplier.value is IconSupplier) {
                            val iconSupplier =
                                shortcutItem.supplier.value as IconSupplier
                            iconSupplier.updateIcon()
                            shortcutItem.icon.value = iconSupplier.get()
                        }
                        shortcutItem.iconState.value = IconState.NONE
                        iconUpdatePostOperator(item)
                    }
                }
        } else {
            items
                .filter { it.isType<AppItem>() }
                .forEach { item ->
                    val appItem = item.toItem<AppItem>()
                    // A null packageNames list matches no item.
                    if (event.packageNames?.contains(appItem.component.packageName) == true &&
                        event.user == appItem.component.user
                    ) {
                        info("handlePackageAvailable - ${appItem.component.packageName}")

                        // A suspended app stays APP_SUSPENDED without an icon refresh.
                        if (appItem.component.isSuspended) {
                            appItem.iconState.value = IconState.APP_SUSPENDED
                        } else {
                            updateIconAndLabel(appItem)
                            appItem.iconState.value = IconState.NONE
                            appTimerDataSource.updateIconStateIfNeeded(context, appItem)
                        }

                        iconUpdatePostOperator(item)
                    }
                }
        }
    }

    fun handlePackageUnavailable(
        items: List<T>,
        event: PackageOperation.Unavailable,
        iconUpdatePostOperator: (T) -> Unit = {},
    ) {
        items
            .filter { it.isType<AppItem>() }
            .forEach { item ->
                val appItem = item.toItem<AppItem>()
                if (event.packageNames?.contains(appItem.component.packageName) == true &&
                    event.user == appItem.component.user
                ) {
                    info("handlePackageUnavailable - ${appItem.component.packageName}")

                    // Only apps installed on external storage change, to SD_CARD_UNMOUNTED; all
                    // others keep their state and are not posted.
                    if (systemSource.packageSource.isAppOnSdcard(appItem.component)) {
                        appItem.iconState.value = IconState.SD_CARD_UNMOUNTED
                        iconUpdatePostOperator(item)
                    }
                }
            }
    }

    fun handleShortcutChanged(
        items: List<T>,
        event: PackageOperation.ShortcutChanged,
        changeShortcutOperation: ((T) -> Unit)? = null,
        removeShortcutOperation: (T) -> Unit,
    ) {
        // Shortcut data may be incomplete during a restore, so no shortcut is updated or removed
        // then.
        if (BnrUtils.isSmartSwitchRestoring(context) || BnrUtils.isFirstRestore(context)) {
            info("Smart switch restore operation is running")
            return
        }

        // ifEmpty returns from the whole function when nothing matches.
        val shortcutItems = items
            .filter { it.isType<ShortcutItem>() }
            .filter { it.toItem<ShortcutItem>().equalsTo(event.packageName, event.user) }
            .ifEmpty { return }

        for (item in shortcutItems) {
            val shortcutItem = item.toItem<ShortcutItem>()
            // A shortcut whose key cannot be built is skipped, neither updated nor removed.
            val shortcutKey = ShortcutKey.getShortcutKey(shortcutItem.intent, shortcutItem.user) ?: continue
            val si = shortcutDataSource.getShortcutInfo(shortcutKey)
            if (si != null) {
                info("shortcut changed. shortcutInfo : $si")
                shortcutItem.label.postValue(si.shortLabel)
                // The bitmap is wrapped for every shortcut but posted only for non-deep ones; deep
                // shortcuts ask their DeepShortcutIconSupplier to reload instead.
                val shortcutIcon = shortcutDataSource.getShortcutIcon(si)
                val icon = BitmapDrawable(
                    context.resources,
                    shortcutIcon
                )
                if (shortcutItem.isDeepShortcut()) {
                    val shortcutSupplier = shortcutItem.supplier.value
                    if (shortcutSupplier is DeepShortcutIconSupplier) {
                        shortcutSupplier.updateIcon(true, shortcutItem)
                    }
                } else {
                    shortcutItem.icon.postValue(icon)
                }

                // An enabled shortcut on another profile in quiet mode shows USER_LOCKED.
                // Otherwise its state comes from the timer source for the first activity of the
                // package and user, or NONE when none exists. A disabled shortcut shows DISABLED.
                shortcutItem.iconState.postValue(
                    if (si.isEnabled) {
                        if (shortcutKey.user != Process.myUserHandle() &&
                            context.getSystemService(UserManager::class.java)
                                .isQuietModeEnabled(shortcutKey.user)) {
                            IconState.USER_LOCKED
                        } else {
                            systemSource.packageSource.activityList.firstOrNull {
                                it.equalsTo(shortcutKey.componentName.packageName, shortcutKey.user)
                            }?.let {
                                appTimerDataSource.getIconState(it)
                            } ?: IconState.NONE
                        }
                    } else {
                        IconState.DISABLED
                    }
                )
                changeShortcutOperation?.invoke(item)
            } else {
                // A shortcut with no current info is handed to the caller for removal.
                removeShortcutOperation(item)
            }
        }
    }

    suspend fun handleIconCacheUpdated(
        items: List<T>,
    ) {
        // Items with an IconSupplier rebuild their icon first; app items then also get a fresh
        // icon and label from the icon source.
        items.filter { it.isType<IconItem>() }.forEach {
            val itemSupplier = it.toItem<IconItem>().supplier.value
            if (itemSupplier is IconSupplier) {
                itemSupplier.updateIcon(it.toItem<IconItem>())
            }
        }
        items.filter { it.isType<AppItem>() }.map { it.toItem<AppItem>() }.forEach {
            updateIconAndLabel(it)
        }
    }

    fun pendingPackageOperation(
        packageOperation: PackageOperation
    ) = synchronized(pendingPackageOperation) {
        pendingPackageOperation.add(packageOperation)
    }

    fun runPendingPackageOperation(
        logTag: String,
        scope: CoroutineScope,
        eventOperation: KSuspendFunction1<PackageOperation, Unit>,
    ) {
        // The queue is drained under the lock before launching, so operations queued during the
        // replay wait for the next call. An empty queue launches nothing.
        getPendingPackageOperations().run {
            if (isEmpty()) {
                return
            }
            scope.launch {
                info("$logTag runPendingPackageOperation $size")

                // Replays in arrival order; eventOperation suspends, so each operation finishes
                // before the next starts.
                forEach {
                    eventOperation(it)
                }

                info("$logTag runPendingPackageOperation end")
            }
        }
    }

    private fun getPendingPackageOperations(): List<PackageOperation> {
        var list = listOf<PackageOperation>()

        // Copy and clear happen under one lock, so no operation is lost or replayed twice between
        // them.
        synchronized(pendingPackageOperation) {
            if (pendingPackageOperation.isNotEmpty()) {
                list = pendingPackageOperation.toList()
                pendingPackageOperation.clear()
            }
        }
        return list
    }

    /**
     * Takes the first non-hidden activity that qualifies, checking in infoList order. Example:
     * infoList [p/.New] and existComponents [p/.Old] give needReplace true, so the item becomes
     * p/.New with its user, firstInstallTime and isSuspended kept. With more candidates only an
     * equal label qualifies. On false the component is unchanged.
     */
    internal fun replaceComponent(
        infoList: List<LauncherActivityInfo>,
        existComponents: List<ComponentKey>,
        appItem: AppItem
    ): Boolean {
        // With a single candidate on both sides the component is replaced without a label match
        val needReplace = infoList.size == 1 && existComponents.size == 1
        for (info in infoList) {
            val componentKey = ComponentKey(info.componentName, info.user)
            if (cyreRelPackageSource.hiddenItems.contains(componentKey)) {
                continue
            }

            if (needReplace || isSameLabel(info, appItem)) {
                val comment = "replace component : " +
                        appItem.component.toStringWithoutUserInfo() +
                        "-> " + info.componentName.flattenToShortString()
                infoToFile(context, scope, comment)
                // The user comes from the item, not from info.
                appItem.component = ComponentKey(
                    info.componentName, appItem.component.user, appItem.component.firstInstallTime,
                    appItem.component.isSuspended
                )
                return true
            }
        }
        return false
    }
    /**
     * A null activity label never matches, even when the item's label is null.
     */
    private fun isSameLabel(info: LauncherActivityInfo, appItem: AppItem) =
        info.label != null && info.label == appItem.label.value

    /**
     * Does not wait for the update. It launches the icon and label change on mainDispatcher and
     * returns, and a null result from the icon source changes nothing. The trace section covers
     * only the launching.
     */
    suspend fun updateIconAndLabel(appItem: AppItem) {
        val iconSource = systemSource.iconSource
        val iconAndLabel = iconSource.getAppIconAndLabel(appItem.component)
        if (iconAndLabel != null) {
            try {
                Trace.beginSection("updateIconAndLabel")
                scope.launch(mainDispatcher) {
                    updateAppItemIconAndLabel(appItem, iconAndLabel)
                }
                // iconBySoftwareConfig is recopied, on defaultDispatcher, only when the item
                // already holds one.
                if (appItem.iconBySoftwareConfig != null) {
                    iconAndLabel.icon?.let {
                        scope.launch(defaultDispatcher) {
                            appItem.iconBySoftwareConfig = it.copyWithConfig(Bitmap.Config.ARGB_8888)
                        }
                    }
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    @VisibleForTesting
    fun updateAppItemIconAndLabel(appItem: AppItem, iconAndLabel: IconAndLabel) {
        // If a badge decorator exists for the component and the item's style size is known, the
        // plain icon is then replaced by a decorated ARGB_8888 copy at itemSize.
        appItem.updateIconAndLabel(context, iconAndLabel)
        val decorator = AppShortcutBadgeCreator.create(context, appItem.component)
        if (decorator != null) {
            val icon = iconAndLabel.icon
            val itemSize = appItem.style.value?.itemSize
            if (icon != null && itemSize != null) {
                appItem.icon.postValue(
                    decorator.get(
                        icon.copyWithConfig(Bitmap.Config.ARGB_8888),
                        itemSize,
                    ),
                )
            }
        }
    }

    @VisibleForTesting
    fun updateComponentKeyIfNeeded(appItem: AppItem, info: LauncherActivityInfo) {
        // Only a component whose class name is empty is replaced, taking both the activity and the
        // user from info.
        if (appItem.component.componentName.className.isEmpty()) {
            appItem.component = ComponentKey(info.componentName, info.user)
        }
    }

    private fun getMatchedFolderChildren(
        items: List<T>,
        packageName: String,
        user: UserHandle,
    ): MutableList<ComponentKey> {
        // App-group matches come first, then the stored app rows of each folder. A component in
        // both places appears twice; handlePackageChanged applies distinct.
        val matchedComponents = getMatchedAppGroupChildren(items, packageName, user)
        items.filter { it.isType<FolderItem>() }.map { it.toItem<FolderItem>() }.forEach {
            honeyDataSource.getHoneyData(ContainerType.FOLDER, it.id)
                .filter { it.type == ItemType.APP }
                .forEach {
                    // Keys are built from the stored component and profileId, not from the live
                    // folder children.
                    it.component?.let { cn ->
                        val componentKey = ComponentKey(cn, it.profileId)
                        if (componentKey.equalsTo(packageName, user)) {
                            matchedComponents.add(componentKey)
                        }
                    }
                }
        }

        return matchedComponents
    }

    private fun getMatchedAppGroupChildren(
        items: List<T>,
        packageName: String,
        user: UserHandle,
    ): MutableList<ComponentKey> {
        val matchedComponents = mutableListOf<ComponentKey>()
        // Only folders flagged isAppGroup are read; their APP positions are resolved to stored
        // rows, and positions without a row are dropped.
        items.filter { it.isType<FolderItem>() }
            .map { it.toItem<FolderItem>() }
            .filter { it.isAppGroup }
            .forEach { folderItem ->
                honeyDataSource.getAppGroupPositions(folderItem.id)
                    .filter { it.type == ItemType.APP }
                    .mapNotNull { honeyDataSource.getHoneyData(it.itemId) }
                    .forEach {
                        it.component?.let { cn ->
                            val componentKey = ComponentKey(cn, it.profileId)
                            if (componentKey.equalsTo(packageName, user)) {
                                matchedComponents.add(componentKey)
                            }
                        }
                    }
            }
        return matchedComponents
    }

    /**
     * Only children of the event's package are checked. The first one that is missing on the
     * system and not kept as a dummy makes the result true.
     */
    private fun hasInvalidItem(componentKeys: List<ComponentKey>, packageName: String): Boolean {
        componentKeys.forEach { componentKey ->
            if (componentKey.componentName.packageName == packageName) {
                if (!systemSource.packageSource.isComponentExist(componentKey) &&
                    !BnrUtils.needKeepDummyItem(context, componentKey.componentName)
                ) {
                    return true
                }
            }
        }
        return false
    }
}
