package com.cyrerel.ui.honeypots.freegrid.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AddWidgetMode
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.StickerEditMode
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.EditToolContainerBinding
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridWorkspacePot @Inject constructor(
    private val preferenceDataSource: PreferenceDataSource,
    private val honeySharedData: HoneySharedData,
    private val vibratorUtil: VibratorUtil,
    private var appWidgetHost: HoneyAppWidgetHost,
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver, AppTransitionListener, ConfigurationHandler, SpannableItemContainer {
    private var currentHoneyState: HoneyState? = null

    internal lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView
    private var editToolContainerBinding: EditToolContainerBinding? = null

    /**
     * If the shared event is not available, no collector is started and null is returned.
     */
    private fun setStartFreeGridItemEditingHandler(): Job? = honeySharedData.getEvent<FreeGridItemEvent>("StartFreeGridItemEditing")
        ?.onEach {
            info("StartFreeGridItemEditing, $it")
            // Edit lock is checked before anything else, so a locked home shows the popup and
            // never changes screen.
            if (EditLockPopup.isEditLock(context.getHomeContext())) {
                info("block start itemEditing as EditLock is on, ${it.itemView}")
                EditLockPopup.createAndShow(context.getHomeContext(), view.rootView)
                return@onEach
            }

            val itemView = it.itemView
            if (itemView is SearchableView) {
                // The view can outlive its workspace item, so editing starts only if the model
                // still has an item with this id.
                if (freeGridViewModel.getWorkspaceItem(itemView.itemId) == null) {
                    info("block start itemEditing as the item does not exist, ${itemView.itemId}")
                    return@onEach
                }

                honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
                vibratorUtil.performHapticFeedbackBackground()
                stickerOperator.setEditMode(context, true, itemView = itemView)
                freeGridFastRecyclerView.setStickerToMoveManually()
            } else {
                info("block start itemEditing as the view is not SearchableView, ${it.itemView}")
            }
        }?.launchIn(honeyPotScope)

    internal fun widgetConfigActivityStater(allocatedWidgetId: Int, isStackedWidget: Boolean, span: Point) =
        appWidgetHost.startConfigActivityIfNeeded(context.getHomeContext() as Activity, allocatedWidgetId, if (isStackedWidget) 15 else 5)

    internal fun shortcutConfigActivityStarter(intent: Intent) {
        (context.getHomeContext() as Activity).startActivityForResult(intent, 1)
    }

    /**
     * If no honey has this id, nothing is updated and null is returned.
     */
    internal fun updateStackedWidgetHoney(itemId: Int, list: List<Any>) =
        getHoneys().find { honey -> (honey as? HoneyPot)?.honeyData?.id == itemId }?.updateData(HoneyData(data = list))

    /**
     * Null when no honey matches or it has no bundle data.
     */
    internal fun getStackedWidgetChildPackages(stackedWidgetId: Int) = getHoneys().find { (it as? HoneyPot)?.honeyData?.id == stackedWidgetId }?.data?.bundleData?.getStringArrayList("childrenComponent")

    /**
     * Accessibility is updated only when the transition completes, not on every intermediate
     * progress value.
     */
    override fun changeState(honeyState: HoneyState, progress: Float) {
        freeGridViewModel.modeProgress(honeyState, currentHoneyState, progress)
        getHoneys().forEach {
            it.changeState(honeyState, progress)
        }
        if (progress == 1f) {
            freeGridFastRecyclerView.updateAccessibility(honeyState)
        }
    }

    override fun doOnStateChangeStart(
        honeyState: HoneyState,
        globalDuration: Long,
        isReapplyState: Boolean
    ) {
        // Until the first page is loaded, the honeys may not be ready, so the base state change is
        // replayed when the load flag turns true.
        if (freeGridViewModel.firstPageLoaded.value.not()) {
            changeHoneysStateAfterFirstPageLoad(honeyState, globalDuration, isReapplyState)
        }
        super.doOnStateChangeStart(honeyState, globalDuration, isReapplyState)
        pageReorder.notifyStateChange(honeyState)
        freeGridViewModel.startStateChange(honeyState)
        inflateAndAddViewBasedOnState(honeyState)
        updateAccessibility(honeyState)
        alignPagedViewScrollIfNeeded(honeyState, isReapplyState)
        updatePageIndicator(honeyState)
        cancelScrollableHoneyScroll()
        updateStackedWidgetPageIndicator(honeyState)
        updateSyncOnGuideVisibility(honeyState)
        updateSticker(honeyState, isReapplyState)
    }

    private fun inflateAndAddViewBasedOnState(honeyState: HoneyState) {
        // The edit tool container is inflated once, on the first entry to item edit, and kept
        // afterwards. If the root view has no ViewGroup parent yet, nothing is inflated and the
        // next entry tries again.
        if (honeyState == HomeScreen.FreeGridItemEdit) {
            val parent = rootView?.parent as? ViewGroup
            if (editToolContainerBinding == null)
                parent?.let {
                    // It is inflated without attaching so the binding can be set up before it is
                    // added to the parent.
                    editToolContainerBinding = DataBindingUtil.inflate<EditToolContainerBinding>(
                        layoutInflater, R.layout.edit_tool_container, it, false
                    )
                    editToolContainerBinding?.run {
                        lifecycleOwner = this@FreeGridWorkspacePot
                        viewModel = freeGridViewModel
                        parent.addView(root)
                    }
                }
        }
    }

    // Replays the base state change on the honeys once the first page has loaded.
    private fun changeHoneysStateAfterFirstPageLoad(
        honeyState: HoneyState,
        globalDuration: Long,
        isReapplyState: Boolean
    ): Job = freeGridViewModel.firstPageLoaded.onEach {
        // The flag is collected as a flow, so false emissions are ignored and the replay runs on
        // each true emission.
        if (it) {
            // The replay jumps straight to the end state: start, then progress 1f on every honey,
            // then end, with no intermediate progress.
            super.doOnStateChangeStart(honeyState, globalDuration, isReapplyState)
            getHoneys().forEach {
                it.changeState(honeyState, 1f)
            }
            super.doOnStateChangeEnd(honeyState)
        }
    }.launchIn(honeyPotScope)

    private fun updateAccessibility(state: HoneyState) {
        info("updateAccessibility, state=$state")
        updateChildFocus(isOpenQuickOption = state is AddWidgetMode)
    }

    private fun resetFastRecyclerViewScrollIfNeeded() {
        if (freeGridFastRecyclerView.enableLoopPage) {
            freeGridFastRecyclerView.resetScroll()
        }
    }

    private fun updateSticker(
        honeyState: HoneyState,
        isReapplyState: Boolean
    ) {
        val stickerFeature = preferenceDataSource.homeUp.sticker.value
        if (!stickerFeature.enabled) return

        // Reapplying a sticker edit state leaves it for Normal instead of entering edit mode
        // again.
        if (isReapplyState && honeyState is StickerEditMode) {
            honeyScreenManager.gotoScreen(HomeScreen.Normal)
            return
        }

        // Icons are disabled while sticker edit is active and enabled again when sticker edit ends
        // in Normal.
        if (isStickerDone(honeyState) || isStickerEdit(honeyState)) {
            getHoneys().forEach { it.view.let { view ->
                if(view is IconView) {
                    view.view.isEnabled = !isStickerEdit(honeyState)
                }
            } }
        }
        info("updateSticker isStickerEdit=${isStickerEdit(honeyState)}, isStickerDone: ${isStickerDone(honeyState)}")
        animateSticker(honeyState)
    }

    private fun animateSticker(honeyState: HoneyState) {
        val stickerOperator = StickerOperator.getInstance()
        // In Select all stickers fade to 0 and home items return to full alpha; leaving Select for
        // Normal or Drag animates only the current page's stickers.
        if (honeyState == HomeScreen.Select) {
            stickerOperator.animateAllStickers(0f)
            freeGridFastRecyclerView.resetAllHomeItemsAlpha(1f)
        } else if (currentHoneyState == HomeScreen.Select && (honeyState == HomeScreen.Normal || honeyState == HomeScreen.Drag)) {
            freeGridFastRecyclerView.animateCurrentPageSticker()
        }
    }

    private fun isStickerEdit(honeyState: HoneyState) =
        (honeyState is StickerEditMode)

    /**
     * True only for a change from a sticker edit mode to Normal.
     */
    private fun isStickerDone(honeyState: HoneyState) =
        (currentHoneyState is StickerEditMode && honeyState == HomeScreen.Normal)
}
