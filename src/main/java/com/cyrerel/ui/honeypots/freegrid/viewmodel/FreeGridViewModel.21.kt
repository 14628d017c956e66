package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.view.DragEvent
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.sticker.StickerView
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FreeGridViewModel @Inject constructor(
    private val uiContext: Context,
    internal val freeGridRepository: FreeGridRepository,
    private val honeyScreenManager: HoneyScreenManager,
    private val vibratorUtil: VibratorUtil,
) : ViewModel(), LogTag {
    companion object {
        private val NOT_GUIDELINE_AREA = GuideLineOption(8, false)
        private val GUIDELINE_AREA = GuideLineOption(0, true)
        private val FROM_GUIDELINE_AREA = GuideLineOption(8, true)

        /**
         * Half width of the area around the horizontal center where the vertical guide line is shown
         */
        private const val VERTICAL_GUIDE_LINE_RANGE = 50
    }

    @Inject
    lateinit var clipDataHelper: ClipDataHelper
    private var verticalGuideLineJob: Job? = null
    private val _verticalGuideLine: MutableStateFlow<GuideLineOption>
    private val verticalGuideLine: StateFlow<GuideLineOption>
    private val _editToolShowing: MutableStateFlow<EditToolDisplay>
    private val _hasChangedSizeOfSelectedItem: MutableStateFlow<Boolean>
    private val _hasChangedRotationOfSelectedItem: MutableStateFlow<Boolean>
    private val _stickerEnabled: MutableStateFlow<Boolean>

    /* Method description
     * If at least one selected item is sizeChanged, set true
     * If at least one selected item is rotationChanged, set true
     */
    private fun onUpdateSelectedItemState(selectedStickers: List<StickerView>) {
        // Size
        _hasChangedSizeOfSelectedItem.value = selectedStickers.any {
            // The flag is true if any one selected sticker is not at its default size. An empty
            // selection gives false.
            !isDefaultSize(it)
        }

        // Rotation
        _hasChangedRotationOfSelectedItem.value = selectedStickers.any {
            // A sticker with no workspace item counts as rotated.
            val workspaceItem = getWorkspaceItem(it.id)
            workspaceItem == null || workspaceItem.angle != 0f
        }
    }

    fun onStickerAddButtonClicked() {
        info("click stickerAddButton")
        // The sticker list is not opened when the operator rejects StickerType.UNDEFINED.
        if (!(stickerOperator.isAcceptable(uiContext, StickerType.UNDEFINED))) return

        honeyScreenManager.gotoScreenWithAnimation(
            state = HomeScreen.StickerList,
            wait = true
        )
    }

    fun onAlignmentButtonClicked(type: AlignmentButton) {
        info("onAlignmentButtonClicked, type = $type")
        vibratorUtil.performHapticFeedbackBackground()
        AlignmentController.alignItems(type, selectedItems) {
            updateFreeGridProperty(infos = it)
        }
    }

    fun onFreeEditButtonClicked(type: FreeEditButton) {
        info("onFreeEditButtonClicked, type = $type")
        vibratorUtil.performHapticFeedbackBackground()
        when (type) {
            EditButton.Delete -> {
                stickerOperator.deleteSelectedItems {
                    freeEditHistoryManager.removeItems(it)
                }
            }
            EditButton.ResetSize -> {
                stickerOperator.resetSelectedItemSize()
            }
            EditButton.ResetRotation -> {
                stickerOperator.resetSelectedItemRotation()
            }
            EditButton.Undo -> {
                freeEditHistoryManager.undo {
                    // Undo and redo pass updateHistory = false. Alignment uses the default.
                    updateFreeGridProperty(
                        infos = it,
                        updateHistory = false
                    )
                }
            }
            EditButton.Redo -> {
                freeEditHistoryManager.redo {
                    updateFreeGridProperty(
                        infos = it,
                        updateHistory = false
                    )
                }
            }
            EditButton.Sticker -> {
                onStickerAddButtonClicked()
            }
            EditButton.Alignment -> {
                updateEditToolShowing(EditToolDisplay.ALIGNMENT_TOOL)
            }
        }
    }

    fun updateEditToolShowing(showing: EditToolDisplay) {
        _editToolShowing.value = showing
    }

    fun updateSticker(item: FreeGridItem.Sticker) {
        freeGridRepository.update(item)
    }

    fun onStickerClicked(view: View) {
        // While editing is locked, a popup is shown and no screen change happens.
        if (EditLockPopup.isEditLock(view.context)) {
            EditLockPopup.createAndShow(
                view.context,
                view.rootView
            )
            return
        }

        viewModelScope.launch {
            // The page id is read before leaving for the Normal screen.
            val currentPageId = dataObserver.currentPageId

            honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)

            withContext(Dispatchers.IO) {
            }

            // Goto FreeGridItemEdit
            val isSticker = stickerOperator.hasSticker(currentPageId)
            // The transition is animated only when the page holds a sticker.
            if (isSticker) {
                honeyScreenManager.gotoScreenWithAnimation(HomeScreen.FreeGridItemEdit)
            } else {
                honeyScreenManager.gotoScreen(HomeScreen.FreeGridItemEdit)
            }
        }
    }

    /**
     * The clip description is checked for null before it is handed to the helper, and only while
     * stickers are enabled.
     */
    fun isStickerContentAcceptable(event: DragEvent): Boolean =
        _stickerEnabled.value &&
                event.clipDescription != null &&
                clipDataHelper.isStickerItem(event.clipDescription)

    fun setVerticalGuideLine(dragViewInfo: DragViewInfo? = null, show: Boolean) {
        // Hiding the line, or having no drag info, cancels any pending delay and resets the value.
        if (show.not() || dragViewInfo == null) {
            verticalGuideLineJob?.cancel("show: $show, dragViewInfo: $dragViewInfo")
            _verticalGuideLine.value = NOT_GUIDELINE_AREA
            return
        }

        // The band is centred on half the layout width and is inclusive at both ends. For example,
        // a width of 1080 gives 490..590, so a drag centre of 540 or 590 is inside and 591 is
        // outside.
        val left = (cellLayoutSize.x / 2 - VERTICAL_GUIDE_LINE_RANGE)
        val right = (cellLayoutSize.x / 2 + VERTICAL_GUIDE_LINE_RANGE)
        val centerX = dragViewInfo.dragViewCenter.x
        val option = if (left <= centerX && centerX <= right) {
            GUIDELINE_AREA
        } else NOT_GUIDELINE_AREA

        if (option == NOT_GUIDELINE_AREA) {
            _verticalGuideLine.value = option
            verticalGuideLineJob?.cancel("not guideLine area")
        } else if (verticalGuideLine.value.fromGuideLine.not()) {
            _verticalGuideLine.value = option

            // After 800 ms of staying inside the band, the value switches to FROM_GUIDELINE_AREA.
            // Leaving the band first cancels this job, so the switch never happens.
            verticalGuideLineJob = (viewModelScope.launch {
                delay(800L)
                _verticalGuideLine.value = FROM_GUIDELINE_AREA
            }.apply {
                // Only cancellation and normal completion are logged. Any other failure cause
                // passes without a log line.
                invokeOnCompletion { cause ->
                    if (cause is CancellationException) {
                        info("verticalGuideLineJob cancel, ${cause.message}")
                    } else {
                        if (cause == null) info("verticalGuideLineJob complete")
                    }
                }
            })
        }
    }
}
