/*
 * Drives the free-grid page indicator's default-page marker. It derives page ranks from the base
 * indicator's page flows and tracks the default page both by rank and by page id. It also fades
 * the marker's alpha as the user changes pages. Once setDataUpdateListener is called, the default
 * is read from a preference flow, either the cover or the main one depending on
 * updateCoverSetting, and taps write it back through saveDefaultPage. A second rank and alpha pair
 * serves a cover-synced display, and each default change also refreshes payHandler.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.common.utils.addTraceTag
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.PageIndicatorViewModel
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class FreeGridPageIndicatorViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val preferenceDataSource: PreferenceDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    deviceStatusSource: DeviceStatusSource,
    honeyScreenManager: HoneyScreenManager
) : PageIndicatorViewModel(deviceStatusSource, coverSyncHelper, honeyScreenManager, null), LogTag {
    override val TAG = FreeGridPageIndicatorViewModel::class.java.simpleName

    @Inject
    lateinit var payHandler: SPayHandler

    @Inject
    lateinit var pageReorder: PageReorder

    var isRunningAddDeletePageAnimation = false
    /**
     * Keeping the page id as well as the rank lets refreshDefaultRank find the same page again
     * after pages are added, removed or reordered; it stays -1 until the first preference
     * emission.
     */
    private var defaultPageId: Int = INVALID_VALUE
    /**
     * The currentRank value shifted by one on a cover-synced display, kept up to date by the
     * collector in init.
     */
    private var currentRankForSync: Int = 0

    private val _defaultPageAlpha = MutableLiveData(0f)
    val defaultPageAlpha: LiveData<Float> = _defaultPageAlpha

    private val _defaultPageAlphaForSync = MutableLiveData(0f)
    val defaultPageAlphaForSync: LiveData<Float> = _defaultPageAlphaForSync

    /**
     * Evaluated once at construction with the isPreview value of that moment, so it does not
     * follow later changes.
     */
    val defaultPageVisibilityForSync = if (coverSyncHelper.isCoverSyncedDisplay(isPreview.value)) {
        View.VISIBLE
    } else {
        View.GONE
    }

    /**
     * Subtracting one when the minus-one page is shown makes rank 0 the first grid page: page 3
     * with the minus-one page gives rank 2. It reads -1 until the flow has been collected.
     */
    val currentRank = combine(
        currentPage,
        showMinusOnePage,
    ) { page, showMinusOne ->
        page + if (showMinusOne) -1 else 0
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        -1
    )

    val nextRank = combine(
        targetPage,
        showMinusOnePage,
    ) { page, showMinusOne ->
        page + if (showMinusOne) -1 else 0
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        -1
    )

    /**
     * Each pageCount emission triggers a fresh read of the repository, and the repository's page
     * count is what gets emitted, not the pageCount value itself.
     */
    val cellLayoutCount = pageCount.transform {
        emit(freeGridRepository.getAllPages().size())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    init {
        // For example, currentRank 2 on a cover-synced display gives a sync rank of 3, the
        // neighbouring page.
        currentRank.onEach {
            currentRankForSync = if (coverSyncHelper.isCoverSyncedDisplay(isPreview.value)) {
                it + 1
            } else {
                it + 0
            }
            info("updateCurrentRank: $it, forSync = $currentRankForSync")
        }.launchIn(viewModelScope)

        cellLayoutCount.onEach {
            info("cellLayoutCount = $it")
        }.launchIn(viewModelScope)
    }

    /**
     * Nothing is collected when the chosen flow is null. Each call launches its own collector in
     * viewModelScope.
     */
    fun setDataUpdateListener() {
        val flow = if (updateCoverSetting) {
            preferenceDataSource.defaultCoverHomePage
        } else {
            preferenceDataSource.defaultHomePage
        }
        flow?.onEach { page ->
            info("updateDefaultHomePage $page")
            // defaultRank must be updated before updatePayHandler, so that the pay handler
            // compares against the new default.
            onDefaultPageChanged(page)
            updatePayHandler(currentPage.value)
        }?.launchIn(viewModelScope)
    }

    private fun onDefaultPageChanged(defaultPageRank: Int) {
        _defaultRank.value = defaultPageRank
        defaultPageId = getPageIdByRank(defaultPageRank)
        info("defaultPageID = $defaultPageId")
    }

    fun animateDefaultPageAlpha() {
        startDefaultPageAlphaAnimation(forSync = false)
        if (coverSyncHelper.isCoverSyncedDisplay(isPreview.value)) {
            startDefaultPageAlphaAnimation(forSync = true)
        }
    }

    /**
     * The target alpha is 1 on the default page and 0.5 elsewhere. It is forced to 0 when the rank
     * is -1, or when an empty page exists and the rank is the last page. With pageCount 5 and the
     * minus-one page shown, rank 3 (5 - 2) therefore gives 0. The animation starts from the
     * current LiveData value, so the fade continues from where the marker is.
     */
    private fun startDefaultPageAlphaAnimation(forSync: Boolean = false) {
        val rank = if (forSync) {
            currentRankForSync
        } else {
            currentRank.value
        }
        val isCurrentPageDefault = rank == defaultRank.value
        val from = (if (forSync) _defaultPageAlphaForSync else _defaultPageAlpha).value ?: 0f
        val to = (if (isCurrentPageDefault) ENABLED_DEFAULT_PAGE_ALPHA else DISABLED_DEFAULT_PAGE_ALPHA) *
                (if (rank == INVALID_VALUE) 0 else 1) *
                (if (emptyPage.value.first && rank == pageCount.value - if (showMinusOnePage.value) 2 else 1) 0 else 1)
        info("startDefaultPageAlphaAnimation, forSync? $forSync, rank = $rank, to = $to")
        ValueAnimator.ofFloat(from, to).apply {
            duration = ALPHA_ANIMATION_DURATION_MS
            addUpdateListener {
                (if (forSync) _defaultPageAlphaForSync else _defaultPageAlpha).value = animatedValue as Float
            }
            if (DeviceType.IS_DEBUG_DEVICE) {
                addTraceTag("animateDefaultPageAlpha")
            }
            start()
        }
    }

    override fun updateIndicatorVisibility(visibility: Int) {
        // While in edit mode, visibility requests from the base class are dropped.
        if (isEditMode()) {
            return
        }
        super.updateIndicatorVisibility(visibility)
    }

    override fun updateCurrentPage(position: Int) {
        updatePayHandler(position)
        info("updateCurrentPage position : $position")
        super.updateCurrentPage(position)
    }

    private fun updatePayHandler(position: Int) {
        // On a cover-synced display, the default counts as current if it lies anywhere in
        // pageRangeCenterOnScreen. Otherwise the position must equal defaultRank exactly.
        payHandler.isCurrentDefaultPage = (
            if (coverSyncHelper.isCoverSyncedDisplay()) {
                pageRangeCenterOnScreen.contains(defaultRank.value)
            } else {
                position == defaultRank.value
            }
        )
        payHandler.updateSpayHandler()
    }

    fun updatePayHandler() {
        payHandler.updateSpayHandler()
    }

    override fun isActivatedPageReorder(): Boolean {
        return pageReorder.isActiveTouchEvent
    }

    /**
     * The pages map has ranks as keys and page ids as values. If the stored id is now under key 3,
     * the default rank is re-saved as 3. The return value is either the found index or Unit from
     * the fallback.
     */
    fun refreshDefaultRank(): Any {
        val pageIdMap = freeGridRepository.getAllPages()
        info("refreshDefaultRank, defaultPageId = $defaultPageId")
        return pageIdMap.indexOfValue(defaultPageId).takeIf { it != INVALID_VALUE }?.also {
            pageIdMap.keyAt(it).apply {
                info("refreshDefaultRank = $this")
                updateDefaultRank(this)
            }
        } ?: run {
            updateDefaultPageWithAdjacentPage()
        }
    }

    /**
     * If a page still sits at the old default rank, its id is adopted and the rank stays the same.
     * If no page is there, for example because the last page was deleted, the default steps back
     * one rank; from rank 0 that gives -1, which updateDefaultRank rejects.
     */
    private fun updateDefaultPageWithAdjacentPage() {
        val defaultPageRank = defaultRank.value
        val defaultRankPageId = getPageIdByRank(defaultPageRank)
        if (defaultRankPageId != INVALID_VALUE) {
            info("updateDefaultPageWithAdjacentPage, defaultPageId = $defaultRankPageId")
            defaultPageId = defaultRankPageId
        } else {
            updateDefaultRank(defaultRank.value - 1)
        }
    }

    fun onClickDefaultPageButtonToCurrentRank(view: View) {
        onClickDefaultPageButton(view, currentRank.value)
    }

    fun onClickDefaultPageButtonToCurrentRankForSync(view: View) {
        onClickDefaultPageButton(view, currentRankForSync)
    }

    /**
     * Nothing happens and nothing is announced if the edit-disabled toast is shown or the rank is
     * already the default.
     */
    private fun onClickDefaultPageButton(view: View, rank: Int) {
        if (EditDisableToast.checkAndShow(context)) {
            return
        }

        if (defaultRank.value == rank) {
            return
        }

        view.announceForAccessibility(context.getString(R.string.selected))
        updateDefaultRank(rank)
    }

    /**
     * Ranks are ignored during an active page-reorder touch, when they repeat the current default
     * or when they are negative. A valid rank is only saved: defaultRank changes when the
     * preference flow emits the saved value back to setDataUpdateListener.
     */
    private fun updateDefaultRank(rank: Int) {
        if (isActivatedPageReorder()) {
            return
        }

        if (defaultRank.value == rank) {
            return
        }

        if (rank <= INVALID_VALUE) {
            warn("updateDefaultRank, INVALID_VALUE!!")
            return
        }

        info("updateDefaultRank: ${defaultRank.value} -> $rank")
        saveDefaultPage(rank)
    }

    private fun saveDefaultPage(defaultPage: Int) {
        viewModelScope.launch {
            // The key is chosen by the same updateCoverSetting test as the flow in
            // setDataUpdateListener, so the value written is the one read back.
            val key = if (updateCoverSetting) {
                "pref_default_cover_home_page"
            } else {
                "pref_default_home_page"
            }
            preferenceDataSource.save(key, defaultPage)
        }
    }

    fun getPageIdByRank(rank: Int, isPreview: Boolean = false): Int =
        freeGridRepository.getPageIdByRank(rank, isPreview)

    /**
     * The lookup uses the current preview state, unlike getPageIdByRank, which defaults to
     * non-preview.
     */
    private fun getPageRankById(id: Int): Int {
        return freeGridRepository.getPageRankById(id, isPreview.value)
    }

    /**
     * True if the rank matches either the main rank or the cover-synced rank.
     */
    private fun isRankCenterOnScreen(rank: Int) =
        rank == currentRank.value || rank == currentRankForSync

    fun isPageIdCenterOnScreen(pageId: Int) = isRankCenterOnScreen(getPageRankById(pageId))

    companion object {
        // Sentinel shared by ranks and page ids to mean "none".
        private const val INVALID_VALUE = -1

        private const val DISABLED_DEFAULT_PAGE_ALPHA = 0.5f
        private const val ENABLED_DEFAULT_PAGE_ALPHA = 1f
        private const val ALPHA_ANIMATION_DURATION_MS = 100L
    }
}
