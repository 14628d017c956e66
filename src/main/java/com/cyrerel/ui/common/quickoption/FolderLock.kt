/*
 * Quick option that locks a folder. Its factory offers it only for folder items that are not yet
 * locked, and only while folder lock is enabled. A click records a logging detail, runs the base
 * click handling and closes the popup, then locks the item in the honey pot scope. It pairs with
 * FolderUnlock, whose check differs only in requiring isLocked.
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

class FolderLock private constructor(
    context: Context, itemInfo: PopupAnchorInfo, honeyPot: HoneyPot
) : GlobalOption(
    iconRes = R.drawable.quick_ic_lock,
    labelRes = R.string.lock,
    itemInfo, context, honeyPot
) {

    override fun onClick(view: View) {
        // The logging detail is set before super.onClick runs, so it is already in place during
        // the base click handling.
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        close()
        // The lock is launched and never awaited, so onClick returns right after close(). If
        // itemInfo does not implement Lockable, the ?. call turns this into a no-op.
        honeyPot.honeyPotScope.launch { (itemInfo as? Lockable)?.lock() }
    }

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "9"

        val FOLDER_LOCK = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ) = itemInfo.isFolderItem && FolderLockUtil.isEnabled(context) && !itemInfo.isLocked

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ) = FolderLock(context, itemInfo, honeyPot)
        }
    }

}
