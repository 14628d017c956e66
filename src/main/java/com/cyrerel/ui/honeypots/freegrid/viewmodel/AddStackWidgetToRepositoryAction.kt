/*
 * Suspend action that stacks a pending widget onto an existing grid item. It resolves a widget id,
 * builds a FreeGridItem.Widget, stores it in the repository, and then adds it to the stack at the
 * target's position.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.CoroutineScope

class AddStackWidgetToRepositoryAction(
    private val pendingItem: PendingItem,
    private val viewModel: FreeGridViewModel,
    private val targetItem: FreeGridItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A pending widget without an id still needs one to be allocated and bound
        val id = if (pendingItem.widgetId != -1) {
            pendingItem.widgetId
        } else {
            viewModel.allocateAndBindWidget(pendingItem.componentName, pendingItem.user)
        }
        // The page and cell (pageId, x, y) come from the target item, so the widget lands in the
        // target's slot, while the span comes from the pending item.
        val freeGridItem = FreeGridItem.Widget(
            viewModel.freeGridRepository.getNewItemId(), id, pendingItem.componentName.flattenToShortString(), pendingItem.spanX, pendingItem.spanY, targetItem.pageId, targetItem.x, targetItem.y, pendingItem.user
        )
        viewModel.freeGridRepository.insert(freeGridItem)
        // Runs after insert, so the widget is already stored when it is stacked.
        viewModel.addToStackedWidget(targetItem.pageId, targetItem.x, targetItem.y, freeGridItem)
    }
}
