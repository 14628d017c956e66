/*
 * Turns Android drag events into the launcher's DragInfo for workspace, hotseat and folder drops:
 * it first decides whether an event is worth accepting, then builds the drag items for it.
 * isInterestingData filters events by HoneyType and by clip description labels and extras.
 * getDragInfo tries, in order, an in-process DragInfo, a pending widget, a stored clipDataInfo set
 * through setDragInfo, shortcut items built from clip intents, and finally an EmptyItem
 * placeholder. Shortcut items collect in shortcutItems and are reused until clearDragItem empties
 * the list. Drop callbacks accept or clear the pending pin request held by PinItemRequestHolder.
 */
package com.cyrerel.common.drag

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.os.UserHandle
import android.view.DragEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.R
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.iconview.IconViewCreator
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.semGetItems
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.EmptyItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@CyreRelScoped
class ClipDataHelperImpl @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val shortcutDataSource: ShortcutDataSource,
    private val honeyDataSource: HoneyDataSource,
    private val pinItemRequestHolder: PinItemRequestHolder,
    private val iconViewCreator: IconViewCreator,
    private val preferenceDataSource: PreferenceDataSource
) : ClipDataHelper, LogTag {
    override val TAG = "ClipDataHelper"
    /**
     * View attached to every DragItem built here; clearDragInfo resets it to null.
     */
    override var clipDataView: View? = null
    /**
     * Set by setDragInfo, and returned by getDragInfo only when the clip extras carry
     * use_drag_info set to true.
     */
    private var clipDataInfo: DragInfo? = null
    /**
     * Filled on the first getDragInfo call that has clip data, then reused while non-empty so that
     * intents are not resolved again; clearDragItem empties it.
     */
    private val shortcutItems = mutableListOf<DragItem>()

    /**
     * Rejects the drag first when the clip says check_main_activity is false. WORKSPACE accepts
     * any local DragInfo, shortcut clip, widget label, other-window icon or sticker. HOTSEAT and
     * FOLDER accept only a first item that is an IconItem or a pending shortcut, or else a
     * shortcut or other-window clip. Every other type returns false.
     */
    override fun isInterestingData(event: DragEvent, honeyType: HoneyType): Boolean {
        when (honeyType) {
            HoneyType.WORKSPACE -> {
                if(!isMainActivity(event)) {
                    info { "Icon is not main activity" }
                    return false
                }
                if (event.localState is DragInfo) {
                    return true
                } else if (event.clipDescription != null) {
                    if (isShortcutLabel(event.clipDescription)) {
                        return true
                    } else if ("add_widget_from_add_item_activity" == event.clipDescription.label) {
                        return true
                    } else if (isOtherWindowIcon(event.clipDescription.extras)) {
                        return true
                    } else if (isStickerItem(event.clipDescription)) {
                        return true
                    }
                }
            }
            HoneyType.HOTSEAT, HoneyType.FOLDER -> {
                if(!isMainActivity(event)) {
                    info { "Icon is not main activity" }
                    return false
                }
                (event.localState as? DragInfo)?.let { localInfo ->
                    info { "isInterestingData local: ${localInfo.dragItems[0].item}" }
                    // Only the lead drag item decides, so a multi-item drag is judged by
                    // dragItems[0] alone.
                    if(localInfo.dragItems[0].item is IconItem || isPendingShortcutItem(localInfo.dragItems[0].item)) {
                        return true
                    }
                } ?: kotlin.run {
                    event.clipDescription?.let {
                        info { "isInterestingData clip: ${it.label}" }
                        if(isShortcutLabel(it)) {
                            return true
                        }
                        else if(isOtherWindowIcon(it.extras)) {
                            return true
                        }
                    }
                }
            } else -> {
                return false
            }
        }

        return false
    }

    /**
     * A missing description, missing extras or missing key all count as a main activity, so only
     * an explicit false rejects the drag.
     */
    private fun isMainActivity(event: DragEvent): Boolean {
        return event.clipDescription?.extras?.getBoolean(
            "check_main_activity", true
        ) ?: true
    }

    private fun isPendingShortcutItem(item: BaseItem): Boolean {
        return item is PendingItem && item.isShortcut
    }

    override fun getDragInfo(event: DragEvent): DragInfo? {
        (event.localState as? DragInfo)?.let {
            return it
        }
        event.clipDescription?.let {
            // The widget branch needs at least one MIME type, and the first one selects the
            // PendingItem.
            if ("add_widget_from_add_item_activity" == event.clipDescription.label
                && event.clipDescription.mimeTypeCount > 0
            ) {
                val mimeType = event.clipDescription.getMimeType(0)
                return makePendingItem(mimeType)
            } else {
                if (it.extras?.getBoolean("use_drag_info") == true && clipDataInfo != null) {
                    return clipDataInfo!!
                }
            }
        }
        // This branch returns even when makeShortcutDragInfo gives null, so makeEmptyItem is
        // reached only when clipData is null.
        event.clipData?.let {
            if (shortcutItems.isEmpty()) {
                var maxItemCount = 0
                // With the multi flag set, the toast is shown and only the first shortcut intent
                // is kept: with three intents, the first builds an item and raises maxItemCount to
                // 1, and the other two fail the maxItemCountPerOp check.
                val isMultiShortcut = it.description?.extras?.getBoolean("add_shortcut_multi_item", false)
                    ?: false
                if (isMultiShortcut) {
                    showMultiShortcutFailToast()
                }
                val maxItemCountPerOp = 1

                semGetItems(it)?.forEach { clipItem ->
                    val intent = clipItem.intent
                    if (intent != null) {
                        event.clipDescription?.let { clipDescription ->
                            if (isShortcutLabel(clipDescription) && (!isMultiShortcut || maxItemCount < maxItemCountPerOp)) {
                                makeShortcutItem(intent, clipDescription)
                                maxItemCount++
                            }
                        }
                    }
                }
            }
            return makeShortcutDragInfo()
        }
        return makeEmptyItem(event)
    }

    /**
     * Leaves shortcutItems untouched; clearDragItem empties that list.
     */
    override fun clearDragInfo() {
        info { "clearDragInfo" }
        clipDataView = null
        clipDataInfo = null
    }

    override fun setDragInfo(dragInfo: DragInfo) {
        clipDataInfo = dragInfo
    }

    /**
     * Returns null when PendingItem.getItem knows no item for the MIME type, and getDragInfo
     * passes that null on. The callbacks tie the widget pin request to the drop outcome.
     */
    private fun makePendingItem(mimeType: String): DragInfo? {
        return PendingItem.getItem(mimeType)?.let {
            it.widgetFromAddItemActivity = true
            return DragInfo(
                dragItems = listOf(
                    DragItem(
                        view = clipDataView,
                        item = it,
                    )
                ),
                fromType = DragType(fromElse = OtherType.ADD_ITEM),
                cancelCallback = this::cancelCallBack,
                dropCallback = this::successCallBack
            )
        }
    }

    /**
     * The stored info is dropped when its first item comes from the given type or from FOLDER, or
     * when from() returns null. The shortcut cache is cleared in every case.
     */
    override fun clearDragItem(type: HoneyType) {
        clipDataInfo?.let {
            if (it.dragItems[0].from(type) == true || it.dragItems[0].from(HoneyType.FOLDER) == true || it.dragItems[0].from(type) == null) clipDataInfo = null
        }
        shortcutItems.clear()
    }

    /**
     * Clears the pending request on every cancel, whatever itemMoved says.
     */
    internal fun cancelCallBack(itemMoved: Boolean) {
        info { "Pin Item drop cancelled" }
        pinItemRequestHolder.clearRequest()
    }

    /**
     * A widgetId of -1 means no widget was bound, so the request is only cleared. Otherwise the id
     * is handed back under appWidgetId before clearing.
     */
    internal fun successCallBack(@Suppress("unused") dropTarget: DropTarget, dragInfo: DragInfo) {
        (dragInfo.dragItems[0].item as? PendingItem)?.let {
            if (it.widgetId != -1) {
                info { "Pin Widget drop success with widget id ${it.widgetId}" }
                pinItemRequestHolder.acceptRequest(Bundle().apply {
                    putInt("appWidgetId", it.widgetId)
                })
            }
        }
        pinItemRequestHolder.clearRequest()
    }

    /**
     * Clips flagged add_shortcut_from_external_app carry a pin request, while the others are
     * resolved as shortcut keys. An item that cannot be built is skipped without notice.
     */
    private fun makeShortcutItem(intent: Intent, description: ClipDescription) {
        val item: ShortcutItem? =
            if (isExternalShortcutLabel(description.extras)) {
                createShortcutItemFromPinItemRequest(intent)
            } else {
                createShortcutItemFromAddItemActivity(intent)
            }
        if (item != null) {
            shortcutItems.add(
                DragItem(
                    view = clipDataView,
                    item = item,
                    fromType = DragType(fromElse = OtherType.ADD_ITEM),
                )
            )
        }
    }

    private fun makeShortcutDragInfo(): DragInfo? {
        info { "makeShortcutDragInfo size=${shortcutItems.size}" }
        // An empty list yields null instead of a DragInfo with no items.
        val items = shortcutItems.ifEmpty { null } ?: return null

        // dropCallback clears the pin request, while successCallback accepts it with no extras.
        return DragInfo(
            dragItems = items,
            fromType = DragType(fromElse = OtherType.ADD_ITEM),
            dropCallback = { _, _ ->
                pinItemRequestHolder.clearRequest()
            },
            successCallback = {
                pinItemRequestHolder.acceptRequest()
            }
        )
    }

    /**
     * Returns null when the intent holds no pin request or the request is not a valid shortcut
     * request. Otherwise the shortcut is registered both as known and as pending, the request is
     * accepted, and the item is then built from the shortcut's intent and user.
     */
    private fun createShortcutItemFromPinItemRequest(intent: Intent): ShortcutItem? {
        val request =
            intent.getParcelableExtra(
                LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                LauncherApps.PinItemRequest::class.java
            ) as? LauncherApps.PinItemRequest
                ?: return null

        val pinRequestShortcut = getShortcutInfo(request) ?: return null
        val shortcutIntent = ShortcutKey.getIntent(pinRequestShortcut)
        val user = pinRequestShortcut.userHandle

        shortcutDataSource.addShortcutInfo(pinRequestShortcut)
        shortcutDataSource.addPendingShortcutInfo(pinRequestShortcut)
        request.accept()
        val shortcutItem = createShortcutItem(pinRequestShortcut, shortcutIntent, user)

        val iconView = iconViewCreator.create(applicationContext, null)
        iconView.icon = shortcutItem.icon.value!!
        iconView.view
        return shortcutItem

    }

    /**
     * Null unless the request is of shortcut type and still valid.
     */
    private fun getShortcutInfo(pinRequest: LauncherApps.PinItemRequest): ShortcutInfo? {
        return if (pinRequest.requestType == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT
            && pinRequest.isValid
        ) {
            pinRequest
        } else {
            null
        }?.shortcutInfo
    }

    /**
     * Each call takes a fresh id from getNewHoneyId, asserts that the shortcut icon is non-null,
     * and stores the intent as a URI string built with flags 0.
     */
    private fun createShortcutItem(
        shortcutInfo: ShortcutInfo,
        intent: Intent,
        userHandle: UserHandle
    ): ShortcutItem {
        val resources = applicationContext.resources

        val icon: Bitmap = shortcutDataSource.getShortcutIcon(shortcutInfo)!!
        val iconBitmapDrawable = BitmapDrawable(resources, icon)

        val id = honeyDataSource.getNewHoneyId()
        return ShortcutItem(
            id = id,
            icon = MutableLiveData(iconBitmapDrawable),
            label = MutableLiveData(shortcutInfo.shortLabel),
            _intent = intent.toUri(0),
            user = userHandle,
            bundle = shortcutInfo.extras
        )
    }

    /**
     * The user comes from the userid extra and defaults to the current user. The result is null
     * when no shortcut key can be made or no ShortcutInfo matches it.
     */
    private fun createShortcutItemFromAddItemActivity(intent: Intent): ShortcutItem? {
        val user = UserHandleWrapper.getUserHandle(
            intent.getIntExtra("userid", UserHandleWrapper.getMyUserId())
        )
        return ShortcutKey.getShortcutKey(intent, user)?.let { shortcutKey ->
            shortcutDataSource.getShortcutInfo(shortcutKey)?.let { shortcutInfo ->
                createShortcutItem(shortcutInfo, intent, user)
            }
        }
    }

    /**
     * A 1x1 EmptyItem placeholder lets a shortcut or other-window drag with no clip data still
     * produce a DragInfo; any other clip gives null.
     */
    private fun makeEmptyItem(event: DragEvent): DragInfo? {
        event.clipDescription?.let {
            if (isShortcutLabel(it) || isOtherWindowIcon(it.extras)) {
                return DragInfo(
                    dragItems = listOf(
                        DragItem(
                            view = clipDataView,
                            item = EmptyItem(spanX = 1, spanY = 1)
                        )
                    ),
                    fromType = DragType(fromElse = OtherType.ADD_ITEM)
                )
            }
        }
        return null
    }

    /**
     * A clip counts as a shortcut when it has the add-item-activity label or carries the
     * external-app flag.
     */
    private fun isShortcutLabel(description: ClipDescription): Boolean {
        return "add_shortcut_from_add_item_activity" == description.label
                || isExternalShortcutLabel(description.extras)
    }

    private fun isExternalShortcutLabel(extra: PersistableBundle?): Boolean {
        return extra?.getBoolean("add_shortcut_from_external_app") ?: false
    }

    private fun isOtherWindowIcon(extra: PersistableBundle?): Boolean =
        extra?.getBoolean("add_icon_other_window") ?: false

    /**
     * Needs the sticker preference enabled and extras holding either captured_file_path or
     * add_sticker.
     */
    override fun isStickerItem(description: ClipDescription): Boolean {
        val sticker = preferenceDataSource.homeUp.sticker.value
        return sticker.enabled &&
            description.extras != null && (description.extras.containsKey("captured_file_path")
                || description.extras.containsKey("add_sticker"))
    }

    /**
     * The message is formatted with 1, the same limit as maxItemCountPerOp in getDragInfo.
     */
    private fun showMultiShortcutFailToast() {
        val message =
            String.format(
                applicationContext.resources.getString(R.string.cant_add_more_than_one_shortcut),
                1
            )
        info {"Trying to add multi drag items. this drop operation will be skipped."}
        Toast.makeText(
            applicationContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
