/*
 * Quick option that unlocks a folder, mirroring FolderLock. Its factory requires a folder item,
 * folder lock enabled and isLocked true, so exactly one of the two options matches an enabled
 * folder item. A click sets the logging detail, runs the base handling and closes the popup, then
 * unlocks in the honey pot scope.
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
import com.cyrerel.ui.common.folderlock.FolderLockUtil
import com.cyrerel.ui.common.folderlock.Lockable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FolderUnlock private constructor(
    context: Context, itemInfo: PopupAnchorInfo, honeyPot: HoneyPot
) : GlobalOption(
    iconRes = R.drawable.quick_ic_unlock,
    labelRes = R.string.unlock,
    itemInfo, context, honeyPot
) {

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        close()
        // The unlock coroutine runs on its own after onClick returns. If itemInfo is not Lockable,
        // the ?. call skips it silently.
        honeyPot.honeyPotScope.launch { (itemInfo as? Lockable)?.unLock() }
    }

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "10"

        val FOLDER_UNLOCK = object : Factory {
            // The only difference from FolderLock's check is that isLocked must be true here.
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ) = itemInfo.isFolderItem && FolderLockUtil.isEnabled(context) && itemInfo.isLocked

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ) = FolderUnlock(context, itemInfo, honeyPot)
        }
    }

}
