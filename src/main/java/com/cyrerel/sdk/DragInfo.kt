package com.cyrerel.sdk

/**
 * Class which contains information about drag items being dragged. Supports dragging multiple items
 *
 * @property dragItems List of items being dragged.
 * @property fromType Type that is being dragged from
 * @property cancelCallback Callback triggered when drag is canceled
 * @property dropCallback Callback triggered when items are dropped. Carries information
 *           about origin source and dragInfo itself (which in turn contains list of dropped items).
 *           This callback is called for entire drag-drop operation, not individual DragItem
 *           @see DragItem.dropCallback if you need to handle callback for each individual DragItem.
 */
data class DragInfo(
    val dragItems: List<DragItem>,
    val fromType: DragType,
    val cancelCallback: (Boolean) -> Unit = {},
    private val dropCallback: (DropTarget, DragInfo) -> Unit = { _, _ ->},
    val successCallback: () -> Unit = {}
) {
    /**
     * check if DragInfo is dragged from the passed type.
     * @param type Type to check against - can be a HoneyState, HoneyType, OtherType or Int.
     */
    fun from(type: Any) : Boolean {
        // Each branch calls the fromType.from overload for that type. Any other type gives false
        // instead of throwing.
        return when (type) {
            is HoneyState -> fromType.from(type)
            is HoneyType -> fromType.from(type)
            is OtherType -> fromType.from(type)
            is Int -> fromType.from(type)
            else -> false
        }
    }

    /**
     * Handles what to do when drop is called.
     * @param dropTarget Target that the drag type is being dropped
     * @param dragInfo Information about the drag item
     */
    fun doOnDrop(dropTarget: DropTarget, dragInfo: DragInfo, success: Boolean = false) {
        // success defaults to false, so successCallback runs only when a caller passes true
        // explicitly. It runs before dropCallback and the per-item callbacks.
        if (success) {
            successCallback()
        }

        // Called regardless of success. This callback is for the entire
        // drop, not individual DragItem. There is dragItem.dropCallback
        // for that
        dropCallback(dropTarget, dragInfo)

        // Every item is marked dropped even when success is false. Each item's own callback, if
        // set, runs right after it is marked.
        dragItems.forEach { item ->
            item.dropped = true

            item.dropCallback?.invoke(dropTarget, item)
        }
    }

    // Only the items and source type are printed. The callbacks are left out.
    override fun toString(): String {
        return "$dragItems, $fromType"
    }
}
