package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Trace
import android.util.Size
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.model.FolderStyle
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditToolDisplay
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.sticker.StickerView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject
import kotlin.math.roundToInt

class FreeGridViewModel @Inject constructor(
    private val context: Context,
    private val honeySharedData: HoneySharedData,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val gridGuideLine: GridGuideLine,
    private val itemMoveRecord: ItemMoveRecord,
) : ViewModel(), LogTag {

    @Inject
    lateinit var clipDataHelper: ClipDataHelper
    @Inject
    lateinit var folderStyle: FolderStyle
    @Inject
    lateinit var pageReorder: PageReorder
    @Inject
    lateinit var payHandler: SPayHandler

    private val _items = ObservableArrayList<FreeGridItem>()

    private var loadingPage = 0

    private val pendedLoadTasks = mutableListOf<Outcome<FreeGridItem>>()

    var stickerEnabled: StateFlow<Boolean> = MutableStateFlow(false)

    var boostUpdateAppWidgetOptions = false

    var configWaitingItem: PendingItem? = null

    var configTargetItem: FreeGridItem? = null

    val configItemPageId: Int?
        get() = configWaitingItem?.pageId

    var isPreview = false

    var pendingWidgetDropped = false

    var stateChanging = false

    val droppedItems: ObservableList<FreeGridItem> = ObservableArrayList()

    val editGuideVisibility: LiveData<Int> = MutableLiveData(View.GONE)

    private val horizontalLineVisibility: LiveData<Int> = MutableLiveData(View.INVISIBLE)
    private val verticalLineVisibility: LiveData<Int> = MutableLiveData(View.INVISIBLE)
    private val verticalLineStartPadding: LiveData<Int> =
        MutableLiveData(0)

    val horizontalGuideLine: StateFlow<GuideLineOption> = combine(
        gridGuideLine.verticalLineX, horizontalLineVisibility.asFlow()
    ) { positionX, visibility ->
        GuideLineOption(visible = visibility, position = positionX ?: 0)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), GuideLineOption())

    val verticalGuideLine: StateFlow<GuideLineOption> = combine(
        gridGuideLine.horizontalLineY, verticalLineVisibility.asFlow(),
        verticalLineStartPadding.asFlow()
    ) { positionY, visibility, startPadding ->
        GuideLineOption(visible = visibility, position = positionY ?: 0, startPadding = startPadding ?: 0)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), GuideLineOption())

    private val sideGuideLineWidth =
        honeySharedData.getState<Int>(DisplayNarrowWidth)?.map { width ->
            width == null || width > context.resources.getDimension(R.dimen.edit_guideline_side_width)
        }?.map { visible ->
            if (visible == true) R.dimen.edit_guideline_side_width else R.dimen.no_dimen
        }
    /**
     * Without a shared DisplayNarrowWidth state, the side width is always used.
     */
    val sideGuideLine: StateFlow<Int> = sideGuideLineWidth?.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), R.dimen.edit_guideline_side_width
    ) ?: MutableStateFlow(R.dimen.edit_guideline_side_width)

    val freeGridItemEditAlpha: StateFlow<Float> =
        honeySharedData.getState<Float>(FreeGridItemEditAlpha)
            ?.filterNotNull()
            ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1f)
            ?: MutableStateFlow(1f)

    val editToolShowing: StateFlow<EditToolDisplay> = MutableStateFlow(EditToolDisplay.ALL)
    val selectedItemCount: StateFlow<Int> = MutableStateFlow(0)
    val hasChangedSizeOfSelectedItem: StateFlow<Boolean> = MutableStateFlow(false)
    val hasChangedRotationOfSelectedItem: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Recomputed on every read. Selected ids that no longer resolve to a workspace item are
     * dropped.
     */
    private val selectedItems: List<Pair<FreeGridItem, Rect>>
        get() = stickerOperator.getSelectedItems(dataObserver.currentPageId)
            .mapNotNull { getWorkspaceItem(it.id) }
            .map { it to getItemRect(it) }

    val redoButtonEnabled: StateFlow<Boolean> by lazy {
        combine(
            itemMoveRecord.currentRecordHead,
            itemMoveRecord.oldestSavedRecordHead,
            itemMoveRecord.elementToApply
        ) { current, _, elementToApply ->
            current < elementToApply.size
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), false
        )
    }

    val undoButtonEnabled: StateFlow<Boolean> by lazy {
        combine(
            itemMoveRecord.currentRecordHead,
            itemMoveRecord.oldestSavedRecordHead,
            itemMoveRecord.elementToApply
        ) { current, oldest, _ ->
            current > oldest
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), false
        )
    }

    val openFolderFlow = MutableSharedFlow<FreeGridItem>()
    val locateAppFlow = MutableSharedFlow<FreeGridItem>()

    var currentHoneyState: HoneyState = HomeScreen.Initial

    // While a state change is in progress the target state is reported, otherwise the current one.
    var changedHoneyState: HoneyState = HomeScreen.Initial
        get() = if (stateChanging) field else currentHoneyState

    val isInPageEdit: () -> Boolean = { false }

    val isInStickerEdit: () -> Boolean = { false }

    fun isFocusableState(): Boolean {
        // This uses changedHoneyState, so during a state change focusability follows the target
        // state.
        return changedHoneyState == HomeScreen.Normal || changedHoneyState == HomeScreen.Select
    }

    var goToHomeScreen: Function0<Unit> = {};
    /**
     * For snapping
     */
    var snapToPage: (targetPage: Int, animate: Boolean, callback: () -> Unit) -> Unit =
        { _, _, _ ->
        };

    lateinit var dataObserver: FreeGridDataObserver

    var insertPage: (Int) -> Unit = {}

    private var containerId: Int = -1

    fun isNewDex(): Boolean {
        val state = honeySharedData.getState<Boolean>("IsNewDex")
        // A missing shared state counts as false.
        return state != null && state.value
    }

    private fun isRTL() = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * In RTL the value is mirrored, e.g. 10f becomes -10f.
     */
    private fun getForRtl(value: Float) = value * if (isRTL()) -1 else 1

    fun getExistPendingTask(): Boolean {
        return pendedLoadTasks.isNotEmpty()
    }

    fun getHideOption(): HideOption {
        val showIconLabel = commonSettingsDataSource.iconLabelValue.value
        return HideOption(
            false,
            !showIconLabel,
            true,
        )
    }

    /**
     * Used for sticker utils. Sticker size is determined only for meaningful size changes.
     */
    private fun isDefaultSize(stickerView: StickerView): Boolean {
        val item = getWorkspaceItem(stickerView.id)

        return item?.let {
            if (item is FreeGridItem.Sticker)
                (stickerView.rect to stickerView.defaultSize).let {
                    // A sticker is default-sized only when its rect matches defaultSize in both
                    // width and height. Other items need a scale of exactly 1.0. An unknown id
                    // gives false.
                    it.first.width() == it.second.width && it.first.height() == it.second.height
                }
            else item.scale == 1.0f
        } ?: false
    }

    fun load(
        startPage: Int,
        currentHoneyState: HoneyState,
        displayTypeChanged: Boolean,
        orientationChanged: Boolean
    ) {
        try {
            Trace.beginSection("freegrid load start $startPage")
            // Old items are cleared first so they never mix with the newly loaded set.
            _items.clear()
            // Preview loads leave the restore flags untouched.
            if (!isPreview) updateSmartSwitchRestoreStatus()

            val loadType: FreeGridRepository.LoadType =
                if (isPreview) {
                    FreeGridRepository.LoadType.ONLY_PREVIEW
                } else {
                    FreeGridRepository.LoadType.ONLY_DEFAULT
                }
            loadItems(
                containerId,
                loadType,
                startPage,
                currentHoneyState,
                displayTypeChanged,
                orientationChanged
            )
        } finally {
            // Ending in finally keeps trace sections balanced even when loading throws.
            Trace.endSection()
        }
    }

    fun getItemRect(item: FreeGridItem): Rect {
        return if (item is FreeGridItem.Sticker) {
            // For stickers, spanX and spanY are used directly as width and height, with no unit
            // size and no scale.
            Rect(item.x, item.y, item.x + item.spanX, item.y + item.spanY)
        } else {
            val size = getItemSize(item)
            Rect(item.x, item.y, item.x + size.width, item.y + size.height)
        }
    }

    /**
     * Get item size with its span and scale
     */
    fun getItemSize(
        item: FreeGridItem
    ): Size {
        return getItemSize(item.spanX, item.spanY, item.scale)
    }

    /**
     * Get item size with all the values to set
     */
    fun getItemSize(spanX: Int = 1, spanY: Int = 1, scale: Float = 1f)
        = getBaseItemSize(spanX, spanY).let {
        // Each side is rounded on its own, e.g. a 100x120 base at scale 0.75 gives 75x90.
        Size((it.width * scale).roundToInt(), (it.height * scale).roundToInt())
    }

    /**
     * Get item size without scale
     */
    fun getBaseItemSize(spanX: Int = 1, spanY: Int = 1): Size {
        // A 1x1 span takes the unit size directly; larger spans build a spannable style for the
        // size.
        return if (spanX == 1 && spanY == 1) itemLayoutStyle.getItemUnitSize()
        else itemLayoutStyle.createSpannableItemStyle(Point(spanX, spanY)).size
    }

    private fun updateSmartSwitchRestoreStatus() {
        val pref = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        val editor = pref.edit()
        // Being a `when`, this removes at most one of these two flags per call. If both are
        // present, the start flag stays until the next non-preview load.
        when {
            pref.contains("restore_state_pref_key") && !isSmartSwitchRestoreInProgress(context) -> {
                editor.remove("restore_state_pref_key").apply()
                info("Removed first restore flag because SmartSwitch restore process is terminated")
            }
            pref.contains("smart_switch_restore_start") && !isSmartSwitchRestoreInProgress(context) -> {
                editor.remove("smart_switch_restore_start").apply()
                info("Removed restore start flag because SmartSwitch restore process is terminated")
            }
        }
        // Checked on its own, outside the `when`, so the dummy-list flag is cleared in the same
        // call as either restore flag.
        if (pref.contains("keep_dummy_pref_key") && !isSmartSwitchRestoreInProgress(context)) {
            editor.remove("keep_dummy_pref_key").apply()
            info("Remove kep dummy list because restore process is terminated")
        }
    }

    private fun isSmartSwitchRestoreInProgress(context: Context): Boolean {
        val uri = "content://com.sec.android.easyMover.BnRProvider/Restoring"
        val easyMoverRestoringState = context.contentResolver.getType(Uri.parse(uri))
        info("Check SmartSwitch restore provider whether it's in progress : $easyMoverRestoringState")
        // Only the exact type string "TRUE" counts as restoring. Any other value, including null
        // from a missing provider, still counts as in progress when BnrUtils.needKeepRestoring
        // says so.
        return (easyMoverRestoringState == "TRUE") || BnrUtils.needKeepRestoring(context)
    }

    private fun insertNewPage(rank: Int) {
        insertPage(rank)
        // Loading continues at the rank of the newly inserted page.
        loadingPage = rank
    }
}
