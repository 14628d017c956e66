/*
 * A quick-option popup entry for app-list application items whose icon state is a restore state or
 * a deny state. When clicked, it closes the popup and emits the item on the shared "RemoveFromApp"
 * event. The constructor is private, so the companion's factory object both decides support and
 * builds instances. The emission goes through HoneySharedData inside the coroutine scope passed to
 * getOption.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * GlobalOption that emits a remove event for a restored or denied [AppItem] in the app list
 */
class RemoveFromApp private constructor(
    context: Context, itemInfo: PopupAnchorInfo, honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData, private val scope: CoroutineScope
) : GlobalOption(R.drawable.quick_option_ic_remove,
    R.string.quick_option_remove_denylist_shortcut, itemInfo, context, honeyPot) {
    companion object {
        /**
         * The only way to get an instance, since the constructor is private.
         */
        val REMOVE_FROM_APP = object : GlobalOption.Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                if (itemInfo.isAppListItem && itemInfo.isApplicationItem) {
                    // The cast relies on isApplicationItem. A null icon state fails all three
                    // tests and returns false, and the null check keeps null away from
                    // isDenyIconState.
                    val item = (itemInfo.itemInfo as AppItem)
                    val state = item.iconState.value
                    return state == IconState.SMARTSWITCH_RESTORED
                            || state == IconState.SCLOUD_RESTORED
                            || (state != null && IconState.isDenyIconState(state))
                }
                return false
            }
            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption = RemoveFromApp(context, itemInfo, honeyPot, honeySharedData, scope)
        }
    }
    override fun onClick(v: View) {
        super.onClick(v)
        // close runs before the emission, so the popup is dismissed first. If no event is
        // registered under "RemoveFromApp", the ?. call skips the emit.
        scope.launch{
            close.invoke()
            honeySharedData.getEvent<BaseItem>("RemoveFromApp")?.emit(itemInfo.itemInfo)
        }
    }
}
