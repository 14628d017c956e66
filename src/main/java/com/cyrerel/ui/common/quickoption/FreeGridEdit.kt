/*
 * Quick option that starts free-grid editing of the item under the popup. A click closes the
 * popup, and if editEnableCheckAndShow() allows it and an anchor view exists, a FreeGridItemEvent
 * carrying that view is emitted on the shared "StartFreeGridItemEditing" event. The view comes
 * from the factory's anchorView and the flow from HoneySharedData, so whatever listens to that
 * event does the editing itself. Whether the option is shown as disabled depends only on
 * isEditDisableMode().
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FreeGridEdit private constructor(
    context: Context,
    private val itemView: View?,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData
) : GlobalOption(
    R.drawable.free_edit_icon,
    R.string.free_edit,
    itemInfo, context, honeyPot
), LogTag {

    /**
     * This tag comes from the class's simple name and is used by the info() logging in
     * startItemEditing.
     */
    override val TAG: String = FreeGridEdit::class.java.simpleName

    override fun onClick(view: View) {
        super.onClick(view)
        close()
        // If itemView is null (no anchor view was given to the factory), editing is skipped even
        // when the check passes.
        if (editEnableCheckAndShow()) {
            itemView?.run {
                startItemEditing(this)
            }
        }
    }

    /**
     * Runs in the view's own scope. If no flow is registered under the key, getEvent yields null
     * and nothing is emitted.
     */
    private fun startItemEditing(view: View) = view.viewScope.launch {
        info("startItemEditing from quickOption, view = $view")
        val startFreeGridEditingFlow = honeySharedData.getEvent<FreeGridItemEvent>("StartFreeGridItemEditing")
        startFreeGridEditingFlow?.emit(FreeGridItemEvent(view))
    }

    /**
     * The itemInfo argument is ignored; the result depends only on the current edit-disable mode.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode()
    }

    companion object {
        val FREE_GRID_EDIT = object : Factory {
            // Offered for workspace items, except sticker items.
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ) = itemInfo.isWorkspaceItem && !itemInfo.isStickerItem

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope,
            ) = FreeGridEdit(context, anchorView, itemInfo, honeyPot, honeySharedData)
        }
    }
}
