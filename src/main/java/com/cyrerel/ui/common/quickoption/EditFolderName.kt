/*
 * Supplies the edit-folder-name quick option. Its factory offers the option only for folder items
 * that are not app groups. A click runs the base GlobalOption handling first and then asks a
 * registered listener to switch to edit mode. That switch happens only if the listener was set
 * through setFocusCallback before the click.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope

class EditFolderName private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot
) : GlobalOption(
    R.drawable.quick_option_ic_edit_folder_name,
    R.string.quick_option_edit_folder_name,
    itemInfo,
    context,
    honeyPot
) {
    companion object {
        val EDIT_FOLDER_NAME = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // True only when both flags agree: the item is a folder and is not an app group.
                return itemInfo.isFolderItem && !itemInfo.isAppGroupItem
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return EditFolderName(context, itemInfo, honeyPot)
            }
        }
    }

    /**
     * Stays null until setFocusCallback is called; until then a click does only the base
     * GlobalOption handling.
     */
    private var mFocusCallback : EditFolderFocusChangeListener? = null

    override fun onClick(view: View) {
        super.onClick(view)
        mFocusCallback?.changeToEditMode()
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setFocusCallback(callback : EditFolderFocusChangeListener) {
        mFocusCallback = callback
    }

    interface EditFolderFocusChangeListener {
        fun changeToEditMode()
    }
}
