/*
 * Holds the paging state of a page indicator as StateFlows plus one LiveData: callers push changes
 * through the update, move and set methods, and views collect the exposed read-only streams. The
 * init block starts a collector on currentPage, in the given scope or else viewModelScope, that
 * keeps currentPageForSync one page ahead on a cover-synced display. pageRangeCenterOnScreen and
 * isPageCenterOnScreen read both values. refreshIndicatorBorder and reapply flip a boolean, so
 * every call emits a new value that acts as a signal. updateCoverSetting is computed once, so
 * setPreview must be called before its first read to affect it.
 */
package com.cyrerel.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.source.DeviceStatusSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class PageIndicatorViewModel @Inject constructor(
    deviceStatusSource: DeviceStatusSource,
    coverSyncHelper: CoverSyncHelper,
    private val honeyScreenManager: HoneyScreenManager,
    scope: CoroutineScope?,
) : ViewModel(), LogTag {

    override val TAG: String = "PageIndicatorViewModel"

    private val _currentPage = MutableStateFlow(0)
    var currentPage: StateFlow<Int> = _currentPage

    private val _targetPage = MutableStateFlow(0)
    var targetPage: StateFlow<Int> = _targetPage

    private val _pageCount = MutableStateFlow(0)
    var pageCount: StateFlow<Int> = _pageCount

    /**
     * first is the empty-page flag and second says whether the indicator should also update;
     * updateEmptyPage ignores any call whose first equals the stored one.
     */
    private val _emptyPage = MutableStateFlow(Pair(false, false))
    var emptyPage: StateFlow<Pair<Boolean, Boolean>> = _emptyPage

    /**
     * LiveData notifies observers on every set, even when the new PageMoveInfo equals the old one,
     * which a StateFlow would drop; setValue must run on the main thread.
     */
    private val _movePage = MutableLiveData(PageMoveInfo(0))
    val movePage: LiveData<PageMoveInfo> = _movePage

    private val _state = MutableStateFlow(-1)
    val state: StateFlow<Int> = _state

    private val _indicatorVisibility = MutableStateFlow(0)
    val indicatorVisibility: StateFlow<Int> = _indicatorVisibility

    protected val _defaultRank = MutableStateFlow(-1)
    val defaultRank: StateFlow<Int> = _defaultRank

    /**
     * Default duration that moveToPage uses when the caller passes none.
     */
    var pageSnapAnimationDuration = 0

    private val _loading = MutableStateFlow(true)
    var loading: StateFlow<Boolean> = _loading

    private var currentPageForSync: Int = 0

    private val _showMinusOnePage = MutableStateFlow(false)
    var showMinusOnePage: StateFlow<Boolean> = _showMinusOnePage

    private val _refreshBorder = MutableStateFlow(true)
    var refreshBorder: StateFlow<Boolean> = _refreshBorder

    private val _reapply = MutableStateFlow(true)
    var reapply: StateFlow<Boolean> = _reapply

    private val _indicatorAlpha = MutableStateFlow(1f)
    var indicatorAlpha: StateFlow<Float> = _indicatorAlpha

    private val _indicatorA11y = MutableStateFlow(0)
    var indicatorA11y: StateFlow<Int> = _indicatorA11y

    private val _isPreview = MutableStateFlow(false)
    var isPreview: StateFlow<Boolean> = _isPreview

    open fun isActivatedPageReorder(): Boolean {
        return false
    }

    open fun updateIndicatorVisibility(visibility: Int) {
        _indicatorVisibility.value = visibility
    }

    data class PageMoveInfo(
        val pageRank: Int,
        val animationDuration: Int = 0,
    )

    /**
     * A non-null scope replaces viewModelScope, so the collector below ends when that scope is
     * cancelled rather than when the ViewModel is cleared.
     */
    init {
        (scope ?: viewModelScope).apply {
            // On a cover-synced display the page shown in the center is shifted by one
            currentPage.onEach {
                // isPreview is read at each emission; e.g. page 2 on a cover-synced display gives
                // 3, otherwise 2.
                currentPageForSync = it + if (coverSyncHelper.isCoverSyncedDisplay(isPreview.value)) 1 else 0
                info("updateCurrentPage: $it, forSync = $currentPageForSync")
            }.launchIn(this)
        }
        info("created()")
    }

    /**
     * E.g. page 2 gives 2..3 on a cover-synced display and 2..2 otherwise; until the collector has
     * handled a change, the end can trail the start.
     */
    val pageRangeCenterOnScreen: IntRange
        get() = IntRange(currentPage.value, currentPageForSync)

    fun isPageCenterOnScreen(page: Int) =
        pageRangeCenterOnScreen.contains(page)

    open fun updateCurrentPage(position: Int) {
        if (_currentPage.value == position) return
        info("updateCurrentPage $position")
        _currentPage.value = position
    }

    fun updateTargetPage(targetPage: Int) {
        info("updateTargetPage $targetPage")
        _targetPage.value = targetPage
    }

    fun updatePageCount(count: Int) {
        info("updatePageCount $count")
        _pageCount.value = count
    }

    fun updateEmptyPage(update: Boolean, updatePageIndicator: Boolean) {
        // E.g. stored (false, true) and a call with (false, false) changes nothing, because only
        // the first value is compared.
        if (_emptyPage.value.first == update) return
        _emptyPage.value = Pair(update, updatePageIndicator)
    }

    /**
     * The default is read at call time, so later changes to pageSnapAnimationDuration take effect.
     */
    fun moveToPage(position: Int, animationDuration: Int = pageSnapAnimationDuration) {
        info("moveToPage $position")
        _movePage.value = PageMoveInfo(position, animationDuration)
    }

    fun moveToPageImmediately(position: Int) {
        info("moveToPageImmediately $position")
        // Duration stays 0, so the move happens without animation.
        _movePage.value = PageMoveInfo(position)
    }

    fun setState(state: Int) {
        info("setState $state")
        _state.value = state
    }

    fun updateMinusOnePage(show: Boolean) {
        _showMinusOnePage.value = show
    }

    fun updateIndicatorAlpha(alpha: Float) {
        _indicatorAlpha.value = alpha
    }

    fun loadComplete() {
        _loading.value = false
    }

    /**
     * Evaluated on first access and cached; later setPreview calls or device state changes do not
     * update it.
     */
    val updateCoverSetting: Boolean by lazy {
        deviceStatusSource.isCoverState(isPreview.value) ||
                coverSyncHelper.isCoverSyncedDisplay(isPreview.value)
    }

    fun updateIndicatorAccessibility(a11y: Int) {
        _indicatorA11y.value = a11y
    }

    fun setPreview(onOff: Boolean) {
        _isPreview.value = onOff
    }

    fun refreshIndicatorBorder() {
        // Observers should treat any emission as a request to refresh, not read meaning from true
        // or false.
        _refreshBorder.value = !_refreshBorder.value
    }

    fun reapply() {
        _reapply.value = !_reapply.value
    }

    fun isEditMode() = honeyScreenManager.isEditHomescreen()
}
