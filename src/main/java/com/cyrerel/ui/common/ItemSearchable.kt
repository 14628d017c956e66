package com.cyrerel.ui.common

import com.cyrerel.sdk.source.entity.IconItem

/**
 * Responsible for -
 * 1. Searching an item in a grid.
 * 2. Resetting the above search.
 *
 */
interface ItemSearchable {

    /**
     * Locates an item from the grid if it exists.
     */
    fun locateApp(itemInFolder: IconItem?) {

    }

    /**
     * Resets the above location.
     */
    fun resetLocatedApp() {

    }
}
