/*
 * Swaps a launcher's dialer shortcut between two dialer components when the chosen dialer changes,
 * and keeps a per-mode record in shared preferences so the same request is not applied twice.
 * changeDialer turns a request, or the role manager's current default, into a from/to component
 * pair. It then edits the current display's hotseat and, only if that succeeded, the default
 * workspace page, and optionally the other display. Edits are written through HoneyDataSource and
 * announced with a ChangeDialer event, which the public changeComponent overload later applies to
 * in-memory model items by reloading the stored row and refreshing icon and label.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.content.Context
import android.os.SemSystemProperties
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.RoleManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ChangeDialerEventData
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.HideAppsSharedEventData
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * ChangeDialerOperator manages T-Dialer to OEM-Dialer or OEM-Dialer to T-Dialer when the
 * default dialer app is changed.
 * The current SetDialer preference stores what kind of dialer user has selected as the default dialer
 * by BitVector calculation.
 * Normal Mode : OEM_Dialer - [bit 0], TDialer - [bit 0] 1
 * Easy Mode : OEM_Dialer - [bit 1], TDialer - [bit 1] 2
 * HomeOnly Mode : OEM_Dialer - [bit 2], TDialer - [bit 2] 4
 */
class ChangeDialerOperator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val spaceInfo: CyreRelInfo,
    private val honeyDataSource: HoneyDataSource,
    private val honeySharedData: HoneySharedData,
    private val coverSyncHelper: CoverSyncHelper,
    private val systemSource: HoneySystemSource,
    private val preferenceDataSource: PreferenceDataSource
): LogTag {
    override val TAG: String = "ChangeDialerOperator"

    companion object {
        /**
         * dialer package list needed to be changed
         */
        val DIALER_PACKAGE_LIST = listOf(
            ComponentConstants.getComponent(""),
            ComponentConstants.getComponent(""),
        )

        /**
         * These are bit positions, not bit values: mode 2 addresses bit value 4 in the stored
         * preference.
         */
        private const val MODE_NORMAL = 0
        private const val MODE_EASY = 1
        private const val MODE_HOMEONLY = 2

        val COMPONENT_NAME_TDIALER =
            ComponentName(
                ComponentConstants.getComponent(""),
                ComponentConstants.getComponent("")
            ).flattenToShortString()

        val COMPONENT_NAME_OEM =
            ComponentName(
                ComponentConstants.getComponent(""),
                ComponentConstants.getComponent("")
            ).flattenToShortString()

        /**
         * Per-mode bit values written to the preference; changeDialer maps SET_CUSTOM_DIALER to
         * the OEM-to-T pair and SET_OEM_DIALER to the reverse pair.
         */
        private const val SET_OEM_DIALER = 0
        private const val SET_CUSTOM_DIALER = 1

        const val KEY_PREF_CURRENT_SET_DIALER = "current_set_dialer_pref"
    }

    /**
     * Only KEY_PREF_CURRENT_SET_DIALER is read or written here; an absent key reads as -1, meaning
     * no dialer choice has been recorded for any mode.
     */
    private val pref =
        context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)

    /**
     * default homepage rank. uses the cover home page on the cover display if it exists.
     */
    private fun getDefaultPageRank(): Int {
        // A null cover home page, or any display other than COVER, falls back to the main
        // defaultHomePage value.
        val rank = if (coverSyncHelper.getCurrentDisplay() == DisplayType.COVER) {
            preferenceDataSource.defaultCoverHomePage?.value
        } else null
        return rank ?: preferenceDataSource.defaultHomePage.value
    }

    /**
     * change the dialer in the hotseat and workspace to T-Dialer or OEM Dialer.
     */
    suspend fun changeDialer(reqValue: Int = -1, useRoleManager: Boolean = false) {
        // With useRoleManager the reqValue argument is ignored: a default dialer equal to the
        // compared component maps to SET_CUSTOM_DIALER, and any other value maps to
        // SET_OEM_DIALER.
        val requestValue = if (useRoleManager) {
            val defaultDialerApp =
                RoleManagerWrapper.getDefaultDialerApp(context = context)
            if (defaultDialerApp == ComponentConstants.getComponent("")) {
                SET_CUSTOM_DIALER
            } else {
                SET_OEM_DIALER
            }
        } else {
            reqValue
        }
        // -1 is the default of reqValue, so a call with neither argument does nothing.
        if (requestValue == -1) return
        if (!needToChangeDialer(requestValue)) return
        // The bit is recorded before any item is touched, so a repeat request in the same mode
        // returns at needToChangeDialer even if no dialer item was found.
        saveCurrentSetDialerPref(requestValue)

        val displayType = coverSyncHelper.getCurrentDisplay()
        var currentValue = ""
        var toBeSetValue = ""
        when (requestValue) {
            SET_CUSTOM_DIALER -> {
                currentValue = COMPONENT_NAME_OEM
                toBeSetValue = COMPONENT_NAME_TDIALER
            }
            SET_OEM_DIALER -> {
                currentValue = COMPONENT_NAME_TDIALER
                toBeSetValue = COMPONENT_NAME_OEM
            }
            else -> {
                info("wrong value with T Dialer settings, $requestValue")
                return
            }
        }

        info("$currentValue -> $toBeSetValue")

        // changeWorkspace gets the pair reversed: once the hotseat shows the new dialer, a copy of
        // the new dialer on the default page is turned into the old one, so the page ends up with
        // the old dialer instead of a second copy of the new one.
        if (changeHotseat(displayType, currentValue, toBeSetValue)) {
            changeWorkspace(displayType, toBeSetValue, currentValue)
        }

        // This runs whether or not the hotseat changed, and it passes the same un-reversed pair
        // for the other display.
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeAcrossDisplay(displayType, currentValue, toBeSetValue)
        }
    }

    /**
     * change the current default dialer to a designated dialer in Hotseat.
     * @return true if the dialer in the hotseat was changed and the workspace still needs to be checked.
     */
    private suspend fun changeHotseat(
        displayType: DisplayType,
        currentDialerName: String,
        toBeSetDialerName: String
    ): Boolean {
        val hotseatId =
            getContainerId(HoneyType.HOTSEAT.type, displayType)

        // -1 from getContainerId means this display has no hotseat group.
        if (hotseatId == -1) return false

        // Only the lowest-ranked hotseat item holding either dialer is considered. For example,
        // ranks 3 (old) and 1 (new) yield the rank 1 item, and the method then stops at the next
        // check.
        val currentGroupData =
            honeyDataSource.getHoneyData(
                ContainerType.ITEM_GROUP,
                hotseatId
            ).sortedBy {
                it.rank
            }.firstOrNull { itemData ->
                itemData.component == currentDialerName ||
                        itemData.component == toBeSetDialerName
            }

        if (currentGroupData == null) {
            info("$displayType previous dialer is not exist in the hotseat")
            return false
        }
        if (currentGroupData.component == toBeSetDialerName) {
            info("$displayType default dialer already exists in front of the hotseat")
            return false
        }

        // The new dialer is looked up in the hidden app list before the hotseat item is rewritten
        // to point at it.
        checkHiddenItem(toBeSetDialerName)
        changeComponent(
            currentGroupData,
            toBeSetDialerName
        )

        // In home-only space, a hotseat folder already holding the new dialer gets that child
        // switched to the old dialer, which completes a swap; returning false then skips the
        // workspace pass.
        if (spaceInfo.isHomeOnlySpace()) {
            val changed =
                changeFolderChild(toBeSetDialerName, currentDialerName, hotseatId)
            if (changed) {
                info("$displayType: homeOnly> hotseat folder child is changed. So there is no need to check workspace.")
                return false
            }
        }
        return true
    }

    /**
     *  find and change the folder child that needs to be changed.
     *  @return true if the folder child has been changed.
     */
    private suspend fun changeFolderChild(
        toBeSetDialerName: String,
        currentDialerName: String,
        containerId: Int
    ): Boolean =
        honeyDataSource.getHoneyData(
            ContainerType.ITEM_GROUP,
            containerId
        ).filter {
            // Only folder items in the container are searched, front-most by rank first. The first
            // folder that contains an APP child with the searched component wins.
            it.type == ItemType.FOLDER
        }.sortedBy {
            it.rank
        }.firstOrNull { itemData ->
            hasCurrentDialerInFolder(itemData.id, toBeSetDialerName)
        }?.let {
            // Within that folder, the first matching child in returned order is rewritten; if none
            // matches, false flows out through both elvis branches.
            honeyDataSource.getHoneyData(containerType = ContainerType.FOLDER, containerId = it.id)
                .firstOrNull { folderChildItem ->
                    folderChildItem.type == ItemType.APP && folderChildItem.component == toBeSetDialerName
                }?.let {
                    changeComponent(
                        it,
                        currentDialerName
                    )
                    return true
                } ?: false
        } ?: false


    /**
     * Returns true when the folder has at least one APP child with the given component; the
     * parameter is simply the component being searched for.
     */
    private fun hasCurrentDialerInFolder(folderId: Int, toBeSetDialerName: String): Boolean =
        honeyDataSource.getHoneyData(containerType = ContainerType.FOLDER, containerId = folderId)
        .firstOrNull{
            it.type == ItemType.APP && it.component == toBeSetDialerName
        } != null


    private suspend fun checkHiddenItem(toBeSetDialerName: String) {
        // Only the first hidden entry with that component is used. Its non-null component and its
        // profileId become the single ComponentKey in the event's third list, under
        // HiddenType.USER.
        honeyDataSource.getHiddenAppList().firstOrNull {
            it.component == toBeSetDialerName
        }?.let { hiddenItem ->
            hiddenItem.component?.let {
                // Nothing is emitted when no HideApps event is registered in the shared data.
                honeySharedData.getEvent<HideAppsSharedEventData>("HideApps")
                    ?.emit(
                        HideAppsSharedEventData(
                            HiddenType.USER,
                            mutableListOf(),
                            listOf(ComponentKey(it, hiddenItem.profileId)),
                            mutableListOf(),
                            mutableListOf()
                        )
                    )
            }
        }
    }

    /**
     * change the current default dialer to a designated dialer on the default page of Workspace.
     * In home only mode, the dialer in a folder is changed if it is not found on the page.
     */
    private suspend fun changeWorkspace(
        displayType: DisplayType,
        currentDialerName: String,
        toBeSetDialerName: String
    ) {
        val workspaceId =
            getContainerId(HoneyType.WORKSPACE.type, displayType)

        // If this display has no workspace group, the pass ends with nothing changed.
        if (workspaceId == -1) return

        val currentGroupData =
            honeyDataSource.getHoneyGroupData(
                workspaceId,
                displayType
            ).firstOrNull {
                // Picks the page whose rank equals the default home page for the current display,
                // as given by getDefaultPageRank; if no such page exists, the pass ends.
                it.rank == getDefaultPageRank()
            } ?: return

        // Sorted by getWorkspaceComparator, so the bottom-most row wins and, within a row, the
        // left-most cell; only the first match is rewritten.
        honeyDataSource.getHoneyData(
            ContainerType.ITEM_GROUP,
            currentGroupData.id
        ).sortedWith(getWorkspaceComparator()).firstOrNull {
            it.component == currentDialerName
        }?.let {
            info("$displayType change in workspace")
            changeComponent(
                it,
                toBeSetDialerName
            )
            return
        }

        // Outside home-only space, folders on the page are never searched.
        if (!spaceInfo.isHomeOnlySpace()) return

        val changed =
            changeFolderChild(currentDialerName, toBeSetDialerName, currentGroupData.id)
        if (changed) {
            info("$displayType: homeOnly> workspace folder child is changed.")
        }
    }

    /**
     * apply the dialer change to the other display as well.
     */
    private suspend fun changeAcrossDisplay(
        displayType: DisplayType,
        currentValue: String,
        toBeSetValue: String
    ) {
        // Any display other than MAIN is treated as the other side of MAIN, so only MAIN maps to
        // COVER.
        val acrossDisplayType =
            if (DisplayType.MAIN == displayType) DisplayType.COVER else DisplayType.MAIN

        // Home-only space swaps item positions instead of rewriting components.
        if (spaceInfo.isHomeOnlySpace()) {
            changeAcrossDisplayForHomeOnly(acrossDisplayType, currentValue, toBeSetValue)
        } else {
            if (changeHotseat(acrossDisplayType, currentValue, toBeSetValue)) {
                changeWorkspace(acrossDisplayType, toBeSetValue, currentValue)
            }
        }
    }

    private fun changeAcrossDisplayForHomeOnly(
        acrossDisplayType: DisplayType,
        currentValue: String,
        toBeSetValue: String
    ) {
        val acrossHotseatId =
            getContainerId(HoneyType.HOTSEAT.type, acrossDisplayType)
        if (acrossHotseatId == -1) return

        // Unlike changeHotseat, only the old dialer is searched here, and only the front-most one
        // by rank.
        val currentGroupData =
            honeyDataSource.getHoneyData(
                ContainerType.ITEM_GROUP,
                acrossHotseatId
            ).sortedBy {
                it.rank
            }.firstOrNull { itemData ->
                itemData.component == currentValue
            }

        if (currentGroupData == null) {
            info("across display> $acrossDisplayType: previous dialer is not exist in the hotseat")
            return
        }

        var currentItemData: ItemData? = null
        var toBeSetItemData: ItemData? = null
        // Scans every ITEM_GROUP row across all containers; when a component has several copies,
        // the last one returned overwrites the earlier ones.
        honeyDataSource.getAllHoneyData().filter {
            it.containerType == ContainerType.ITEM_GROUP
        }.forEach {
            when (it.component) {
                currentValue -> currentItemData = it
                toBeSetValue -> toBeSetItemData = it
            }
        }

        checkToNotNull(currentItemData, toBeSetItemData) { currentData, toBeSetData ->
            val isCover = acrossDisplayType == DisplayType.COVER
            val acrossDisplayHotseatId =
                getContainerId(
                    HoneyType.HOTSEAT.type,
                    acrossDisplayType
                )
            // On the cover, the location is read from multiDisplayPosition; on main, it is read
            // from the item's own container. If the new dialer already sits in the target hotseat,
            // nothing is swapped.
            if (isCover && toBeSetData.multiDisplayPosition?.containerId == acrossDisplayHotseatId ||
                !isCover && toBeSetData.containerId == acrossDisplayHotseatId
            ) {
                info("$acrossDisplayType not exist dialer that needed to change in hotseat")
                return
            }

            /**
             * both items are exist. So swap two items!
             */
            info("change across display items for homeonly mode")
            // The clone keeps the old dialer's original location, because the first updatePosition
            // overwrites currentData in place. multiDisplayPosition gets its own copy because that
            // object is mutated field by field.
            val clonedItem = currentData.copy()
            clonedItem.multiDisplayPosition = currentData.multiDisplayPosition?.copy()

            // Order matters: the old dialer first takes the new dialer's location, then the new
            // dialer takes the old location from the clone. For example, old at hotseat rank 0 and
            // new at page rank 5 gives old at rank 5 and new at rank 0.
            updatePosition(currentData, toBeSetData, isCover)
            updatePosition(toBeSetData, clonedItem, isCover)
        }
    }

    private inline fun checkToNotNull(
        currentValue: ItemData?,
        toBeSetValue: ItemData?,
        execute: (ItemData, ItemData) -> Unit
    ) {
        // If either component has no row, the swap block does not run.
        if (currentValue != null && toBeSetValue != null) {
            execute.invoke(currentValue, toBeSetValue)
        }
    }

    private fun updatePosition(
        current: ItemData,
        toBeSetValue: ItemData,
        isMultiPosition: Boolean
    ) {
        // For multi positions, values are copied into the existing multiDisplayPosition object;
        // the copy is skipped if either side lacks one, but updateItem still writes current.
        if (isMultiPosition) {
            val newPosition = current.multiDisplayPosition
            val toBeSetPosition = toBeSetValue.multiDisplayPosition
            if (newPosition != null && toBeSetPosition != null) {
                newPosition.containerType = toBeSetPosition.containerType
                newPosition.containerId = toBeSetPosition.containerId
                newPosition.rank = toBeSetPosition.rank
                newPosition.positionX = toBeSetPosition.positionX
                newPosition.positionY = toBeSetPosition.positionY
            }
        } else {
            current.containerType = toBeSetValue.containerType
            current.containerId = toBeSetValue.containerId
            current.rank = toBeSetValue.rank
            current.positionX = toBeSetValue.positionX
            current.positionY = toBeSetValue.positionY
        }
        honeyDataSource.updateItem(current)
    }

    /**
     * replace previous component to toBeSetDialerName.
     */
    private suspend fun changeComponent(
        itemData: ItemData,
        toBeSetDialerName: String
    ) {
        // -1 marks an item that is not inside a folder, matching the folderId check in the public
        // changeComponent overload.
        val folderId =
            if (itemData.containerType == ContainerType.FOLDER) itemData.containerId else -1

        // Clearing the title means the stored row no longer carries the previous dialer's title
        // text.
        itemData.title = ""
        itemData.component = toBeSetDialerName
        honeyDataSource.updateItem(itemData)
        // Receivers get the folder id and the item id, which match the folderId and itemId
        // parameters of the public changeComponent overload below.
        honeySharedData.getEvent<ChangeDialerEventData>("ChangeDialer")?.emit(
            ChangeDialerEventData(folderId, itemData.id)
        )

    }

    /**
     * replace previous default dialer item to new dialer after rebinding model.
     */
    suspend fun <T: ModelItemSupplier> changeComponent(items: List<T>, folderId: Int, itemId: Int): T? {
        val appsItem: AppItem
        val updatingModelSupplier = if (folderId != -1) {
            // With a folder id, the model must be a FolderItem with that id, and the AppItem is
            // looked up among its children keys. The folder model, not the app, is what gets
            // returned for updating.
            val folderModel = items.firstOrNull { (it.item?.id == folderId) && (it.item is FolderItem) } ?: return null
            appsItem = (folderModel.item as FolderItem).children.keys
                .filterIsInstance<AppItem>().firstOrNull { it.id == itemId } ?: return null
            folderModel
        } else {
            val appModel = items.firstOrNull { it.item?.id == itemId && it.item is AppItem } ?: return null
            appsItem = appModel.item as AppItem
            appModel
        }
        // The stored row is re-read by id so that the component written by the private
        // changeComponent is used; if no row exists, null is returned.
        val appData = honeyDataSource.getHoneyData(itemId) ?: return null

        return if (changeAppItemComponent(appData, appsItem)) updatingModelSupplier else null
    }

    private suspend fun changeAppItemComponent(
        appData: ItemData,
        appsItem: AppItem
    ): Boolean {
        // A null stored component returns false and leaves appsItem untouched; otherwise the new
        // key pairs the component with the row's profileId.
        appData.component?.let {
            appsItem.component = ComponentKey(it, appData.profileId)
        } ?: return false
        // If the icon source has no icon and label for the key, the component is still updated and
        // true is returned.
        systemSource.iconSource.run {
            getAppIconAndLabel(appsItem.component)?.let {
                appsItem.updateIconAndLabel(context, it)
            }
        }
        return true
    }

    private fun getWorkspaceComparator(): Comparator<ItemData> =
        object : Comparator<ItemData> {
            // Higher positionY sorts first, and ties are broken by lower positionX. For example,
            // (x=2, y=3) comes before (x=0, y=1), and (x=0, y=3) comes before (x=2, y=3).
            override fun compare(lhs: ItemData, rhs: ItemData): Int = when {
                lhs.positionY < rhs.positionY -> 1
                lhs.positionY > rhs.positionY -> -1
                lhs.positionX > rhs.positionX -> 1
                lhs.positionX < rhs.positionX -> -1
                else -> 0
            }
        }

    /**
     * Uses only the first group of the given type on the display; returns -1 when there is none.
     */
    private fun getContainerId(type: String, displayType: DisplayType): Int =
        honeyDataSource.getHoneyGroupData(type, displayType).firstOrNull()?.id ?: -1

    private fun needToChangeDialer(value: Int): Boolean {
        val currentSetDialerPref = getCurrentSetDialerPref()
        val currentMode = getCurrentMode()
        // A change is needed when nothing is stored or when the current mode's bit differs from
        // the request. For example, stored 5 (bits 0 and 2) in home-only mode (bit 2) reads 1, so
        // a request of 1 returns false and a request of 0 returns true.
        return (currentSetDialerPref == -1) ||
                ((if ((currentSetDialerPref and (1 shl currentMode)) > 0) 1 else 0) != value)
    }

    private fun getCurrentSetDialerPref(): Int {
        return pref.getInt(KEY_PREF_CURRENT_SET_DIALER, -1)
    }

    private fun saveCurrentSetDialerPref(value: Int) {
        val currentSetDialerPref = getCurrentSetDialerPref()
        // Clears the current mode's bit, then ORs in the request shifted to that position, leaving
        // the other modes' bits alone. For example, stored 5 in easy mode (bit 1) with value 1
        // gives (5 and not 2) or 2 = 7; with nothing stored it gives just 2.
        val newValue = if (currentSetDialerPref != -1) {
            (currentSetDialerPref and (1 shl getCurrentMode()).inv()) or
                    (value shl getCurrentMode())
        } else {
            value shl getCurrentMode()
        }
        pref.edit().putInt(KEY_PREF_CURRENT_SET_DIALER, newValue).apply()
    }

    /**
     * Home-only is checked before easy, so a space reporting both is treated as home-only.
     */
    private fun getCurrentMode(): Int = if (spaceInfo.isHomeOnlySpace()) {
        MODE_HOMEONLY
    } else if (spaceInfo.isEasySpace()) {
        MODE_EASY
    } else {
        MODE_NORMAL
    }

    /**
     * check the available of changing the dialer component.
     */
    fun isSupportChangeTDialer(): Boolean {
        // Only these two sales codes return true; any other code returns false.
        return when (SemSystemProperties.getSalesCode()) {
            "SKT", "SKC" -> true
            else -> false
        }
    }
}
