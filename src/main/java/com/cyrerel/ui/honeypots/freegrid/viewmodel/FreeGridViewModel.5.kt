package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.UserHandle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PackageInstallerSessionEvent
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.ui.common.model.AppItemCreator
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.model.PackageArchiveOperator
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItemCreator
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FreeGridViewModel(
    private val context: Context,
    internal val freeGridRepository: FreeGridRepository,
    private val containerDataRetriever: ContainerDataRetriever,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    internal val honeyDataSource: HoneyDataSource,
    internal val appItemCreator: AppItemCreator,
    private val installSessionSource: InstallSessionSource,
    private val packageArchiveOperator: PackageArchiveOperator<FreeGridItem>,
) : ViewModel(), LogTag {
    internal val _items: ObservableArrayList<FreeGridItem> = ObservableArrayList()
    /**
     * Read-only view of the same list as _items, so reads here always see what the mutating
     * methods change.
     */
    private val items: ObservableList<FreeGridItem> = _items

    /**
     * Install session events drive promise icons and the archived flag for items of that package
     * and user.
     */
    private fun initInstallSessionEvent() {
        installSessionSource.packageInstallerSessionEvent.onEach {
            when (it) {
                is PackageInstallerSessionEvent.Created -> {
                    addPromiseItem(it.sessionInfo)
                    // Items already placed for this package and user are marked archived once a
                    // session is created for it.
                    it.sessionInfo.appPackageName?.let { packageName ->
                        packageArchiveOperator.updateArchivedItem(
                            items = getItems(),
                            key = PackageKey(packageName, it.sessionInfo.user),
                            isArchived = true
                        )
                    }
                }

                is PackageInstallerSessionEvent.BadgingChanged -> {
                    // Badging changes re-run the add, and isExistItem keeps an already placed
                    // promise item from being added twice.
                    addPromiseItem(it.sessionInfo)
                }

                is PackageInstallerSessionEvent.Finished -> {
                    // Only a failed install drops the promise item. The archived flag is cleared
                    // on every finish, success or not.
                    if (!it.success) {
                        removePromiseItem(it.packageKey)
                    }
                    packageArchiveOperator.updateArchivedItem(
                        items = getItems(),
                        key = it.packageKey,
                        isArchived = false
                    )
                }

                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A promise item is only made for user-started installs that carry an icon and a non-empty
     * label.
     */
    private fun verifySessionInfo(sessionInfo: PackageInstaller.SessionInfo): Boolean {
        val installReason =
            sessionInfo.installReason == PackageManager.INSTALL_REASON_USER
        val appIcon = sessionInfo.appIcon != null
        val isLabelValid = !sessionInfo.appLabel.isNullOrEmpty()
        info("verifySessionInfo $installReason $appIcon $isLabelValid")
        return installReason && appIcon && isLabelValid
    }

    private suspend fun addPromiseItem(sessionInfo: PackageInstaller.SessionInfo) {
        val isEditDisable = EditLockPopup.isEditDisable(context)
        val isAddAutomatic = commonSettingsDataSource.addNewAppAutomatic.value
        // Nothing is added while editing is locked or when the automatic-add setting is off.
        if (isEditDisable || !isAddAutomatic || !verifySessionInfo(sessionInfo)) {
            info("skip addPromiseItem $isEditDisable $isAddAutomatic")
            return
        }
        val packageName = sessionInfo.appPackageName ?: return
        // Duplicates are checked across grid apps, hotseat apps and grid folder children.
        if (isExistItem(packageName, sessionInfo.user)) {
            info("$packageName already exists on Home screen so no need to add another app")
        } else {
            info("addPromiseItem : ${sessionInfo.appPackageName} ${sessionInfo.user}")
            val componentKey =
                ComponentKey(ComponentName(packageName, "."), sessionInfo.user)
            val iconItem = appItemCreator.create(
                id = freeGridRepository.getNewItemId(),
                honeyData = null,
                component = componentKey
            )
            val freeGridItem =
                FreeGridItemCreator.createItem(iconItem) as FreeGridItem.App
            // removePromiseItem only removes items whose icon state counts as promised, so a
            // failed install can clean this item up.
            freeGridItem.item.iconState = MutableLiveData(IconState.AUTOINSTALL)
            freeGridItem.item.label = MutableLiveData(sessionInfo.appLabel)
            freeGridItem.item.icon = MutableLiveData(
                context.packageManager.semGetDrawableForIconTray(
                    BitmapDrawable(context.resources, sessionInfo.appIcon),
                    16
                )
            )
            // The item is stored before it is shown and the grid snaps to its page.
            freeGridRepository.insert(freeGridItem)
            appItemCreator.updateSessionInfo()
            addRemainItem(freeGridItem)
            snapToPageIfNeeded(freeGridItem.pageId)
        }
    }

    private fun removePromiseItem(packageKey: PackageKey) {
        // filter copies the matches into a new list first, so removing from _items does not
        // disturb the iteration. Items that BnrUtils says must be kept stay on the grid.
        items
            .filter {
                it is FreeGridItem.App
                        && IconState.isPromisedState(it.item.iconState.value)
                        && it.item.component.equalsTo(packageKey.packageName, packageKey.user)
                        && !BnrUtils.needKeepDummyItem(context, it.item.component.componentName)
            }
            .forEach {
                info("removePromiseItem $it")
                _items.remove(it)
                freeGridRepository.delete(it, "removePromiseItem")
            }
    }

    /**
     * Returns on the first match. Folders in the hotseat are not searched.
     */
    private fun isExistItem(packageName: String, user: UserHandle): Boolean {
        items
            .filterIsInstance<FreeGridItem.App>()
            .forEach {
                if (it.item.component.equalsTo(packageName, user)) {
                    return true
                }
            }

        containerDataRetriever.getAppItems(HoneyType.HOTSEAT.type)
            .forEach {
                if (it.equalsTo(packageName, user)) {
                    return true
                }
            }

        items
            .filterIsInstance<FreeGridItem.Folder>()
            .forEach { folderItem ->
                folderItem.item.children.keys.forEach {
                    if (it is AppItem && it.component.equalsTo(packageName, user)) {
                        return true
                    }
                }
            }
        return false
    }

    fun existItemOnPage(pageId: Int): Boolean {
        return items.any { it.pageId == pageId }
    }

    fun addItemToFolder(newItemId: Int, targetFolderId: Int) {
        // Without stored data for the id, nothing is launched and the source item stays.
        val targetItemData = honeyDataSource.getHoneyData(newItemId) ?: return
        viewModelScope.launch {
            val iconItem = appItemCreator.create(
                id = newItemId,
                honeyData = targetItemData,
                component = ComponentKey(targetItemData.component!!, targetItemData.profileId)
            )
            val freeGridItem = FreeGridItemCreator.createItem(iconItem) as FreeGridItem.App

            // If the folder is missing or is not a folder, the source item is left on the grid. It
            // is removed only after the add event was emitted.
            getWorkspaceItem(targetFolderId)?.let { targetFolderData ->
                if (!targetFolderData.isFolderItem()) {
                    info("targetFolderData type is wrong : $targetFolderData")
                    return@launch
                }

                (targetFolderData.item as FolderItem).folderEvent.addItemToLastRank.emit(
                    FolderItem.AddItemToLastRank(
                        item = freeGridItem.item as BaseItem,
                        moveBySinglework = true
                    )
                )

                // Remove source item
                getWorkspaceItem(newItemId)?.let { sourceItemData ->
                    _items.remove(sourceItemData)
                }
            }
        }
    }
}
