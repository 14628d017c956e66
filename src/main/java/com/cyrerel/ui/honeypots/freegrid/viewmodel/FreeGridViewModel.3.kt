package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import androidx.databinding.ObservableList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.honeypots.freegrid.domain.layout.ItemLayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutStyle
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import java.util.HashMap

import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class FreeGridViewModel @Inject constructor(
    val mainDispatcher: CoroutineDispatcher,
    internal val honeySharedData: HoneySharedData,
    private val preferenceDataSource: PreferenceDataSource,
    private val coverSyncHelper: CoverSyncHelper,
) : ViewModel(), LogTag {
    override val TAG: String = FreeGridViewModel::class.java.simpleName

    @Inject
    lateinit var globalSettingsDataSource: GlobalSettingsDataSource

    @Inject
    lateinit var freeEditHistoryManager: FreeEditHistoryManager

    lateinit var gridController: GridController

    var containerId: Int = -1

    var dragInfo: DragInfo? = null

    var addCurrentDirtyPackage: (String) -> Unit = {}

    var clearAgainstDirtyPackage: () -> Unit = {}

    var dropPoint: Point = Point()

    var dropPointBasedOnCellLayout: Point = Point()

    private var isPreview: Boolean = false

    /**
     * Assigning null only clears the field. Every derived flow keeps its last value until a
     * non-null style is set.
     */
    var layoutStyle: LayoutStyle? = null
        set(value) {
            // The field is stored before the flows are refreshed, so anything reading layoutStyle
            // during the updates below already sees the new style.
            field = value
            value?.let {
                _layoutStyleInfo.value = it.getLayoutStyleInfo()
                val layoutStyleInfo = it.getLayoutStyleInfo()
                // Each setter below stores a per-state map and immediately publishes the entry for
                // changedHoneyState. Their backing flows must be initialised before this setter
                // first runs.
                setPageSpacings(
                    hashMapOf(
                        HomeScreen.Normal to layoutStyleInfo.workspacePageSpacing,
                        HomeScreen.Edit to layoutStyleInfo.pageEditPageSpacing.roundToInt(),
                        HomeScreen.Select to layoutStyleInfo.selectPageSpacing.roundToInt()
                    )
                )
                // Normal has no entry here. Through withDefault it resolves to a scale of 1.
                setScaleFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditCellLayoutScale,
                        HomeScreen.Select to layoutStyleInfo.selectPotScale
                    )
                )
                setCellLayoutTranslationXFactor(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditTranslationX.forRtl,
                        HomeScreen.Select to layoutStyleInfo.selectTranslationX.forRtl
                    )
                )
                setPageIndicatorTranslationYFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageIndicatorTranslationYInPageEdit,
                        HomeScreen.Select to layoutStyleInfo.pageIndicatorTranslationYInSelect
                    )
                )
                setPageIndicatorTranslationXFactors(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageIndicatorTranslationXInPageEdit.toFloat()
                    )
                )
                setCellLayoutTranslationYFactor(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditTranslationY,
                        HomeScreen.Select to layoutStyleInfo.selectTranslationY
                    )
                )
                // Only Edit is listed, so the fallback in setCellLayoutTopPaddingFactor decides
                // every other state's padding.
                setCellLayoutTopPaddingFactor(
                    hashMapOf(
                        HomeScreen.Edit to layoutStyleInfo.pageEditCellLayoutTopPadding.roundToInt()
                    )
                )
                info("updateLayoutStyleInfo: ${layoutStyleInfo.logInfo}")
                // This runs last, after every derived flow above has been refreshed for the new
                // style.
                saveWorkspaceLayoutParameter()
            }
        }

    /**
     * Each delegate must be assigned before its matching property is read, or that read throws.
     * Each Lazy computes its value once, on first access.
     */
    private lateinit var stickerOperatorDelegate: Lazy<StickerOperator>
    private lateinit var _layoutStyleInfoDelegate: Lazy<MutableStateFlow<LayoutInfo?>>
    private lateinit var layoutStyleInfoDelegate: Lazy<StateFlow<LayoutInfo?>>
    private lateinit var itemLayoutStyleDelegate: Lazy<ItemLayoutStyle>
    private lateinit var commonStyleOptionDelegate: Lazy<StateFlow<StyleOption>>
    private lateinit var commonItemStyleDelegate: Lazy<StateFlow<ItemStyle>>
    private lateinit var currentCellLayoutSizeDelegate: Lazy<StateFlow<Point>>
    private lateinit var scaleFactors: MutableMap<HoneyState, Float>
    private lateinit var pageSpacings: HashMap<HoneyState, Int>
    private lateinit var isMultiSelectMode: MutableLiveData<MultiSelectMode>
    lateinit var items: ObservableList<FreeGridItem>
        private set
    lateinit var loading: StateFlow<Boolean>
        private set
    lateinit var stickerReloading: StateFlow<Boolean>
        private set
    lateinit var firstPageLoaded: MutableStateFlow<Boolean>
        private set
    lateinit var pageLoadRequestCount: LiveData<Int>
        private set
    private var isItemDragged: Boolean = false
    private lateinit var _pageIndicatorTranslationY: MutableStateFlow<Float>
    lateinit var pageIndicatorTranslationY: StateFlow<Float>
        private set
    private lateinit var pageIndicatorTranslationYFactors: MutableMap<HoneyState, Float>
    private lateinit var _pageIndicatorTranslationX: MutableStateFlow<Float>
    lateinit var pageIndicatorTranslationX: StateFlow<Float>
    private lateinit var pageIndicatorTranslationXFactors: MutableMap<HoneyState, Float>
    private lateinit var _cellLayoutScale: MutableStateFlow<Float>
    lateinit var cellLayoutScale: StateFlow<Float>
        private set
    lateinit var pageIndicatorScale: StateFlow<Float>
        private set
    private lateinit var _pageSpacing: MutableStateFlow<Int>
    lateinit var pageSpacing: StateFlow<Int>
        private set
    private lateinit var _cellLayoutTranslationY: MutableStateFlow<Float>
    lateinit var cellLayoutTranslationY: StateFlow<Float>
        private set
    private lateinit var cellLayoutTranslationYFactor: MutableMap<HoneyState, Float>
    private lateinit var _cellLayoutTranslationX: MutableStateFlow<Float>
    lateinit var cellLayoutTranslationX: StateFlow<Float>
        private set
    private lateinit var cellLayoutTranslationXFactor: MutableMap<HoneyState, Float>
    lateinit var alpha: LiveData<Float>
        private set
    lateinit var pageEditAlpha: StateFlow<Float>
        private set
    lateinit var pageEditVisibility: StateFlow<Int>
        private set
    lateinit var deletePageVisibility: StateFlow<Int>
        private set
    private lateinit var _cellLayoutTopPadding: MutableStateFlow<Int>
    lateinit var cellLayoutTopPadding: StateFlow<Int>
        private set
    private lateinit var cellLayoutTopPaddingFactor: MutableMap<HoneyState, Int>
    lateinit var cellLayoutContainerAccessibility: StateFlow<Int>
        private set
    lateinit var cellLayoutAccessibility: StateFlow<Int>
        private set
    lateinit var cellLayoutBackground: LiveData<Pair<Boolean, Float>>
        private set
    lateinit var removePageWithRank: SharedFlow<Int>
        private set
    lateinit var updatedPageOrder: SharedFlow<Unit>
        private set

    val portGrid: Point
        get() = Point(gridController.portGridX, gridController.portGridY)

    val uiGrid: Point
        get() = gridController.getUiGrid()

    val cellLayoutSize: Point
        get() = layoutStyleInfo.value?.workspaceCellLayoutSize ?: Point(0, 0)

    val itemSizeBasedOnCurrentGrid: Point
        get() = Point().apply {
            val size = cellLayoutSize
            // These are integer divisions, so any remainder is dropped. For example, 1080×1920 on
            // a 4×5 grid gives 270×384. A zero grid dimension would throw ArithmeticException.
            x = size.x / portGrid.x
            y = size.y / portGrid.y
        }

    private val Size.toRect: Rect
        get() = Rect(0, 0, width, height)

    // Item cell size plus the offset that centres one item unit inside that cell
    private val itemPositionData: ItemPositionData
        get() = ItemPositionData(
            itemSizeBasedOnCurrentGrid,
            itemSizeBasedOnCurrentGrid.let { itemSize ->
                Point(
                    (itemSize.x - itemLayoutStyle.itemUnitSize.width) / 2,
                    (itemSize.y - itemLayoutStyle.itemUnitSize.height) / 2
                )
            }
        ).also {
            info("itemPositionData = $it")
        }

    private val boundary: Rect
        get() = Rect(0, 0, cellLayoutSize.x, cellLayoutSize.y)

    val defaultPageRank: Int
        get() = if (coverSyncHelper.getCurrentDisplay(isPreview) == DisplayType.COVER) {
            preferenceDataSource.defaultCoverHomePage?.value
                ?: preferenceDataSource.defaultHomePage.value
        } else {
            preferenceDataSource.defaultHomePage.value
        }

    fun isItemDragged(): Boolean = isItemDragged

    private val stickerOperator: StickerOperator
        get() = stickerOperatorDelegate.value

    private val _layoutStyleInfo: MutableStateFlow<LayoutInfo?>
        get() = _layoutStyleInfoDelegate.value

    val layoutStyleInfo: StateFlow<LayoutInfo?>
        get() = layoutStyleInfoDelegate.value

    val itemLayoutStyle: ItemLayoutStyle
        get() = itemLayoutStyleDelegate.value

    val commonStyleOption: StateFlow<StyleOption>
        get() = commonStyleOptionDelegate.value

    val commonItemStyle: StateFlow<ItemStyle>
        get() = commonItemStyleDelegate.value

    val currentCellLayoutSize: StateFlow<Point>
        get() = currentCellLayoutSizeDelegate.value

    private fun setScaleFactors(value: MutableMap<HoneyState, Float>) {
        // withDefault affects only getValue, not get or []. Any state without an entry, such as
        // Normal, scales by 1.
        scaleFactors = value.withDefault { 1f }
        _cellLayoutScale.value = scaleFactors.getValue(changedHoneyState)
    }

    private fun setPageSpacings(value: HashMap<HoneyState, Int>) {
        pageSpacings = value
        // A state without its own spacing uses the Normal spacing. If Normal is also missing, the
        // spacing is 0.
        _pageSpacing.value = pageSpacings.getOrDefault(
            changedHoneyState,
            pageSpacings[HomeScreen.Normal] ?: 0
        )
    }

    fun isMultiSelectMode(): MutableLiveData<MultiSelectMode> {
        return isMultiSelectMode
    }

    private val inMinusOnePage: Boolean
        get() = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
            ?.value?.getBoolean("IsMinusOnePage") ?: false

    private val inPlusPage: Boolean
        get() = honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")
            ?.value?.getBoolean("IsPlusPage") ?: false

    private fun setPageIndicatorTranslationYFactors(value: MutableMap<HoneyState, Float>) {
        // A state without an entry gets no vertical indicator offset.
        pageIndicatorTranslationYFactors = value.withDefault { 0f }
        _pageIndicatorTranslationY.value = pageIndicatorTranslationYFactors.getValue(changedHoneyState)
    }

    private fun setPageIndicatorTranslationXFactors(value: MutableMap<HoneyState, Float>) {
        // A state without an entry gets no horizontal indicator offset.
        pageIndicatorTranslationXFactors = value.withDefault { 0f }
        _pageIndicatorTranslationX.value = pageIndicatorTranslationXFactors.getValue(changedHoneyState)
    }

    private fun setCellLayoutTranslationYFactor(value: MutableMap<HoneyState, Float>) {
        // A state without an entry gets no vertical cell-layout offset.
        cellLayoutTranslationYFactor = value.withDefault { 0f }
        _cellLayoutTranslationY.value = cellLayoutTranslationYFactor.getValue(changedHoneyState)
    }

    private fun setCellLayoutTranslationXFactor(value: MutableMap<HoneyState, Float>) {
        // A state without an entry gets no horizontal cell-layout offset.
        cellLayoutTranslationXFactor = value.withDefault { 0f }
        _cellLayoutTranslationX.value = cellLayoutTranslationXFactor.getValue(changedHoneyState)
    }

    private fun setCellLayoutTopPaddingFactor(value: MutableMap<HoneyState, Int>) {
        // The default lambda looks up the Normal entry each time getValue misses. It yields 0 when
        // the map has no Normal entry.
        cellLayoutTopPaddingFactor = value.withDefault { value[HomeScreen.Normal] ?: 0 }
        _cellLayoutTopPadding.value = cellLayoutTopPaddingFactor.getValue(changedHoneyState)
    }
}
