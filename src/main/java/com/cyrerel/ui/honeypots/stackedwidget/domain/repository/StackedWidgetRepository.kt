/*
 * Sets out data access for one stacked widget and its children. Reads come back as Flows of
 * Outcome-wrapped ItemData, while id allocation, child counts and writes are plain calls. A
 * separate Flow reports package operations.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.repository

import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetItem
import kotlinx.coroutines.flow.Flow

interface StackedWidgetRepository {
    /**
     * get a [StackedWidgetItem]
     */
    fun get(stackedWidgetId: Int) : Flow<Outcome<ItemData>>

    /**
     * get a [StackedWidgetChildItem]
     */
    fun getChild(stackedWidgetId: Int) : Flow<Outcome<ItemData>>

    fun getNewItemId(): Int

    fun getChildCount(stackedWidgetId: Int): Int

    fun insert(item: StackedWidgetChildItem, stackedWidgetId: Int): Unit

    /**
     * The land flag defaults to false here and in updateChild.
     */
    fun update(stackedWidgetItem: StackedWidgetItem, stackedWidgetId: Int, land: Boolean = false)

    fun updateChild(item: StackedWidgetChildItem, stackedWidgetId: Int, land: Boolean = false)

    fun updateCurrentPage(currentPage: Int, stackedWidgetId: Int)

    fun delete(item: StackedWidgetChildItem, reason: String)

    val packageUpdateEvent: Flow<PackageOperation>
}
