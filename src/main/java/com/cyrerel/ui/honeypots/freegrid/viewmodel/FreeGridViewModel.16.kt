package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.entity.AddFolderItemEventData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class FreeGridViewModel(
    internal val freeGridRepository: FreeGridRepository,
    internal val honeyDataSource: HoneyDataSource,
    internal val iconItemDataCreator: IconItemDataCreator,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val ioDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel(), LogTag {
    override val TAG: String = "FreeGridViewModel"

    private val _items = ObservableArrayList<FreeGridItem>()
    val items: ObservableList<FreeGridItem> get() = _items

    private var isIconRemoveAnimationRunning = false

    // Package operations received while the icon remove animation runs
    private val pendingPackageOperations = mutableListOf<PackageOperation>()

    fun findPositionForExpandedFolder(
        itemId: Int,
        targetCell: android.graphics.Point,
        targetSpan: android.graphics.Point,
        targetPageIndex: Int,
    ): android.graphics.Point {
        // The requested cell is returned unchanged. The call only updates spannable items around
        // it.
        updateChangedSpannableItem(targetPageIndex, targetCell, targetSpan, itemId)
        return targetCell
    }

    private suspend fun addFolderItemForHomeApps(folderEventData: AddFolderItemEventData) {
        val folder = getWorkspaceItem(folderEventData.folderId)
        // An unknown folder id adds nothing and emits no change notification.
        folder ?: return
        folderEventData.items.forEach {
            val app = iconItemDataCreator.createAppItem(-1, it) as AppItem
            (folder.item as FolderItem).folderEvent.addItemToLastRank.emit(
                FolderItem.AddItemToLastRank(
                    item = app,
                    isIcon = false,
                    moveItemsUpOnDrag = true,
                    addBy = if (folderEventData.isSuggestionItem ) {
                        FolderItem.AddBy.SUGGESTION
                    } else {
                        FolderItem.AddBy.APP_PICKER
                    }
                )
            )
        }
        (folder.item as FolderItem).folderEvent.notifyItemChanged.emit(Unit)
    }

    internal suspend fun handlePackageEvent(packageOperation: PackageOperation) {
        // While the remove animation runs, operations are queued in arrival order and nothing
        // touches items or the repository.
        if (isIconRemoveAnimationRunning) {
            info("handlePackageEvent: animation is running! So, operation is postponed.")
            pendingPackageOperations.add(packageOperation)
            return
        }

        when (packageOperation) {
            is PackageOperation.Removed -> handlePackageRemoved(packageOperation).also {
                freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
            }
            is PackageOperation.Added -> handlePackageAdded(packageOperation).also {
                addDirtyPackage(packageOperation.packageName)
            }
            is PackageOperation.ShortcutChanged -> {
                // Runs concurrently with the launch below, with no ordering between the two.
                viewModelScope.launch(ioDispatcher) {
                    freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
                }
                viewModelScope.launch(defaultDispatcher) {
                    // toList() copies the observable list, so work on the default dispatcher reads
                    // a snapshot rather than the live list.
                    handleShortcutChanged(items.toList(), packageOperation)
                    // With no dispatcher given, this runs on viewModelScope's own dispatcher
                    // (Main.immediate), after the shortcut handling finishes.
                    viewModelScope.launch {
                        addDirtyPackage(packageOperation.packageName)
                    }
                }
            }
            is PackageOperation.Changed -> handlePackageChanged(packageOperation).also {
                freeGridRepository.deleteInvalidHiddenItem(packageOperation.packageName)
                addDirtyPackage(packageOperation.packageName)
            }
            is PackageOperation.Available -> packageEventOperator.handlePackageAvailable(
                items,
                packageOperation
            ).run {
                // A null packageNames marks no package dirty.
                packageOperation.packageNames?.forEach {
                    addDirtyPackage(it)
                }
            }
            is PackageOperation.Unavailable -> packageEventOperator.handlePackageUnavailable(
                items,
                packageOperation
            ).run {
                packageOperation.packageNames?.forEach {
                    addDirtyPackage(it)
                }
            }
            is PackageOperation.Suspended -> packageEventOperator.handlePackageSuspended(
                items,
                packageOperation
            ).run {
                packageOperation.packageNames.forEach {
                    addDirtyPackage(it)
                }
            }
        }
    }

    private fun handlePackageRemoved(packageOperation: PackageOperation.Removed) {
        packageEventOperator.handlePackageRemoved(items, packageOperation) {
            if (it.isNotEmpty()) {
                info("Package removed : ${it.joinToString(transform = { item -> "${item.item}" })}")
            }
            it.forEach { item ->
                setRemoveAnimation(item)
                // The animation is set before the item leaves the observable list. Widgets also
                // drop their app widget before the repository row is deleted.
                _items.remove(item)
                if (item is FreeGridItem.Widget) {
                    deleteAppWidget(item, "package removed")
                }
                freeGridRepository.delete(item,"package removed")
            }
        }
    }

    private suspend fun handlePackageAdded(packageOperation: PackageOperation.Added) {
        packageEventOperator.handlePackageAdded(
            items,
            packageOperation,
            { appItem, removeItem ->
                if (removeItem) {
                    // Drop the promise item that the installed app replaces
                    items.find { it.id == appItem.id }?.run {
                        _items.remove(this)
                        freeGridRepository.delete(this,"remove promise item when package add")
                    }
                } else {
                    appItem.updatePromiseItem(honeyDataSource)
                }
            },
            { it.item },
            { }
        )
    }

}
