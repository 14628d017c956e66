/*
 * Holds the state of one apps-button item. Most display fields are LiveData holders that observers
 * watch, and the low-resolution icon flag is a state flow. Each instance gets its own fresh
 * holders by default.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData

import com.cyrerel.sdk.source.BadgeType

import kotlinx.coroutines.flow.MutableStateFlow

data class AppsButtonItem(
    override val id: Int = BaseItem.INVALID_ID,
    override var icon: MutableLiveData<Drawable?> = MutableLiveData(null),
    override var label: MutableLiveData<CharSequence> = MutableLiveData(null),
    override var contrastWord: MutableLiveData<CharSequence> = MutableLiveData(""),
    override var badgeCount: MutableLiveData<Int> = MutableLiveData(0),
    override var badgeType: MutableLiveData<BadgeType> = MutableLiveData(BadgeType.NONE),
    override var style: MutableLiveData<ItemStyle> = MutableLiveData(ItemStyle()),
    override var supplier: MutableLiveData<Supplier<Drawable>?> = MutableLiveData(null),
    override var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    override var drag: MutableLiveData<Boolean> = MutableLiveData(false),
    override var multiSelectMode: MutableLiveData<MultiSelectMode> = MutableLiveData(MultiSelectMode(false, false)),
    override var showMinusButton: MutableLiveData<Boolean> = MutableLiveData(false),
    override var iconBySoftwareConfig: Bitmap? = null,
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false)
) : IconItem {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it. A copied item
     * starts with the default false.
     */
    var allowToMove = false

    /**
     * Prints only the id. An item with id 5 prints "5", and a default item prints "-1".
     */
    override fun toString(): String = id.toString()
}
