/*
 * Represents a folder icon whose display state (color, label, badge, style, icon, drag and
 * selection flags) is held in LiveData and StateFlow holders that observers watch and update in
 * place. Folder operations are sent through the FolderEvent bundle: plain callbacks that owners
 * replace, plus shared flows that emitters push requests into and collectors act on. The options
 * bitmask carries flags such as the custom-color bit read by useCustomColor, and children maps
 * member icon items to Int values.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData

import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.BadgeType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * As a data class, equals and hashCode cover every constructor property, so two items holding
 * different LiveData instances with equal values are still unequal, because LiveData compares by
 * reference.
 */
data class FolderItem(
    override val id: Int,
    val color: MutableLiveData<Int>,
    var options: Int = 0,
    override var icon: MutableLiveData<Drawable?>,
    override var label: MutableLiveData<CharSequence>,
    override var contrastWord: MutableLiveData<CharSequence> = MutableLiveData(""),
    override var badgeCount: MutableLiveData<Int>,
    override var badgeType: MutableLiveData<BadgeType> = MutableLiveData(BadgeType.NUMBER),
    override var style: MutableLiveData<ItemStyle>,
    override var supplier: MutableLiveData<Supplier<Drawable>?> = MutableLiveData(null),
    override var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    override var drag: MutableLiveData<Boolean> = MutableLiveData(false),
    override var multiSelectMode: MutableLiveData<MultiSelectMode> = MutableLiveData(MultiSelectMode(false, false)),
    override var showMinusButton: MutableLiveData<Boolean> = MutableLiveData(false),
    override var iconBySoftwareConfig: Bitmap? = null,
    val profileId: Int,
    val children: MutableMap<IconItem, Int> = mutableMapOf(),
    var isLocked: MutableLiveData<Boolean> = MutableLiveData(false),
    var folderEvent: FolderEvent = FolderEvent(),
    override var spanX: Int = 1,
    override var spanY: Int = 1,
    var isAppGroup: Boolean = false,
    override var spannableStyle: SpannableStyle = SpannableStyle(),
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false),
    var refreshAppGroupDisallow: StateFlow<Boolean> = MutableStateFlow(false),
    var allowBackground: Boolean = true,
): IconItem, A11yMovableItem, SpannableIconItem {
    // Sent as the values of the Int-keyed HashMap emitted on FolderEvent.updateItemPosition.
    data class UpdateItemPosition(
        val label: String,
        val itemId: Int,
        val newRank: Int
    )

    data class HideApps(
        val hiddenType: HiddenType,
        val hiddenApps: List<ComponentKey>
    )

    // The callbacks default to no-ops, so calling them before an owner assigns them does nothing.
    // The shared flows keep no replay, so values emitted while nothing collects are lost. The
    // flows with extraBufferCapacity BUFFER_MAX_COUNT let tryEmit succeed until 64 values are
    // pending for a slow collector. The unbuffered ones make emit suspend until every collector
    // has taken the value.
    data class FolderEvent(
        var removeFolder: (Int, IconItem) -> Unit = {_, _  ->},
        var removeLockedFolder: () -> Unit = {},
        var labelChanged: (Int) -> Unit = {},
        val addItemToLastRank: MutableSharedFlow<AddItemToLastRank> = MutableSharedFlow(extraBufferCapacity = BUFFER_MAX_COUNT),
        val addItemToLastRankForLockedFolder: MutableSharedFlow<AddItemToLastRankForLockedFolder> = MutableSharedFlow(extraBufferCapacity = BUFFER_MAX_COUNT),
        val updateColor: MutableSharedFlow<FolderItem> = MutableSharedFlow(),
        val updateLabel: MutableSharedFlow<CharSequence> = MutableSharedFlow(),
        val removeItem: MutableSharedFlow<RemoveItem> = MutableSharedFlow(extraBufferCapacity = BUFFER_MAX_COUNT),
        val lockOrUnLock: MutableSharedFlow<Boolean> = MutableSharedFlow(),
        val notifyItemChanged: MutableSharedFlow<Unit> = MutableSharedFlow(),
        val changeLargeFolder: MutableSharedFlow<Boolean> = MutableSharedFlow(),
        val updateItemPosition: MutableSharedFlow<HashMap<Int, UpdateItemPosition>> = MutableSharedFlow(),
        val hideApps: MutableSharedFlow<HideApps> = MutableSharedFlow(),
        val suggestItems: MutableSharedFlow<Unit> = MutableSharedFlow(),
    )

    data class AddItemToLastRankForLockedFolder(
        val addItemAtLastForLockedFolder: () -> Unit = {},
    )

    data class RemoveItem(
        val id: Int,
        val removeDb: Boolean = false
    )

    // Only iconItem and updateIcon are required; without them set, no database insert or animation
    // is requested and the source is OTHER.
    data class AddItemToLastRank(
        val iconItem: BaseItem,
        val updateIcon: Boolean,
        val insertDb: Boolean = false,
        val addBy: AddBy = AddBy.OTHER,
        val withAnimation: Boolean = false
    )

    enum class AddBy {
        SUGGESTION,
        APP_PICKER,
        DROP,
        OTHER
    }

    // Masks bit 3 of options; for example options 9 gives 9 and 8 = 8, so this is true, while
    // options 4 gives 0, so it is false.
    val useCustomColor: Boolean
        get() = options and OPTIONS_USE_CUSTOM_COLOR != 0

    // When label holds no value this yields the text "null" rather than throwing.
    override val a11yLabel: String get() = label.value.toString()

    // Reads the current LiveData values, so any field not yet set prints as null.
    override fun toString(): String {
        return "id:$id label:${label.value} " +
                "badgeCount:${badgeCount.value}  drag:${drag.value} iconState:${iconState.value} " +
                "color:${color.value} locked:${isLocked.value}"
    }

    companion object {
        /**
         * Equals 8, the single bit tested by useCustomColor.
         */
        const val OPTIONS_USE_CUSTOM_COLOR = 1 shl 3
        const val BUFFER_MAX_COUNT = 64
    }
}
