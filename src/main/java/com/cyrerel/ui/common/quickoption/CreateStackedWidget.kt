/*
 * Adds a "create stack" quick option for widgets wider than one cell that were not restored with
 * the SMARTSWITCH_RESTORED state. A click closes the popup, checks edit permission, and emits a
 * ShowWidgetListData request on the "ShowWidgetList" event, passing this widget's span and an
 * instance-owned flow. The first item sent back on that flow is paired with the anchored widget
 * and emitted on the "CreateStackedWidget" event, all in the supplied scope.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ShowWidgetListData
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.sdk.source.entity.WidgetListOption
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class CreateStackedWidget private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope
) : GlobalOption(
    iconRes = R.drawable.widget_stack_ic_create_stock,
    labelRes = R.string.quick_option_create_stack,
    itemInfo = itemInfo,
    context = context,
    honeyPot = honeyPot
) {
    /**
     * This per-instance flow is handed to the widget list and collected by
     * setAddItemToStackedWidgetFlow. It has no replay, so an item emitted before that collector
     * starts is lost.
     */
    private val addItemToStackedWidgetFlow = MutableSharedFlow<BaseItem>()

    companion object {
        val CREATE_STACKED_WIDGET = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Stacked and single widgets are both rejected when their restored value matches
                // SMARTSWITCH_RESTORED, before the span check.
                if (itemInfo.itemInfo is StackedWidgetItem &&
                    (itemInfo.itemInfo as StackedWidgetItem).restored == IconState.SMARTSWITCH_RESTORED.state
                ) {
                    return false
                }
                if (itemInfo.itemInfo is WidgetItem &&
                    (itemInfo.itemInfo as WidgetItem).restored == IconState.SMARTSWITCH_RESTORED.state
                ) {
                    return false
                }
                // For example, a widget with widgetSpanX 1 is rejected, and one with 2 or more
                // passes.
                return itemInfo.isWidgetItem && itemInfo.widgetSpanX > 1
            }
            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return CreateStackedWidget(context, itemInfo, honeyPot, honeySharedData, scope)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        close()
        if (!editEnableCheckAndShow()) {
            return
        }

        // The widget list is requested for the root of this pot's parent. It is cast to HoneyPot
        // here and to Honey when emitted.
        val parentHoneyPot = honeyPot.parent?.root as HoneyPot
        createWidgetListHoney(parentHoneyPot)
    }

    private fun createWidgetListHoney(parentHoneyPot: HoneyPot) {
        scope.launch {
            // Nothing is sent if no "ShowWidgetList" event is registered.
            honeySharedData.getEvent<ShowWidgetListData>("ShowWidgetList")?.emit(
                ShowWidgetListData(
                    honey = parentHoneyPot as Honey,
                    option = WidgetListOption(
                        filterSpan = intArrayOf(
                            itemInfo.widgetSpanX,
                            itemInfo.widgetSpanY
                        ),
                        state = HomeScreen.CreateStackWidgetList,
                        addItemToStackedWidget = addItemToStackedWidgetFlow
                    )
                )
            )
        }
        // This is called right after the launch is queued, not inside it, so the collector does
        // not wait for the ShowWidgetList emit.
        setAddItemToStackedWidgetFlow(addItemToStackedWidgetFlow)
    }

    // Takes the first widget picked from the widget list and stacks it with this widget.
    private fun setAddItemToStackedWidgetFlow(itemFlow: MutableSharedFlow<BaseItem>) {
        // take(1) stops collecting after one item, so later items are ignored. The pair puts the
        // anchored widget first and the picked one second.
        itemFlow.take(1).onEach { item ->
            item ?: return@onEach
            honeySharedData.getEvent<Pair<BaseItem, BaseItem>>("CreateStackedWidget")?.emit(
                Pair(itemInfo.itemInfo, item)
            )
        }.launchIn(scope)
    }

    /**
     * Only edit-disable mode disables this option; lock state is not checked.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode()
    }
}
