/*
 * Declares an item whose display state (icon, label, badge, drag, style, selection mode) lives in
 * mutable LiveData holders that views can observe, plus a StateFlow flag for low-res icons.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData

import com.cyrerel.sdk.source.BadgeType

import kotlinx.coroutines.flow.MutableStateFlow

interface IconItem : BaseItem {
    var icon: MutableLiveData<Drawable?>
    var label: MutableLiveData<CharSequence>
    var contrastWord: MutableLiveData<CharSequence>
    var badgeType: MutableLiveData<BadgeType>
    var badgeCount: MutableLiveData<Int>
    var drag: MutableLiveData<Boolean>
    var style: MutableLiveData<ItemStyle>
    var iconState: MutableLiveData<IconState>
    var multiSelectMode: MutableLiveData<MultiSelectMode>
    var showMinusButton: MutableLiveData<Boolean>
    var supplier: MutableLiveData<Supplier<Drawable>?>
    var iconBySoftwareConfig: Bitmap?
    fun copyDeep(): IconItem? {
        return null
    }
    var lowResIcon: MutableStateFlow<Boolean>

    /**
     * Recomputed from iconState's current value on each read: true only for the two suspended
     * states, false for null or any other state.
     */
    val isSuspended: Boolean
        get() {
            val iconState = iconState.value
            return iconState == IconState.APP_TIMER_SUSPENDED || iconState == IconState.APP_SUSPENDED
        }
}
