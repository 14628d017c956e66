/*
 * Reads and writes stacked-widget records and their child widget records through HoneyDataSource,
 * and passes on package update events from the system source. The read methods return cold flows
 * that emit a start outcome, then data, and turn any exception into a failure outcome. The write
 * methods look up the stored record by id, return quietly if there is none, change it, and write
 * it back. When land is true, spans are written to the record's inversion grid position; otherwise
 * they are written to the record itself.
 */
package com.cyrerel.ui.honeypots.stackedwidget.data

import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.repository.StackedWidgetRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

@CyreRelScoped
class StackedWidgetRepositoryImpl @Inject constructor(
    private val honeyDataSource: HoneyDataSource,
    honeySystemSource: HoneySystemSource,
) : StackedWidgetRepository, LogTag {
    override val TAG: String = "StackedWidgetRepositoryImpl"

    override val packageUpdateEvent: Flow<PackageOperation> =
        honeySystemSource.packageSource.packageUpdateEvent

    /**
     * Emits start, then success carrying whatever the lookup returned, which may be null.
     */
    override fun get(stackedWidgetId: Int): Flow<Outcome<ItemData>> = flow {
        emit(Outcome.start()) // start
        val item = honeyDataSource.getHoneyData(stackedWidgetId)
        emit(Outcome.success(item))
    }.catch { throwable -> emit(Outcome.failure(throwable)) }

    /**
     * Emits one loading outcome per usable child, then a success with no value as the end marker.
     * Reading has a side effect: a child with no component is deleted from storage.
     */
    override fun getChild(stackedWidgetId: Int): Flow<Outcome<ItemData>> = flow {
        emit(Outcome.start()) // start

        val items = mutableListOf<ItemData>()
        // Only children of type WIDGET in this stack's container are considered. Records of any
        // other type are neither emitted nor deleted.
        val children =
            honeyDataSource.getHoneyData(ContainerType.STACK_WIDGET, stackedWidgetId)
                .filter { it.type == ItemType.WIDGET }

        children.forEach { data ->
            if (data.component != null) {
                items.add(data)
            } else {
                honeyDataSource.deleteItem(data, "stackedWidget child has no component")
            }
        }

        items.forEach {
            emit(Outcome.loading(it))
        }
        emit(Outcome.success())
    }.catch { throwable -> emit(Outcome.failure(throwable)) }

    /**
     * Counts every record in the container, whatever its type or component. This total can
     * therefore be larger than the number of children getChild emits.
     */
    override fun getChildCount(stackedWidgetId: Int): Int {
        return honeyDataSource.getHoneyData(ContainerType.STACK_WIDGET, stackedWidgetId).size
    }

    override fun update(
        stackedWidgetItem: StackedWidgetItem,
        stackedWidgetId: Int,
        land: Boolean
    ) {
        val stackedWidgetItemData = honeyDataSource.getHoneyData(stackedWidgetId) ?: return
        if (land) {
            // If no inversion position is stored, the landscape spans are lost, but the record is
            // still written back unchanged.
            stackedWidgetItemData.inversionGridPosition?.let {
                it.spanX = stackedWidgetItem.spanX
                it.spanY = stackedWidgetItem.spanY
            }
        } else {
            stackedWidgetItemData.spanX = stackedWidgetItem.spanX
            stackedWidgetItemData.spanY = stackedWidgetItem.spanY
        }
        honeyDataSource.updateItem(stackedWidgetItemData)
    }

    override fun updateChild(
        item: StackedWidgetChildItem,
        stackedWidgetId: Int,
        land: Boolean
    ) {
        val childrenItemData = honeyDataSource.getHoneyData(item.item.id) ?: return
        childrenItemData.rank = item.rank
        if (land) {
            childrenItemData.inversionGridPosition?.let {
                it.spanX = item.spanX
                it.spanY = item.spanY
            }
        } else {
            childrenItemData.spanX = item.spanX
            childrenItemData.spanY = item.spanY
        }
        // Setting the container here also moves a child into this stack if it was stored
        // elsewhere.
        childrenItemData.containerId = stackedWidgetId
        childrenItemData.containerType = ContainerType.STACK_WIDGET
        honeyDataSource.updateItem(childrenItemData)
    }

    override fun delete(item: StackedWidgetChildItem, reason: String) {
        val childrenItemData = honeyDataSource.getHoneyData(item.item.id) ?: return
        honeyDataSource.deleteItem(childrenItemData, "(widget in stacked widget) $reason")
    }

    override fun getNewItemId(): Int = honeyDataSource.getNewHoneyId()

    /**
     * The id is taken from the item as given; no new id is allocated here.
     */
    override fun insert(item: StackedWidgetChildItem, stackedWidgetId: Int) {

        val itemData = ItemData(
            id = item.id,
            type = ItemType.WIDGET,
            component = item.component,
            appWidgetId = item.appWidgetId,
            rank = item.rank,
            spanX = item.spanX,
            spanY = item.spanY,
            containerType = ContainerType.STACK_WIDGET,
            containerId = stackedWidgetId,
            profileId = UserHandleWrapper.getIdentifier(item.user),
        )
        honeyDataSource.insertItem(itemData)
    }


    override fun updateCurrentPage(currentPage: Int, stackedWidgetId: Int) {
        val honeyData = honeyDataSource.getHoneyData(stackedWidgetId) ?: return

        // Rank keeps the current page in its two low decimal digits. For example, rank 305 means
        // page 5.
        if (currentPage == (honeyData.rank % 100)) return

        // Keeps the upper part and swaps only the page. For example, rank 305 with page 2 gives
        // 300 + 2 = 302.
        honeyData.rank = (honeyData.rank / 100) * 100 + currentPage
        honeyDataSource.updateItem(honeyData)
    }
}
