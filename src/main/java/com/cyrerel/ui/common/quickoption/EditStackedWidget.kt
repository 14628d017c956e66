/*
 * Supplies the edit quick option for stacked widgets, offered only when the anchor item is a
 * stacked widget. A click runs the base handling and invokes close. If the edit check then passes,
 * it emits the anchor's item on the shared "EditStackedWidget" event from a coroutine in the given
 * scope.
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
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditStackedWidget private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope
): GlobalOption(R.drawable.widget_stack_edit_ic_edit, R.string.quick_option_edit_stacked, itemInfo, context, honeyPot) {
    companion object {
        val EDIT_STACKED_WIDGET = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                return itemInfo.isStackedWidgetItem
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return EditStackedWidget(context, itemInfo, honeyPot, honeySharedData, scope)
            }
        }
    }

    /**
     * close runs before the edit check, so it happens even when editing is refused. The emit is
     * launched rather than awaited, so onClick returns before the event is delivered, and nothing
     * is emitted if getEvent returns null.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        close.invoke()
        if (!editEnableCheckAndShow()) return
        scope.launch {
            honeySharedData.getEvent<BaseItem>("EditStackedWidget")?.emit(itemInfo.itemInfo)
        }
    }

    /**
     * Ignores the itemInfo argument; the disabled state follows isEditDisableMode alone.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean = isEditDisableMode()
}
