/*
 * A plain enum with no data; callers choose among its three values.
 */
package com.cyrerel.ui.common.pagereorder

/**
 * The steps of a page reorder gesture that are announced to accessibility.
 */
enum class PageReorderAction {
    START_DRAGGING,
    CHANGED_ORDER,
    DROP_PAGE
}
