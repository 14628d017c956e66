/*
 * Keeps a shortcut icon's display state. Each visual property sits in a MutableLiveData or
 * MutableStateFlow that observers can watch and update in place. The software-config bitmap and
 * the launch Intent are plain fields.
 */
package com.cyrerel.sdk.source.entity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import com.cyrerel.sdk.source.BadgeType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Generated equals and hashCode compare the holder objects, not their current values, so two items
 * built with separate default holders are never equal.
 */
data class AppShortcutItem(
    override val id: Int = -1,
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
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false),
    private val _intent: Intent
) : IconItem {
    /**
     * Starts as _intent but can be reassigned later; equals, hashCode and copy() still use
     * _intent, so a copy gets the constructor value back.
     */
    var intent: Intent = _intent
}
