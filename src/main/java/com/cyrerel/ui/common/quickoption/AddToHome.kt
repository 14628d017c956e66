/*
 * Offers an "add to home" quick option for an app anchor. The ADD_TO_HOME factory decides whether
 * the option applies and builds it. A click warns about a locked item, stops when editing is not
 * allowed, or emits the item on the "AddToHome" shared event from the supplied coroutine scope.
 * The option is drawn disabled when edit-disable mode is on or the item is locked.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View
import android.widget.Toast
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddToHome private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope
) : GlobalOption(
    iconRes = R.drawable.quick_option_ic_add_to_home,
    labelRes = R.string.quick_option_add_to_home,
    itemInfo = itemInfo,
    context = context,
    honeyPot = honeyPot
) {

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "8"

        /**
         * This factory is the only way to build the option, because the constructor is private.
         * getOption forwards its arguments and ignores anchorView.
         */
        val ADD_TO_HOME = object : Factory {
            override fun isSupported(context: Context, itemInfo: PopupAnchorInfo, disableCandidateAppCache: DisableCandidateAppCache, cyreRelInfo: CyreRelInfo?): Boolean {
                // && binds tighter than ||, so the null and home-only space checks apply only to
                // search items; app list items are supported whatever cyreRelInfo is.
                return itemInfo.isAppListItem || ( itemInfo.isSearchAppItem && itemInfo.isMainLauncherApp) && cyreRelInfo != null && !cyreRelInfo.isHomeOnlySpace()
            }
            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return AddToHome(context, itemInfo, honeyPot, honeySharedData, scope)
            }
        }
    }

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // close() runs before the lock and edit checks, so it is called even when the click ends
        // in a toast or does nothing.
        close()
        if (itemInfo.isLocked) {
            showLockedAppToast()
            return
        }

        // A false result from editEnableCheckAndShow ends the click with nothing emitted.
        if (!editEnableCheckAndShow()) {
            return
        }

        scope.launch {
            // emit suspends, so it runs inside launch. If no event is registered under
            // "AddToHome", the safe call skips it. The payload is a one-element list wrapping the
            // anchor's item.
            honeySharedData.getEvent<AddToHomeSharedEventData>("AddToHome")?.emit(
                AddToHomeSharedEventData(listOf(BaseItemWithInsertInfo(itemInfo.itemInfo)))
            )
        }
    }

    /**
     * Locked items count as disabled here, yet onClick still handles them with its own toast.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode() || itemInfo.isLocked
    }

    private fun showLockedAppToast() {
        Toast.makeText(context, context.getString(R.string.folder_is_locked), Toast.LENGTH_SHORT).show()
    }
}
