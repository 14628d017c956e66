/*
 * Declares the drag-and-drop contract: reading DragInfo out of a DragEvent, storing and clearing
 * it, filtering events by HoneyType, and spotting sticker clips. The companion holds the shared
 * label and extra keys for these clips.
 */
package com.cyrerel.common.interfaces

import android.content.ClipDescription
import android.view.DragEvent
import android.view.View
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.HoneyType

interface ClipDataHelper {
    /**
     * Nullable result, so callers must handle an event that yields no DragInfo.
     */
    fun getDragInfo(event: DragEvent) : DragInfo?
    fun setDragInfo(dragInfo: DragInfo)
    fun clearDragInfo()
    /**
     * Callers that pass no type clear the WORKSPACE drag item.
     */
    fun clearDragItem(type: HoneyType = HoneyType.WORKSPACE)

    var clipDataView: View?

    fun isInterestingData(event: DragEvent, honeyType: HoneyType): Boolean
    fun isStickerItem(description: ClipDescription) : Boolean

    companion object {
        const val ADD_WIDGET_LABEL = "add_widget_from_add_item_activity"
        const val ADD_STICKER = "add_sticker"
        const val ADD_SHORTCUT_LABEL = "add_shortcut_from_add_item_activity"
        const val ADD_ICON_OTHER_WINDOW = "add_icon_other_window"
        const val ADD_SHORTCUT_EXTERNAL_LABEL = "add_shortcut_from_external_app"
        const val ADD_SHORTCUT_MULTI_ITEM = "add_shortcut_multi_item"
        const val STICKER_TYPE = "sticker_type"
        const val STICKER_DATA = "sticker_data"
        const val STICKER_FONT = "sticker_font"
        const val STICKER_FREE_CONTENT = "sticker_free_content"
        const val STICKER_CONTENT_URI = "sticker_content_uri"
        const val STICKER_MAX_SIZE = "sticker_max_size"
        const val CHECK_MAIN_ACTIVITY = "check_main_activity"
        const val USE_DRAG_INFO = "use_drag_info"
        /**
         * The only Int in this companion; every other constant here is a String key.
         */
        const val DEFAULT_SPAN_SIZE = 1
        const val CAPTURED_FILE_PATH = "captured_file_path"
    }
}
