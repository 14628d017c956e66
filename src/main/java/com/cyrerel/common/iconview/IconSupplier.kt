package com.cyrerel.common.iconview

import android.graphics.drawable.Drawable

import androidx.core.util.Supplier

import com.cyrerel.sdk.source.entity.IconItem

interface IconSupplier : Supplier<Drawable> {

    /**
     * update the item with the latest resource.
     */
    fun updateIcon(item: IconItem) {
        // Refresh first, so that get() below returns the new drawable and not the previous one.
        updateIcon()
        item.icon.postValue(get())
    }

    /**
     * update internal resource object with the latest resource.
     * This only updates the [IconSupplier] itself, but does not update the item information.
     */
    fun updateIcon() {}

    /**
     * clear cached data.
     */
    fun clear() {}

    fun needToGetOnDraw() = false

    fun updateIconSize(size: Int) {}

    fun dump(): String = ""
}
