/*
 * Turns stored ItemData rows into model items (apps, app pairs, legacy shortcuts and deep
 * shortcuts) for one home-screen container. Each row is checked against installed package, profile
 * and restore state, and rows that fail are reported through an optional onInvalid callback.
 * Cached lists of active and hidden component keys back the app conversion and are refreshed when
 * a lookup misses. On foldable cover devices it also builds cover-display and inversion-grid
 * positions for new rows, choosing the display from the container's group data. Hide and unhide
 * events go to hiddenEventOperator, which uses the subclass-supplied createDomainItem to wrap an
 * AppItem into T.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.MultiWindowUtils
import com.cyrerel.common.wrapper.ExternalResourcesWrapper
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.InversionGridPosition
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.IconState.DISABLED
import com.cyrerel.sdk.source.entity.IconState.SMARTSWITCH_RESTORED
import com.cyrerel.sdk.source.entity.IconState.USER_LOCKED
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.ui.common.ModelFeature

import dagger.hilt.android.qualifiers.ApplicationContext

import java.net.URISyntaxException

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * T is the domain item handed to callers. supportItemType lists the ItemTypes this repository
 * accepts, and every conversion checks it with require, so an unlisted type throws
 * IllegalArgumentException rather than returning null.
 */
open class CyreRelRepositoryBase<T : ModelItemSupplier>(
    protected val honeyType: HoneyType,
    private val supportItemType: List<ItemType>,
    private val appTimerDataSourceProvider: Provider<AppTimerDataSource>
): ModelItemCreator, LogTag {
    override val TAG = "CyreRelRepositoryBase"

    @ApplicationContext
    @Inject lateinit var context: Context
    @Inject lateinit var honeyDataSource: HoneyDataSource
    @Inject lateinit var honeySystemSource: HoneySystemSource
    @Inject lateinit var appItemCreator: AppItemCreator
    @Inject lateinit var iconItemDataCreator: IconItemDataCreator
    @Inject lateinit var defaultDispatcher: CoroutineDispatcher
    @Inject lateinit var shortcutDataSource: ShortcutDataSource
    @Inject lateinit var cyreRelPackageSource: CyreRelPackageSource
    @Inject lateinit var deviceStatusSource: DeviceStatusSource
    @Inject lateinit var coverSyncHelper: CoverSyncHelper
    @Inject lateinit var hiddenEventOperator: HiddenEventOperator<T>
    @Inject lateinit var dataSanitizer: DataSanitizer

    /**
     * The provider is only asked for an instance the first time app timer state is needed: a
     * suspended pair child, a deep shortcut or an unhide.
     */
    private val appTimerDataSource by lazy { appTimerDataSourceProvider.get() }

    /**
     * Subclasses must assign this before updateUnHidden runs, because reading an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    protected open lateinit var createDomainItem: (AppItem) -> T

    /**
     * Defaults to -1. getContainerDisplayType, useCoverData and updateUnHidden all read it, so set
     * it before calling them.
     */
    var containerId = -1

    // Falls back to an empty flow while the system source is not injected yet
    val packageUpdateEvent: Flow<PackageOperation>
        get() = if (::honeySystemSource.isInitialized) honeySystemSource.packageSource.packageUpdateEvent
        else MutableSharedFlow<PackageOperation>()

    /**
     * These are snapshots of cyreRelPackageSource. They change only through refreshPackageItems,
     * which toApp calls when a component is missing from the active list.
     */
    protected var activePackageItems: List<ComponentKey> = emptyList()
    protected var hiddenPackageItems: List<ComponentKey> = emptyList()

    fun refreshPackageItems() {
        activePackageItems = cyreRelPackageSource.activeItems
        hiddenPackageItems = cyreRelPackageSource.hiddenItems
    }

    /**
     * Each row whose type is outside supportItemType is deleted with its own call, and the reason
     * string records the row's id and type.
     */
    fun deleteUnsupportedItem(items: List<ItemData>) {
        items.forEach {
            if (!supportItemType.contains(it.type)) {
                honeyDataSource.deleteItem(it, "invalid item, id : ${it.id} / type : ${it.type}")
            }
        }
    }

    /**
     * Both require checks throw when misused instead of returning null. A null component is
     * reported and rejected. When getValidComponentKey returns null, the row is dropped without
     * calling onInvalid, and the flags are passed through to decide which keys count as valid.
     */
    protected suspend fun ItemData.toApp(
        onInvalid: ((String) -> Unit)? = null,
        allowMainActivityOnly: Boolean = false,
        deleteNotActiveItem: Boolean = true,
        copySoftwareBitmap: Boolean = false,
        withoutSuspend: Boolean = false,
        useLowResIcon: Boolean = true
    ): AppItem? {
        require(supportItemType.contains(ItemType.APP))
        require(type == ItemType.APP)

        // A cache miss, for example an app installed after the last snapshot, triggers one refresh
        // before validation so the new component can be found.
        component?.run {
            if (!activePackageItems.contains(ComponentKey(this, profileId))) {
                refreshPackageItems()
            }
        } ?: run {
            onInvalid?.invoke("component is null")
            return null
        }

        val componentKey = appItemCreator.getValidComponentKey(this,
            TAG, activePackageItems, hiddenPackageItems, allowMainActivityOnly, deleteNotActiveItem) ?: return null

        return appItemCreator.create(id, this, componentKey, copySoftwareBitmap, withoutSuspend,
            useLowResIcon = useLowResIcon)
    }

    /**
     * Checks run in order and the first failure rejects: null intent, SmartSwitch restore outside
     * the first restore, an invalid item, unsupported triples, then the children. Some later
     * checks only lower the icon state instead of rejecting.
     */
    protected fun ItemData.toPairAppsShortcut(
        isDisableThreePairItem: Boolean = false,
        onInvalid: ((String) -> Unit)? = null
    ): PairAppsItem? {
        require(supportItemType.contains(ItemType.DEEP_SHORTCUT))
        require(type == ItemType.PAIR_APPS)
        if (this.intent == null) {
            onInvalid?.invoke("component is null")
            return null
        }

        if (isRestoredFromSmartSwitchAndNotFirstRestore(this)) {
            onInvalid?.invoke("bind PairApps failed by firstRestore fail")
            return null
        }
        val item = createPairAppsItem(this, isDisableThreePairItem)
        if (!item.isValid) {
            onInvalid?.invoke("invalid pair apps shortcut intent")
            return null
        }
        if (!validateAndHandleTripleItems(item, onInvalid)) return null
        if (!validateAndHandleChildComponents(item, onInvalid)) return null

        return item
    }

    /**
     * True only when this is not the first restore and the row is marked as SmartSwitch restored.
     * Such rows are rejected rather than shown.
     */
    private fun isRestoredFromSmartSwitchAndNotFirstRestore(itemData: ItemData): Boolean {
        return !BnrUtils.isFirstRestore(context) && itemData.restored == SMARTSWITCH_RESTORED.state
    }

    /**
     * Icon state precedence: DISABLED when the caller disables three-pair items and there are more
     * than two children, then SMARTSWITCH_RESTORED, then NONE. Example: a restored row with 3
     * children and isDisableThreePairItem true gets DISABLED.
     */
    private fun createPairAppsItem(itemData: ItemData, isDisableThreePairItem: Boolean): PairAppsItem {
        return PairAppsItem(
            id = itemData.id,
            data = itemData.intent
        ).apply {
            iconState = MutableLiveData(
                when {
                    isDisableThreePairItem && this@apply.children.size > 2 -> DISABLED
                    itemData.restored == SMARTSWITCH_RESTORED.state -> SMARTSWITCH_RESTORED
                    else -> IconState.NONE
                }
            )
        }
    }

    /**
     * An item with more than two children is rejected unless the device is a tablet or supports
     * the foldable cover home. If it is supported but multi split is not, the item is kept with
     * DISABLED posted.
     */
    private fun validateAndHandleTripleItems(item: PairAppsItem, onInvalid: ((String) -> Unit)? = null): Boolean {
        // handle with triple app pairs
        val isTriplePairItemSupport = (ModelFeature.isTabletModel() || Rune.SUPPORT_FOLDABLE_COVER_HOME)
        if (item.children.size > 2) {
            if (isTriplePairItemSupport.not()) {
                onInvalid?.invoke("triple items are not supported")
                return false
            }
            if (MultiWindowUtils.isSupportMultiSplit().not()) {
                info("multi split is not supported. disabled $item")
                item.iconState.postValue(DISABLED)
            }
        }
        return true
    }

    /**
     * Each child is handled in turn. A locked profile posts USER_LOCKED without rejecting. A valid
     * component gets a suspension check, and a package-and-user match rewrites the child's key. A
     * restored item is kept even when a child is unresolved. Otherwise the first failing child
     * rejects the whole pair. The restored check reads iconState.value, which holds the state set
     * at construction, because postValue changes are applied later on the main thread.
     */
    private fun validateAndHandleChildComponents(item: PairAppsItem, onInvalid: ((String) -> Unit)?): Boolean {
        val packageSource = honeySystemSource.packageSource
        val activityList = packageSource.activityList
        for (children in item.children) {
            if (isUserLocked(children)) item.iconState.postValue(USER_LOCKED)
            if (isComponentValid(children, activityList, packageSource)) {
                handleSuspendedComponent(children, activityList, item)
            } else if (updateComponentIfPartialMatch(children, activityList)) {
                continue
            } else if (item.iconState.value == SMARTSWITCH_RESTORED) {
                continue
            } else {
                onInvalid?.invoke("invalid pair apps component - ${children.componentKey}")
                return false
            }
        }
        return true
    }

    /**
     * Only a child in another profile with quiet mode enabled counts as locked. Children of the
     * calling user never do.
     */
    private fun isUserLocked(child: PairAppsItem.PairAppChildren): Boolean {
        return child.componentKey.user != Process.myUserHandle() &&
            context.getSystemService(UserManager::class.java).isQuietModeEnabled(child.componentKey.user)
    }

    /**
     * The cached activity list is checked first. packageSource.isComponentExist is queried only
     * when the list has no match.
     */
    private fun isComponentValid(
        child: PairAppsItem.PairAppChildren,
        activityList: List<ComponentKey>,
        packageSource: PackageSource
    ): Boolean {
        return activityList.contains(child.componentKey) ||
            packageSource.isComponentExist(child.componentKey)
    }

    /**
     * The suspension check needs an entry from activityList. A child accepted only through
     * isComponentExist gets no app-timer state.
     */
    private fun handleSuspendedComponent(
        child: PairAppsItem.PairAppChildren,
        activityList: List<ComponentKey>,
        item: PairAppsItem
    ) {
        activityList.firstOrNull { it == child.componentKey }?.run {
            if (this.isSuspended) item.iconState.postValue(appTimerDataSource.getIconState(this))
        }
    }

    /**
     * The child's key is replaced in place with the first activity sharing its package and user,
     * so the returned item carries the new key.
     */
    private fun updateComponentIfPartialMatch(
        child: PairAppsItem.PairAppChildren,
        activityList: List<ComponentKey>
    ): Boolean {
        activityList.firstOrNull {
            it.equalsTo(child.componentKey.packageName, child.componentKey.user)
        }?.let {
            child.componentKey = it
            Log.i("ItemDataExtension", "Change pairApp's child componentKey to $it")
            return true
        }
        return false
    }

    /**
     * A missing target package is only reported. The item is still returned if isValid passes, so
     * callers can see onInvalid fire and still get a non-null result.
     */
    protected suspend fun ItemData.toShortcut(onInvalid: ((String) -> Unit)? = null): ShortcutItem? {
        require(supportItemType.contains(ItemType.SHORTCUT))
        require(type == ItemType.SHORTCUT)
        if (this.intent == null) {
            onInvalid?.invoke("intent is null")
            return null
        }

        if (!BnrUtils.isFirstRestore(context) && restored == SMARTSWITCH_RESTORED.state) {
            onInvalid?.invoke("bind Shortcut failed by firstRestore fail")
            return null
        }

        val item = ShortcutItem(
            id,
            icon = MutableLiveData(createShortcutIcon(this, this@CyreRelRepositoryBase)),
            label = MutableLiveData(title),
            _intent = this.intent ?: "",
            user = UserHandleWrapper.getUserHandle(profileId)
        )
        // The package existence check runs only when the intent names an explicit component.
        item.intent.component?.let {
            if (!honeySystemSource.packageSource.isComponentExist(ComponentKey(it, item.user))) {
                onInvalid?.invoke("shortcut package not exist $it")
            }
        }
        return if (item.isValid()) {
            item
        } else {
            onInvalid?.invoke("invalid shortcut intent")
            null
        }
    }

    /**
     * Icon resources are loaded from the named package on defaultDispatcher. getIdentifier must
     * return an id above 0 for a drawable to be loaded. The explicit base parameter supplies
     * context, dispatcher and logging, and this T is separate from the class's T.
     */
    private suspend fun <T : ModelItemSupplier>
        createShortcutIcon(data: ItemData, base: CyreRelRepositoryBase<T>): Drawable {
        val packageName = data.iconPackage
        val shortcutResource = data.iconResource
        var icon: Drawable? = null
        if (packageName != null && shortcutResource != null) {
            withContext(base.defaultDispatcher) {
                try {
                    val resources = PackageManagerWrapper.getResourcesForApplication(base.context, packageName)
                    base.info("packageName $packageName" + "resource $resources")
                    val id = ExternalResourcesWrapper.getIdentifier(resources, shortcutResource)
                    if (id > 0) icon = ExternalResourcesWrapper.getDrawable(resources, id)
                    else base.warn("Failed to get drawable for $shortcutResource")
                } catch (e: UncaughtNotifyException) {
                    // The exception is rethrown only when ExceptionThrowCondition matches it
                    // against the NameNotFoundException or Resources.NotFoundException names. Any
                    // other failure is logged and the stored bitmap is used instead.
                    if (ExceptionThrowCondition.isThrowCondition(
                            e,
                            PackageManager.NameNotFoundException::class.simpleName,
                            Resources.NotFoundException::class.simpleName
                        )) {
                        throw e
                    }
                    base.warn("Failed to find resources for $packageName $shortcutResource")
                }
            }
        }
        // When both iconPackage and iconResource are null, or resource lookup failed, the icon
        // falls back to the bitmap stored in the row.
        return icon ?: BitmapDrawable(base.context.resources, data.icon)
    }

    protected suspend fun ItemData.toDeepShortcut(onInvalid: ((String) -> Unit)? = null): ShortcutItem? {
        require(supportItemType.contains(ItemType.DEEP_SHORTCUT))
        require(type == ItemType.DEEP_SHORTCUT)
        if (this.intent == null) {
            onInvalid?.invoke("intent is null")
            return null
        }

        // A malformed URI is reported and rejected before the restore check runs.
        val deepIntent = try {
            Intent.parseUri(this.intent, 0)
        } catch (e: URISyntaxException) {
            onInvalid?.invoke("invalid shortcut intent")
            return null
        }

        val user = UserHandleWrapper.getUserHandle(this.profileId)

        if (!BnrUtils.isFirstRestore(context) && restored == SMARTSWITCH_RESTORED.state) {
            onInvalid?.invoke("bind DeepShortcut failed by firstRestore fail")
            return null
        }

        // This can be null, for example when the shortcut source has no entry for the key. Further
        // down, a retry after reloading the package's shortcuts handles that case.
        var shortcutInfo = getShortcutInfo(deepIntent, user, this@CyreRelRepositoryBase)

        // The first activity of the intent's package for the same user is used only to look up app
        // timer icon state.
        val componentKey = deepIntent?.`package`?.let {
            honeySystemSource.packageSource.activityList.firstOrNull { ck -> ck.equalsTo(it, user) }
        }

        // Precedence: restored, then disabled ShortcutInfo, then a quiet-mode profile, then app
        // timer state, then NONE. Example: a restored row whose ShortcutInfo is disabled gets
        // SMARTSWITCH_RESTORED.
        var iconState = when {
            restored == SMARTSWITCH_RESTORED.state -> SMARTSWITCH_RESTORED
            shortcutInfo?.isEnabled == false -> DISABLED
            user != Process.myUserHandle()
                    && context.getSystemService(UserManager::class.java).isQuietModeEnabled(user) -> USER_LOCKED
            componentKey != null -> appTimerDataSource.getIconState(componentKey)
            else -> IconState.NONE
        }

        // Recovery when info is missing: a user outside userProfiles rejects. A locked user keeps
        // the item as USER_LOCKED with no info. Otherwise the package's shortcuts are reloaded
        // once and the lookup retried, rejecting if it still fails. Restored rows skip all of this
        // and keep null info.
        if (shortcutInfo == null && iconState != SMARTSWITCH_RESTORED) {
            val userManager = context.getSystemService(UserManager::class.java)
            if (!userManager.userProfiles.contains(user)) {
                onInvalid?.invoke("shortcut user is not exist $user")
                return null
            }

            if (!userManager.isUserUnlocked(user)) {
                iconState = USER_LOCKED
            } else {
                val packageName = deepIntent?.`package`
                if (packageName == null) {
                    onInvalid?.invoke("shortcut info and packageName are null")
                    return null
                }
                shortcutDataSource.updateShortcutList(packageName, user)
                shortcutInfo = getShortcutInfo(deepIntent, user, this@CyreRelRepositoryBase)
                if (shortcutInfo == null) {
                    onInvalid?.invoke("shortcut info is null")
                    return null
                }
            }
        }

        // The label falls back to the row's title, and the bundle is null, whenever no
        // ShortcutInfo was found. The intent was checked for null at the top.
        return ShortcutItem(
            id,
            icon = MutableLiveData(icon?.run { BitmapDrawable(context.resources, icon) }),
            label = MutableLiveData(shortcutInfo?.shortLabel ?: title),
            _intent = this.intent!!,
            user = UserHandleWrapper.getUserHandle(this.profileId),
            iconState = MutableLiveData(iconState),
            bundle = shortcutInfo?.extras
        )
    }

    private suspend fun <T : ModelItemSupplier>
        /**
         * Returns null for a null intent or when no ShortcutKey can be built. Once loading has
         * completed, the lookup runs on the caller's dispatcher, otherwise on defaultDispatcher.
         */
        getShortcutInfo(intent: Intent?, userHandle: UserHandle, base: CyreRelRepositoryBase<T>): ShortcutInfo? {
        return intent?.let {
            val shortcutKey = ShortcutKey.getShortcutKey(intent, userHandle)
            shortcutKey?.let {
                if (base.shortcutDataSource.isLoadingCompleted()) {
                    base.shortcutDataSource.getShortcutInfo(shortcutKey)
                } else {
                    withContext(base.defaultDispatcher) {
                        base.shortcutDataSource.getShortcutInfo(shortcutKey)
                    }
                }
            }
        }
    }

    /**
     * Rows of other types are ignored. The set removes duplicate profile ids, so the caller gets
     * each profile once.
     */
    protected fun ItemData.getDeepShortcutProfileId(profileIds: MutableSet<Int>) {
        require(supportItemType.contains(ItemType.DEEP_SHORTCUT))
        if (type != ItemType.DEEP_SHORTCUT) return
        profileIds.add(profileId)
    }

    /**
     * Only APP and SHORTCUT are built here, using default conversion arguments. Other supported
     * types return null. Only the generic failure message carrying the whole row reaches
     * onInvalid, because the per-step messages are not passed down.
     */
    override suspend fun createItem(item: ItemData, onInvalid: ((String) -> Unit)?): BaseItem? {
        require(supportItemType.contains(item.type))
        return when (item.type) {
            ItemType.APP -> item.toApp()
            ItemType.SHORTCUT -> item.toShortcut()
            else -> null
        }.apply {
            if (this == null) onInvalid?.invoke("fail to item creation. - $item")
        }
    }

    /**
     * Runs only with foldable cover support. The target group is the entry of getAcrossGroupItem
     * with the highest rank. For a cover container, the current placement becomes the cover
     * position and the row moves to that group with placeholder coordinates. Otherwise the row
     * stays put and only a cover entry in that group is added, with rank Int.MAX_VALUE.
     */
    protected open fun makeNewMultiDisplayPosition(itemData : ItemData) {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return
        val group = getAcrossGroupItem()
        info("makeNewMultiDisplayPosition : $group")
        val firstGroup = group.maxByOrNull { it.rank }
        if (useCoverData()) {
            itemData.multiDisplayPosition = MultiDisplayPosition(
                id = honeyDataSource.getNewMultiDisplayPositionId(),
                itemId = itemData.id,
                displayType = DeviceStatusSource.DISPLAY_COVER,
                containerType = itemData.containerType,
                containerId = itemData.containerId,
                positionX = itemData.positionX,
                positionY = itemData.positionY,
                spanX = itemData.spanX,
                spanY = itemData.spanY,
                rank = itemData.rank
            )

            // -1 is used when the other display has no groups.
            itemData.containerId = firstGroup?.id ?: -1
            itemData.positionX = -1
            itemData.positionY = -1
            itemData.rank = Int.MAX_VALUE
        } else {
            itemData.multiDisplayPosition = MultiDisplayPosition(
                id = honeyDataSource.getNewMultiDisplayPositionId(),
                itemId = itemData.id,
                displayType = DeviceStatusSource.DISPLAY_COVER,
                containerType = itemData.containerType,
                containerId = firstGroup?.id ?: -1,
                rank = Int.MAX_VALUE
            )
        }
    }

    /**
     * Copies the row's current X and Y into a new inversion grid record, and only when the
     * inversion grid rune is on.
     */
    protected fun makeNewInversionGridPosition(itemData: ItemData) {
        if (!Rune.SUPPORT_INVERSION_GRID_POSITION) return
        itemData.inversionGridPosition = InversionGridPosition(
            id = honeyDataSource.getNewInversionGrindPositionId(),
            itemId = itemData.id,
            positionX = itemData.positionX,
            positionY = itemData.positionY
        )
    }

    /**
     * The other display is chosen from the container's display: a cover container looks at MAIN,
     * anything else at COVER. The first group of the type on that display is used to fetch its
     * groups. require throws when there is none. Without foldable support the result is empty.
     */
    protected open fun getAcrossGroupItem(type: String = this.honeyType.type): List<ItemGroupData> {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return emptyList()
        val displayType =
            if (useCoverData()) {
                DeviceStatusSource.DISPLAY_MAIN
            } else {
                DeviceStatusSource.DISPLAY_COVER
            }

        val stackGroup = honeyDataSource.getHoneyGroupData(type, displayType)
        require(stackGroup.isNullOrEmpty().not())
        return honeyDataSource.getHoneyGroupData(stackGroup.first().id, displayType)
    }

    /**
     * Uses the display type of containerId's group, falling back to the current display when the
     * group lookup returns null.
     */
    protected fun getContainerDisplayType() : DisplayType {
        return honeyDataSource.getHoneyGroupData(containerId)?.displayType
            ?: coverSyncHelper.getCurrentDisplay()
    }

    fun getContainerDisplayType(id: Int) : DisplayType {
        return honeyDataSource.getHoneyGroupData(id)?.displayType
            ?: coverSyncHelper.getCurrentDisplay()
    }

    protected open fun useCoverData() : Boolean {
        return getContainerDisplayType() == DisplayType.COVER
    }

    protected fun useCoverData(containerId: Int): Boolean {
        return getContainerDisplayType(containerId) == DisplayType.COVER
    }

    /**
     * Nothing in this class assigns it, so it stays false. Subclasses change the behaviour by
     * overriding isRemoveWhenItemHidden.
     */
    private var isRemoveWhenItemHidden = false

    protected open fun isRemoveWhenItemHidden() = isRemoveWhenItemHidden

    /**
     * The operator receives the container, a lazy lookup of the other display's groups and a
     * factory. The factory refreshes suspend state, then sets the icon state with value =, which
     * LiveData only allows on the main thread, and finally wraps the item with createDomainItem.
     */
    open suspend fun updateUnHidden(type: HiddenType, keys: List<ComponentKey>): List<T> {
        return hiddenEventOperator.handleUnHidden(
            type,
            keys,
            containerId,
            { getAcrossGroupItem() },
            {
                it.component.updateSuspendState(context)
                it.iconState.value = appTimerDataSource.getIconState(it.component)
                createDomainItem.invoke(it)
            })
    }

    open fun updateHidden(item: T, type: HiddenType) {
        // Passes the item's id and the removal policy from isRemoveWhenItemHidden.
        hiddenEventOperator.handleHidden(getItemId(item), type, isRemoveWhenItemHidden())
    }

    /**
     * Throws NullPointerException when the supplier holds no item. Subclasses may override this to
     * get the id another way.
     */
    protected open fun getItemId(item: T) = item.item!!.id

    /**
     * Hides a component string across the given containers, using the same removal policy as
     * updateHidden.
     */
    open fun updateHiddenByContainer(component: String, containerIds: List<Int>, type: HiddenType) {
        hiddenEventOperator.handleHiddenByContainer(component, containerIds, type, isRemoveWhenItemHidden())
    }

}
