/*
 * Rewrites launcher item records so that the AM component takes the place of the SM component on
 * the hotseat, workspace pages, folders and app list, and on foldable cover builds on the other
 * display too. It can also rewrite AM back to SM. changeMessage, changeMessageByBr and
 * changeMessageByOnBoard check hidden apps, SharedPreferences flags or the default-app role, then
 * call changeMessageOnEachPots. That method edits ItemData through HoneyDataSource and records
 * every touched id in needToUpdatedItemsId. changeMessageByBr is driven by a broadcast receiver
 * kept registered by allHomeMessageChangeEvent, which emits those ids to its collectors.
 * Preference keys are split per space, so each space tracks its own progress.
 */
package com.cyrerel.ui.common.model

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.SemSystemProperties

import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.wrapper.RoleManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.ui.common.R

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Replaces the SM message item with the AM (Android Messages) item on hotseat, workspace
 * and app list, on the cover display as well where supported, and turns AM back into SM on request.
 * Nothing is changed while AM or SM is hidden.
 */
@CyreRelScoped
class ChangeMessageOperator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val spaceInfo: CyreRelInfo,
    private val honeyDataSource: HoneyDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val systemSource: HoneySystemSource,
) : LogTag {
    override val TAG: String
        get() = "ChangeMessageOperator"

    companion object {
        /**
         * The sender must hold this permission for the receiver registered in
         * allHomeMessageChangeEvent to get its broadcast.
         */
        const val PERMISSION_MESSAGE_CHANGED = "com.samsung.android.launcher.permission.MESSAGE_CHANGED"
        /**
         * Only this action is in the receiver's IntentFilter; ACTION_REQ_HOTSEAT_CHANGE_TO_SM is
         * not registered anywhere in this class.
         */
        const val ACTION_REQ_CHANGE_HOME_MESSAGE_TO_AM = "com.samsung.android.messaging.action.REQ_CHANGE_HOME_MESSAGE_TO_AM"
        const val ACTION_REQ_HOTSEAT_CHANGE_TO_SM = "com.samsung.android.messaging.action.REQ_HOTSEAT_CHANGE_TO_SM"

        /**
         * Kept in flattened short form because every comparison here is against ItemData.component
         * and hidden-app component strings, which are plain strings.
         */
        private val COMPONENT_NAME_SM = ComponentName(
            ComponentConstants.getComponent(""),
            ComponentConstants.getComponent("")
        ).let {
            it.flattenToShortString()
        }

        val COMPONENT_NAME_AM = ComponentName(
            ComponentConstants.getComponent(""),
            ComponentConstants.getComponent("")
        ).let {
            it.flattenToShortString()
        }

        /**
         * The stored key gets an "_easy" suffix in the Easy space (see keyPref), so the Easy space
         * and all other spaces track completion separately.
         */
        private const val KEY_PREF_ALREADY_COMPLETED = "change_already_completed_pref"
        private const val KEY_PREF_APPS_MESSAGE_ALREADY_COMPLETED = "change_apps_message_already_completed_pref"
        private const val KEY_PREF_RECEIVED_CHANGE_TO_SM = "receive_change_to_sm_pref"
        const val KEY_PREF_CHANGE_MESSAGE_TO_AM_BY_BR = "change_home_to_am_by_br_pref"
    }

    /**
     * Filled in by changeAppListMessage and read by updateAppListMessagePosition. The page ranks
     * stay -1 when the item is not found on any page; pageRankOfAm also stays -1 when AM is found
     * only inside a folder.
     */
    data class MessageSwapInfo(
        var amItem: ItemData? = null,
        var smItem: ItemData? = null,
        var samsungFolder: ItemData? = null,
        var isAmInFolder: Boolean = false,
        var pageRankOfAm: Int = -1,
        var pageRankOfSm: Int = -1,
    )

    /**
     * Read once when the object is built. Afterwards only changeMessageByBr changes it, setting it
     * to true in the HomeOnly space; needToChangeMessage and changeMessageByOnBoard rely on it.
     */
    private var isDefaultAM: Boolean = RoleManagerWrapper.isDefaultAM(context)

    /**
     * Looked up again on each access. It uses the same file name as the literal lookups elsewhere
     * in this class, so all flags share one preference file.
     */
    private val pref: SharedPreferences
        get() = context.getSharedPreferences(
            "com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE
        )

    /**
     * True whenever the per-space flag is unset. That includes spaces with no key, where
     * alreadyReceivedRequestToChangeHomeMessageToAM falls back to false.
     */
    private val needToGetChangeMessageToAmByBr: Boolean
        get() = !alreadyReceivedRequestToChangeHomeMessageToAM

    /**
     * Null for any space other than the three named ones. In that case
     * saveReceivedRequestToChangeHomeMessageToAMSharedPref writes nothing.
     */
    private val brChangeMessagePrefKey: String?
        get() {
            return when (spaceInfo.name) {
                "OneUI" -> KEY_PREF_CHANGE_MESSAGE_TO_AM_BY_BR
                "HomeOnly" -> "${KEY_PREF_CHANGE_MESSAGE_TO_AM_BY_BR}_homeOnly"
                "Easy" -> "${KEY_PREF_CHANGE_MESSAGE_TO_AM_BY_BR}_easy"
                else -> null
            }
        }

    /**
     * Per-space key for the pending backup-and-restore change flag. It is null for other spaces,
     * which makes needToChangeMessageBnr false and skips the write in
     * disableNeedToChangeMessageBnrPref.
     */
    private val bnrChangeMessagePrefKey: String?
        get() {
            return when (spaceInfo.name) {
                "OneUI" -> "need_to_change_message_bnr_pref_key"
                "HomeOnly" -> "need_to_change_message_bnr_pref_key_homeOnly"
                "Easy" -> "need_to_change_message_bnr_pref_key_easy"
                else -> null
            }
        }

    private val alreadyReceivedRequestToChangeHomeMessageToAM: Boolean
        get() = brChangeMessagePrefKey?.let {
            context
                .getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
                .getBoolean(it, false)
        } ?: false

    private val needToChangeMessageBnr: Boolean
        get() = bnrChangeMessagePrefKey?.let {
            context.getSharedPreferences(
                "com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE
            ).getBoolean(it, false)
        } ?: false

    /**
     * A first load first drops the completion flag so it is checked afresh. If the flag is set,
     * the answer is false. If not, the answer is true only when AM is the default, and a false
     * answer also saves the flag. Example: first load with isDefaultAM false removes the flag,
     * saves it again and returns false; a later call then returns false straight from the flag.
     */
    fun needToChangeMessage(isFirstLoading: Boolean = false): Boolean {
        if (isFirstLoading) {
            removeAlreadyCompletedPref()
        }
        return when (alreadyCompletedPref) {
            true -> {
                false
            }
            false -> {
                // The completion flag is not saved on this branch; changeMessage saves it right
                // after this returns true.
                if (isDefaultAM) {
                    true
                } else {
                    saveAlreadyCompletedPref()
                    false
                }
            }
        }
    }

    /**
     * shareIn with SharingStarted.Eagerly starts collecting in scope at construction, so the
     * receiver is registered from then on. Replay 1 gives late collectors the last emitted set.
     */
    val allHomeMessageChangeEvent: SharedFlow<Set<Int>> = callbackFlow<Set<Int>> {
        val messageChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context?, intent: Intent?) {
                info("onReceive: change home and hotseat message to AM")
                // The broadcast is received but ignored when the Rune flag is off; nothing is
                // emitted.
                if (!Rune.SUPPORT_CHANGE_MESSAGE_TO_AM_BY_BROADCAST) {
                    return
                }

                if (spaceInfo.name !in arrayOf(
                        "OneUI",
                        "HomeOnly",
                        "Easy"
                    )
                ) {
                    info("skip! unsupported mode!}")
                    return
                }
                // Runs the change synchronously on the receiver callback, then emits the ids
                // collected during that run.
                changeMessageByBr()
                // The HomeOnly space emits even with an empty set. There, changeMessageByBr only
                // resets flags and edits no items, so the empty set still tells collectors that a
                // request arrived.
                if (needToUpdatedItemsId.isNotEmpty() || spaceInfo.isHomeOnlySpace()) {
                    info("allHomeUpdatedItemsId size = ${needToUpdatedItemsId.size}")
                    trySend(needToUpdatedItemsId)
                }
            }
        }

        context.registerReceiver(
            messageChangedReceiver,
            IntentFilter(
                ACTION_REQ_CHANGE_HOME_MESSAGE_TO_AM
            ),
            PERMISSION_MESSAGE_CHANGED,
            null,
            Context.RECEIVER_EXPORTED
        )

        // Unregisters the receiver when the shared flow stops collecting the upstream flow.
        awaitClose {
            context.unregisterReceiver(messageChangedReceiver)
        }
    }.shareIn(scope, SharingStarted.Eagerly, 1)

    /**
     * Filled by every change pass and cleared only in changeMessageByBr. Ids from changeMessage or
     * changeMessageByOnBoard therefore stay in it until the next broadcast-driven run.
     */
    private val needToUpdatedItemsId = mutableSetOf<Int>()

    fun isSupportChangeToSM(): Boolean {
        // True only when the device sales code property equals the literal shown.
        return "TMB" == SemSystemProperties.getSalesCode()
    }

    /**
     * Rewrites the first AM app item in items to SM: its in-memory component (keeping the same
     * user), its stored record, and then its icon and label. The flag is saved before the hidden
     * check, so this runs at most once even when it exits early.
     */
    suspend fun changeMessageToSM(items: List<ModelItemSupplier>) {
        if (alreadyReceivedChangeToSMPref) {
            return
        }

        saveAlreadyReceivedChangeToSMPref()

        // if SMS app is hidden : skip
        honeyDataSource.getHiddenAppList().forEach {
            if (it.component == COMPONENT_NAME_AM || it.component == COMPONENT_NAME_SM) {
                info("SMS is hidden.")
                return
            }
        }

        // Returns without change when items hold no AppItem whose component flattens to AM.
        val amItem = items.filter {
            it.item is AppItem
        }.find {
                (it.item as AppItem).component.componentName.flattenToShortString() ==
                        COMPONENT_NAME_AM
            } ?: return

        (amItem.item as AppItem).component = ComponentKey(
            COMPONENT_NAME_SM,
            (amItem.item as AppItem).component.user
        )

        // The stored record is looked up by the in-memory item's id, so both copies point to SM.
        honeyDataSource.getHoneyData((amItem.item as AppItem).id)?.also {
            it.title = ""
            it.component = COMPONENT_NAME_SM
            honeyDataSource.updateItem(it)
        }

        // The icon lookup uses the component just rewritten, so the icon and label reflect SM.
        systemSource.iconSource.getAppIconAndLabel(
            (amItem.item as AppItem).component
        )?.let {
            (amItem.item as AppItem).updateIconAndLabel(context, it)
        }
    }

    // Replaces SM with AM on hotseat, workspace, the other display and the app list of the current space.
    private fun changeMessageOnEachPots(moveSmToRemainedApps: Boolean = false, isFirstLoading: Boolean = false) {
        // Hotseat runs first because its result decides whether an AM copy is deleted from the
        // folder whose title matches folder_google. Workspace is skipped on first loading. The app
        // list is left alone in the HomeOnly space.
        info("changeMessageOnEachPots")
        val type = coverSyncHelper.getCurrentDisplay()
        val isHotseatItemAdded = changeHotseat(type)
        if (isHotseatItemAdded) {
            removeFromGoogleFolder(type)
        }
        if (!isFirstLoading) { changeWorkspace(type) }
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeAcrossDisplay(type)
        }
        if (!spaceInfo.isHomeOnlySpace()) {
            changeAppList(type, moveSmToRemainedApps)
        }
    }

    /**
     * Returns true only when a direct SM item on the hotseat became AM. Replacements inside
     * hotseat folders do not count, so they never trigger removeFromGoogleFolder. Returns false
     * when the display has no hotseat group.
     */
    private fun changeHotseat(displayType: DisplayType): Boolean {
        val containerId = getContainerId(HoneyType.HOTSEAT.type, displayType)
        if (containerId == -1) {
            return false
        }

        var isAmReplaced = false
        val itemsOnHotseat = honeyDataSource.getHoneyData(
            ContainerType.ITEM_GROUP, containerId
        ).filter {
            // Folders are kept so their contents can be searched one level deep in
            // changeHotseatFolder.
            it.type == ItemType.FOLDER ||
                    it.component == COMPONENT_NAME_SM
        }

        itemsOnHotseat.forEach { item ->
            if (item.type == ItemType.FOLDER) {
                changeHotseatFolder(item, displayType)
            } else {
                info("$displayType change in hotseat")
                item.title = ""
                item.component = COMPONENT_NAME_AM
                honeyDataSource.updateItem(item)
                // Collected ids are what allHomeMessageChangeEvent emits, so every edited record
                // and its folder are added.
                needToUpdatedItemsId.add(item.id)
                isAmReplaced = true
            }
        }
        return isAmReplaced
    }

    /**
     * Rewrites every SM entry inside one hotseat folder to AM and records both the entry and the
     * folder id, so the folder view is refreshed as well.
     */
    private fun changeHotseatFolder(item: ItemData, displayType: DisplayType) {
        val findAmItemsInFolder = honeyDataSource.getHoneyData(
            ContainerType.FOLDER, item.id
        ).filter {
            it.component == COMPONENT_NAME_SM
        }

        findAmItemsInFolder.forEach { amItem ->
            info("$displayType change in hotseat folder")
            amItem.title = ""
            amItem.component = COMPONENT_NAME_AM
            honeyDataSource.updateItem(amItem)
            needToUpdatedItemsId.add(amItem.id)
            needToUpdatedItemsId.add(item.id)
        }
    }

    /**
     * Walks every page of the first workspace group for the display. On each page, direct SM items
     * become AM and folders are passed to changeWorkspaceFolder. Returns at once when the display
     * has no workspace group.
     */
    private fun changeWorkspace(displayType: DisplayType) {
        val containerId = getContainerId(HoneyType.WORKSPACE.type, displayType)
        if (containerId == -1) {
            return
        }
        val workspacePages = honeyDataSource.getHoneyGroupData(containerId, displayType)

        workspacePages.forEach { page ->
            val findSmItems = honeyDataSource.getHoneyData(
                ContainerType.ITEM_GROUP, page.id
            ).filter {
                it.type == ItemType.FOLDER ||
                        it.component == COMPONENT_NAME_SM
            }

            findSmItems.forEach { item ->
                if (item.type == ItemType.FOLDER) {
                    changeWorkspaceFolder(displayType, item, page.id)
                } else {
                    info("$displayType change in workspace on ${page.id}")
                    item.title = ""
                    item.component = COMPONENT_NAME_AM
                    honeyDataSource.updateItem(item)
                    needToUpdatedItemsId.add(item.id)
                }
            }
        }
    }

    /**
     * Same rewrite as changeHotseatFolder, for a folder on a workspace page. pageId is used only
     * in the log line.
     */
    private fun changeWorkspaceFolder(
        displayType: DisplayType,
        item: ItemData,
        pageId: Int
    ) {
        val findAmItems = honeyDataSource.getHoneyData(
            ContainerType.FOLDER, item.id
        ).filter {
            it.component == COMPONENT_NAME_SM
        }

        findAmItems.forEach { amItem ->
            info("$displayType change in workspace folder on page $pageId")
            amItem.title = ""
            amItem.component = COMPONENT_NAME_AM
            honeyDataSource.updateItem(amItem)
            needToUpdatedItemsId.add(amItem.id)
            needToUpdatedItemsId.add(item.id)
        }
    }

    // Removes the first AM found in a Google folder of the workspace pages.
    private fun removeFromGoogleFolder(displayType: DisplayType) {
        // -1 is the getContainerId result when the display has no workspace group.
        val workspaceId = getContainerId(HoneyType.WORKSPACE.type, displayType)
        if (workspaceId == -1) {
            return
        }

        val workspacePages = honeyDataSource.getHoneyGroupData(workspaceId, displayType)
        workspacePages.forEach { page ->
            val googleFolder = honeyDataSource.getHoneyData(
                ContainerType.ITEM_GROUP, page.id
            ).find { it.type == ItemType.FOLDER && isGoogleFolder(it.title) } ?: return@forEach
            honeyDataSource.getHoneyData(ContainerType.FOLDER, googleFolder.id).find {
                it.component == COMPONENT_NAME_AM
            }?.let { amItem ->
                info("$displayType remove AM in Google folder")
                honeyDataSource.deleteItem(amItem,"remove AM in Google folder")
                needToUpdatedItemsId.add(googleFolder.id)
                // A non-local return out of the inline forEach ends the whole method, so at most
                // one AM entry is deleted across all pages.
                return
            }
        }
    }

    /**
     * Applies hotseat and workspace changes to the other display: MAIN maps to COVER and any other
     * type maps to MAIN. The app list is not changed there.
     */
    private fun changeAcrossDisplay(displayType: DisplayType) {
        var isHotseatItemAdded: Boolean
        val type = if (displayType == DisplayType.MAIN) DisplayType.COVER else DisplayType.MAIN
        isHotseatItemAdded = changeHotseat(type)
        if (isHotseatItemAdded) {
            removeFromGoogleFolder(type)
        }
        changeWorkspace(type)
    }

    /**
     * Collects AM, SM and the folder matched by isSamsungFolder into a fresh MessageSwapInfo, then
     * repositions the items. Returns at once when the display has no app list group.
     */
    private fun changeAppList(displayType: DisplayType, moveSmToRemainedApps: Boolean) {
        val containerId = getContainerId(HoneyType.APPLIST.type, displayType)
        if (containerId == -1) {
            return
        }

        MessageSwapInfo().let {
            changeAppListMessage(containerId, displayType, it)
            updateAppListMessagePosition(it, moveSmToRemainedApps, displayType)
        }
    }

    /**
     * Leaves AM in place when it already comes before SM, comparing page rank first and then item
     * rank. Otherwise AM takes SM's slot. Example: AM on page rank 1 at rank 2 and SM on page rank
     * 0 at rank 4 gives AM page 0 rank 4; SM gets page 1 rank 2, unless it is moved away. Nothing
     * happens unless both items were found.
     */
    private fun updateAppListMessagePosition(
        messageSwapInfo: MessageSwapInfo,
        moveSmToRemainedApps: Boolean,
        displayType: DisplayType
    ) {
        val amItem = messageSwapInfo.amItem
        val smItem = messageSwapInfo.smItem

        invokeIfNotNull(amItem, smItem) { am, sm ->
            if (!messageSwapInfo.isAmInFolder &&
                (messageSwapInfo.pageRankOfAm < messageSwapInfo.pageRankOfSm ||
                    (messageSwapInfo.pageRankOfAm == messageSwapInfo.pageRankOfSm && am.rank < sm.rank))
            ) {
                info("do not change : AM is located ahead of SM")
                if (moveSmToRemainedApps) {
                    moveSmToUnnoticedLocation(messageSwapInfo.samsungFolder, sm)
                }
                // invokeIfNotNull is inline, so this return leaves updateAppListMessagePosition
                // itself.
                return
            }

            info("$displayType change in applist")
            // case amItem in folder => move amItem to smItem's position and move smItem out of view
            if (messageSwapInfo.isAmInFolder) {
                updatePosition(am, sm)
                moveSmToUnnoticedLocation(messageSwapInfo.samsungFolder, sm)
            } else {
                // The snapshot needs its own multiDisplayPosition copy, because data class copy is
                // shallow. Without it, updatePosition(am, sm) would also change the position that
                // SM later takes from the snapshot.
                val replaceAmItem = am.copy().apply {
                    this.multiDisplayPosition = am.multiDisplayPosition?.let {
                        it.copy()
                    }
                }
                updatePosition(am, sm)
                if (moveSmToRemainedApps) {
                    moveSmToUnnoticedLocation(messageSwapInfo.samsungFolder, sm)
                } else {
                    // swap positions: move smItem to amItem's former position
                    updatePosition(sm, replaceAmItem)
                }
            }
        }
    }

    // Puts SM at the end of the Samsung folder, or removes it when there is no Samsung folder.
    private fun moveSmToUnnoticedLocation(samsungFolder: ItemData?, smItem: ItemData) {
        // Int.MAX_VALUE places SM after every other rank in the folder. Without a folder, SM's
        // record is deleted instead.
        samsungFolder?.let {
            smItem.containerType = ContainerType.FOLDER
            smItem.containerId = it.id
            smItem.rank = Int.MAX_VALUE
            honeyDataSource.updateItem(smItem)
        } ?: run {
            honeyDataSource.deleteItem(smItem, "remove SM to add as remained apps")
        }
    }

    /**
     * Scans every app-list page. Direct AM and SM apps record their page rank, folders are
     * searched one level deep for AM, and the isSamsungFolder match is kept. When several match,
     * the last one found in page order wins.
     */
    private fun changeAppListMessage(
        containerId: Int,
        displayType: DisplayType,
        messageSwapInfo: MessageSwapInfo
    ) {
        val pages = honeyDataSource.getHoneyGroupData(containerId, displayType)
        pages.forEach { page ->
            val smAppItems =
                honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id)

            // Find SM related item include SMS item, SMS in folder, folder
            smAppItems.forEach { appItem ->
                when (appItem.type) {
                    ItemType.APP -> {
                        if (appItem.component == COMPONENT_NAME_SM) {
                            messageSwapInfo.smItem = appItem
                            needToUpdatedItemsId.add(appItem.id)
                            messageSwapInfo.pageRankOfSm = page.rank
                        } else if (appItem.component == COMPONENT_NAME_AM) {
                            messageSwapInfo.amItem = appItem
                            needToUpdatedItemsId.add(appItem.id)
                            messageSwapInfo.pageRankOfAm = page.rank
                        }
                    }
                    ItemType.FOLDER -> {
                        if (isSamsungFolder(appItem.title)) {
                            messageSwapInfo.samsungFolder = appItem
                            needToUpdatedItemsId.add(appItem.id)
                        }
                        val inFolderItems =
                            honeyDataSource.getHoneyData(ContainerType.FOLDER, appItem.id)
                        inFolderItems.forEach { inAppItem ->
                            if (inAppItem.component == COMPONENT_NAME_AM) {
                                messageSwapInfo.amItem = inAppItem
                                needToUpdatedItemsId.add(inAppItem.id)
                                // Once set, isAmInFolder is not reset by a later direct AM item,
                                // and updateAppListMessagePosition then takes the folder branch.
                                messageSwapInfo.isAmInFolder = true
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Inline, so the lambda may use a bare return to exit the caller.
     */
    private inline fun invokeIfNotNull(
        amItem: ItemData?,
        smItem: ItemData?,
        execute: (ItemData, ItemData) -> (Unit)
    ) {
        if (amItem != null && smItem != null) {
            execute.invoke(amItem, smItem)
        }
    }

    /**
     * Moves source into target's slot and saves it. Inside multiDisplayPosition?.apply, the names
     * containerType, containerId and rank refer to the source's multiDisplayPosition. That nested
     * position changes only on foldable cover builds, and only when both items have one.
     */
    private fun updatePosition(source: ItemData, target: ItemData) {
        source.apply {
            containerType = target.containerType
            containerId = target.containerId
            rank = target.rank
            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                multiDisplayPosition?.apply {
                    target.multiDisplayPosition?.let {
                        containerType = it.containerType
                        containerId = it.containerId
                        rank = it.rank
                    }
                }
            }
        }
        honeyDataSource.updateItem(source)
    }

    /**
     * Read through keyPref, so the Easy space and all other spaces each have their own completion
     * flag.
     */
    private val alreadyCompletedPref: Boolean
        get() = context.getSharedPreferences(
            "com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE
        ).getBoolean(keyPref, false)

    private fun removeAlreadyCompletedPref() {
        pref.edit().remove(keyPref).apply()
    }

    private fun saveAlreadyCompletedPref() {
        pref.edit().putBoolean(keyPref, true).apply()
    }

    /**
     * One key for all spaces, so changeMessageToSM runs at most once per preference file.
     */
    private val alreadyReceivedChangeToSMPref: Boolean
        get() = pref.getBoolean(KEY_PREF_RECEIVED_CHANGE_TO_SM, false)

    private fun saveAlreadyReceivedChangeToSMPref() {
        pref.edit().putBoolean(KEY_PREF_RECEIVED_CHANGE_TO_SM, true).apply()
    }

    /**
     * Example: in the Easy space this is "change_already_completed_pref_easy"; every other space
     * uses the bare key.
     */
    private val keyPref: String
        get() = KEY_PREF_ALREADY_COMPLETED + if (spaceInfo.isEasySpace()) "_easy" else ""

    /**
     * Removes both the plain and the "_easy" variant, whatever the current space.
     */
    private fun clearAppsMessageAlreadyCompletedPref() {
        pref.edit()
            .remove(KEY_PREF_APPS_MESSAGE_ALREADY_COMPLETED)
            .remove(KEY_PREF_APPS_MESSAGE_ALREADY_COMPLETED + "_easy")
            .apply()
    }

    private fun clearAll() {
        pref.edit().clear().apply()
    }

    /**
     * Takes the first group of the given type for the display, or -1 when there is none. Every
     * caller treats -1 as "skip".
     */
    private fun getContainerId(targetItemType: String, displayType: DisplayType): Int {
        return honeyDataSource.getHoneyGroupData(targetItemType, displayType)
            .firstOrNull()?.id ?: -1
    }

    /**
     * Compares with the localized resource string, so a folder the user has renamed no longer
     * matches.
     */
    private fun isGoogleFolder(title: String?): Boolean {
        return title == context.resources.getString(R.string.folder_google)
    }

    private fun isSamsungFolder(title: String?): Boolean {
        return title == context.resources.getString(R.string.folder_samsung)
    }

    /**
     * On first load, any pending backup-and-restore change is dropped. The normal path saves the
     * completion flag before the hidden check, so a hidden app cancels the change for good. The
     * restore path runs only when the normal path declines. It clears its flag first and moves SM
     * out of the way instead of swapping it.
     */
    fun changeMessage(isFirstLoading: Boolean = false): Boolean {
        clearAppsMessageAlreadyCompletedPref()

        if (isFirstLoading) {
            disableNeedToChangeMessageBnrPref()
        }

        if (!needToChangeMessage(isFirstLoading)) {
            if (needToChangeMessageBnr) {
                this.infoToFile(context, scope,
                    "changeMessage: Android message switching case in Bnr"
                )
                disableNeedToChangeMessageBnrPref()
                // The restore flag is already cleared here, so a hidden app also ends the pending
                // restore change.
                if (isHidden()) {
                    info("changeMessage: AM or SM is hidden!")
                    return false
                }
                changeMessageOnEachPots(true)
                return true
            }
            return false
        }

        saveAlreadyCompletedPref()
        if (isHidden()) {
            return false
        }
        changeMessageOnEachPots(false, isFirstLoading)
        return true
    }

    private fun isHidden(): Boolean {
        honeyDataSource.getHiddenAppList().forEach {
            if (it.component == COMPONENT_NAME_AM || it.component == COMPONENT_NAME_SM) {
                info("SMS is hidden.")
                return true
            }
        }
        return false
    }

    /**
     * The request is handled once per space; the received flag is saved only after a non-hidden
     * run. A broadcast that arrives while AM or SM is hidden returns before that save, so a later
     * broadcast can still run the change.
     */
    fun changeMessageByBr() {
        if (!needToGetChangeMessageToAmByBr) {
            info("Already received request to change home message to AM!")
            return
        }
        if (isHidden()) return
        needToUpdatedItemsId.clear()
        // The HomeOnly space edits no items here. It clears the completion flags and sets
        // isDefaultAM, so the next changeMessage call passes needToChangeMessage and performs the
        // change.
        when (spaceInfo.isHomeOnlySpace()) {
            true -> {
                clearAppsMessageAlreadyCompletedPref()
                removeAlreadyCompletedPref()
                isDefaultAM = true
            }
            false -> {
                changeMessageOnEachPots(true)
            }
        }
        saveReceivedRequestToChangeHomeMessageToAMSharedPref()
    }

    /**
     * The completion flag is neither checked nor saved here, so this can run after changeMessage
     * has already finished.
     */
    fun changeMessageByOnBoard() {
        // Change to AM only if AM and SM are not hidden and AM is the default messaging app.
        if (!isHidden()) {
            if (isDefaultAM) {
                changeMessageOnEachPots(true)
            }
        }
    }

    /**
     * itemData takes precedence over component when both are given; with neither, the result is
     * false.
     */
    fun isAm(itemData: ItemData? = null, component: String? = null): Boolean {
        if (itemData != null) {
            return itemData.component == COMPONENT_NAME_AM
        }
        if (component != null) {
            return component == COMPONENT_NAME_AM
        }
        return false
    }

    fun isSm(itemData: ItemData? = null, component: String? = null): Boolean {
        if (itemData != null) {
            return itemData.component == COMPONENT_NAME_SM
        }
        if (component != null) {
            return component == COMPONENT_NAME_SM
        }
        return false
    }

    private fun saveReceivedRequestToChangeHomeMessageToAMSharedPref() {
        brChangeMessagePrefKey?.let {
            val pref =
                context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putBoolean(it, true)
            editor.apply()
        }
    }

    /**
     * Clears the restore flag for the current space, if it has a key, then checks whether the
     * shared check flag can be cleared too.
     */
    private fun disableNeedToChangeMessageBnrPref() {
        bnrChangeMessagePrefKey?.let {
            pref.edit().putBoolean(it, false).apply()
        }
        disableNeedToCheckChangeMessageBnrKeyPrefIfNeeded()
    }

    private fun disableNeedToCheckChangeMessageBnrKeyPrefIfNeeded() {
        // clear need_to_check_change_message_bnr_pref_key once any space's BnR change has been handled
        if (completeBnrChangeMessage("need_to_change_message_bnr_pref_key") ||
            completeBnrChangeMessage("need_to_change_message_bnr_pref_key_homeOnly") ||
            completeBnrChangeMessage("need_to_change_message_bnr_pref_key_easy")
        ) {
            pref.edit().putBoolean("need_to_check_change_message_bnr_pref_key", false).apply()
        }
    }

    /**
     * True only when the key exists and is false. Example: right after
     * disableNeedToChangeMessageBnrPref writes false for the current space's key, this is true for
     * that key, so need_to_check_change_message_bnr_pref_key is set to false.
     */
    private fun completeBnrChangeMessage(key: String): Boolean {
        return pref.contains(key) && !pref.getBoolean(key, false)
    }
}
