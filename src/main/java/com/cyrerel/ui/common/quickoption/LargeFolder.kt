/*
 * Builds the quick-option popup entry that switches a workspace folder between its default 1x1
 * span and a larger span. The factory accepts only spannable folders on the workspace and picks
 * the shrink or enlarge label and icon from the folder's span when the option is created. On click
 * the option logs the direction, closes the popup and, if editing is allowed, emits the opposite
 * large state on the folder's event flow from the honey pot scope. The span is read again at click
 * time, so the emitted value follows the folder's state then.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LargeFolder private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int
) : GlobalOption(iconRes, labelRes, itemInfo, context, honeyPot) {

    override fun onClick(view: View) {
        // Turning off clickability first means further taps on this view are not handled as clicks
        // while the popup closes.
        view.isClickable = false

        setSaLoggingDetail(
            if (isLargeFolder(itemInfo.itemInfo)) {
                // a large folder gets shrunk by this option
                SA_LOGGING_DETAIL_VALUE_SHRINK
            } else {
                SA_LOGGING_DETAIL_VALUE_ENLARGE
            }
        )
        super.onClick(view)
        close()

        // Logging and closing happen before this check, so they still occur when editing is
        // refused and no event is emitted.
        if (!editEnableCheckAndShow()) {
            return
        }

        // emit is suspending, so it runs in a coroutine on the honey pot's scope rather than in
        // the click handler.
        honeyPot.honeyPotScope.launch {
            emitChangeFolderEvent()
        }
    }

    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        // The passed anchor is ignored; the option is disabled whenever edit-disable mode is on.
        return isEditDisableMode()
    }

    private suspend fun emitChangeFolderEvent() {
        // Anchors that are not folders return here without emitting anything.
        val folderItem = itemInfo.itemInfo as? FolderItem ?: return

        // The emitted value is the target state: true asks to enlarge a folder that is now 1x1,
        // false asks to shrink a larger one.
        folderItem.folderEvent.changeLargeFolder.emit(
            !isLargeFolder(folderItem)
        )
    }

    companion object {
        /**
         * Stands in for both spans when the item is not a SpannableItem, so such items count as
         * not large.
         */
        private const val DEFAULT_SPAN = 1
        private const val SA_LOGGING_DETAIL_VALUE_ENLARGE = "15"
        private const val SA_LOGGING_DETAIL_VALUE_SHRINK = "16"

        val LARGE_FOLDER = object : GlobalOption.Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // All three conditions must hold; a workspace folder that is not a SpannableItem
                // gets no span option.
                return itemInfo.isWorkspaceItem &&
                        itemInfo.isFolderItem &&
                        // Folder span is supported only for SpannableItems.
                        itemInfo.itemInfo is SpannableItem
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                // The label and icon are fixed here; the click handler checks the span again
                // rather than relying on this choice.
                val isLargeFolder = isLargeFolder(itemInfo.itemInfo)
                val labelRes =
                    if (isLargeFolder) R.string.shrink
                    else R.string.enlarge
                val iconRes =
                    if (isLargeFolder) R.drawable.shrink
                    else R.drawable.enlarge
                return LargeFolder(
                    context = context,
                    itemInfo = itemInfo,
                    honeyPot = honeyPot,
                    iconRes = iconRes,
                    labelRes = labelRes
                )
            }
        }

        fun isLargeFolder(itemInfo: BaseItem): Boolean {
            // For example, a 2x1 folder gives spanX 2 and spanY 1, which is large, while 1x1 or a
            // non-spannable item gives 1 and 1, which is not; spans of 0 also count as not large.
            val spanX = (itemInfo as? SpannableItem)?.spanX ?: DEFAULT_SPAN
            val spanY = (itemInfo as? SpannableItem)?.spanY ?: DEFAULT_SPAN
            // iff the span is default (1x1), it's not a large folder
            return !(spanX <= 1 && spanY <= 1)
        }
    }
}
