/*
 * A delete-page button that lives inside a page's cell container and fades in during page edit
 * mode only while its page is centered on screen. Every collaborator comes lazily from the data
 * binding attached to this view, and each one is null while no binding is found. A tap passes
 * through several guards, then either opens a confirmation dialog or emits the page id as a
 * DeletePageEvent on the shared data. Flow collectors started on attach drive
 * updateDeletePageAlpha, which shares the pageEditEnterProgress and alphaAnimator state.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.ancestors
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.dialog.DeletePageDialog
import com.cyrerel.common.utils.else_
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.utils.animateAlpha
import com.cyrerel.sdk.getEvent
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.DeletePageLayoutBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DeletePageLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context,
    attrs
), LogTag {
    override val TAG: String
        get() = "DeletePageLayout"

    /**
     * Looked up on first access and then cached by lazy, so a null result here keeps every
     * collaborator below null for the life of the view.
     */
    private val binding by lazy {
        DataBindingUtil.findBinding<DeletePageLayoutBinding>(this)
    }

    private val pageIndicatorViewModel by lazy {
        binding?.pivModel
    }

    private val vibratorUtil by lazy {
        binding?.vibratorUtil
    }

    private val viewModel by lazy {
        binding?.viewModel
    }

    private val honeySharedData by lazy {
        binding?.honeySharedData
    }

    /**
     * Computed once from the rank at first access and never refreshed; it is -1 when the view
     * model is absent or the lookup returns null.
     */
    internal val pageId by lazy {
        (viewModel?.getPageIdByRank(getRank()) ?: -1).also {
            info("init pageId, rank = ${getRank()}, pageId = $it")
        }
    }

    private var alphaAnimator = ObjectAnimator()
    private var pageEditEnterProgress: Float = 0f

    /**
     * Rank comes from the nearest FreeGridCellLayoutContainer ancestor; without one it falls back
     * to 0 and logs.
     */
    private fun getRank(): Int {
        var rank = 0
        ancestors.filterIsInstance<FreeGridCellLayoutContainer>().firstOrNull()?.let {
            rank = it.rank
        } ?: info("invalid rank, return 0")
        return rank
    }

    private fun getPageInfo(): String {
        // With rank 2 the shown position is 3, and if the page count is unavailable the total also
        // becomes 3.
        val rank = getRank() + 1 // start: 1
        val totalPageCount = pageIndicatorViewModel?.cellLayoutCount?.value ?: rank
        return context.getString(R.string.default_scroll_format, rank, totalPageCount)
    }

    init {
        setOnClickListener {
            info("click delete page button, pageId = $pageId")
            // Guards are checked in order and the first match wins, so an open dialog is closed
            // rather than a second one being opened.
            when {
                EditDisableToast.checkAndShow(context) ->
                    info("deletePage, skip due to showing EditDisableToast")
                DeletePageDialog.isDialogActive() -> {
                    info("deletePage, close already opened dialog")
                    DeletePageDialog.closeDialog()
                }
                (pageIndicatorViewModel?.isRunningAddDeletePageAnimation != false) -> {
                    info("deletePage, skip due to running AddDeleteAnimation")
                }
                // A fully transparent button deletes nothing and sends the user to the home screen
                // instead.
                alpha == 0.0f -> {
                    info("deletePage, skip due to invisible")
                    viewModel?.goToHomeScreen?.invoke()
                }
                else -> onClickDeletePageButton()
            }
        }

        setAccessibilityDelegate()
    }

    private fun onClickDeletePageButton() {
        vibratorUtil?.performHapticFeedback(this, VibratorUtil.VIBRATION_DELETE_PAGE)
        // The then branch opens a confirmation dialog that emits the event only on delete; the
        // else_ branch emits it right away without a dialog.
        viewModel?.existItemOnPage(pageId)?.then {
            DeletePageDialog().doOnDelete {
                sendDeletePageEvent(pageId)
                announceDeletePageEventForAccessibility()
            }.show((context.getHomeContext() as Activity).fragmentManager, "")
        }?.else_ {
            sendDeletePageEvent(pageId)
            announceDeletePageEventForAccessibility()
        }
    }

    /**
     * emit suspends, so it runs in a coroutine on the view's scope.
     */
    private fun sendDeletePageEvent(pageId: Int) = viewScope.launch {
        honeySharedData?.getEvent<Int>("DeletePageEvent")?.emit(pageId)
    }

    private fun announceDeletePageEventForAccessibility() {
        announceForAccessibility(context.getString(R.string.delete_page_tts))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel?.run {
            // Repeated values equal to the stored progress are dropped. The value is stored before
            // the update because updateDeletePageAlpha reads the field.
            pageEditAlpha
                .filter { it != pageEditEnterProgress }
                .onEach {
                    pageEditEnterProgress = it
                    updateDeletePageAlpha(UpdateType.ENTER_PROGRESS)
                }.launchIn(viewScope)

            updatedPageOrder.onEach {
                updateDeletePageAlpha(UpdateType.UPDATE_PAGE_ORDER)
            }.launchIn(viewScope)
        }

        pageIndicatorViewModel?.currentRank?.onEach {
            // Each rank change waits until firstPageLoaded emits true, so alpha is not computed
            // before the first page exists.
            viewModel?.firstPageLoaded?.first { it }
            updateDeletePageAlpha(UpdateType.CURRENT_RANK)
        }?.launchIn(viewScope)
    }

    private fun updateDeletePageAlpha(type: UpdateType) {
        // While a page reorder touch is active, alpha is left untouched.
        viewModel?.pageReorder?.let {
            if (it.isActiveTouchEvent) {
                info("updateDeletePageAlpha return by reorderring page")
                return
            }
        }

        // Progress 0 means edit mode has not been entered, so the current alpha is kept as it is.
        if (pageEditEnterProgress == 0f) {
            info("updateDeletePageAlpha return by not visible")
            return
        }

        info("type? $type, this? ${pageId}, target = ${pageEditEnterProgress}")
        // For example, progress 0.6 gives 0.6 when this page is centered and 0 otherwise.
        val targetAlpha =
            if (pageIndicatorViewModel?.isPageIdCenterOnScreen(pageId) == true) pageEditEnterProgress else 0f
        when (type) {
            // Rank and order changes animate the fade, but progress updates set alpha directly and
            // first cancel any running animation so it cannot override the new value.
            UpdateType.CURRENT_RANK, UpdateType.UPDATE_PAGE_ORDER -> {
                alphaAnimator = this.animateAlpha(targetAlpha).apply { start() }
            }

            UpdateType.ENTER_PROGRESS -> {
                if (alphaAnimator.isRunning) {
                    alphaAnimator.cancel()
                }
                this.alpha = targetAlpha
            }
        }
    }

    private fun setAccessibilityDelegate(): AccessibilityDelegateCompat {
        val delegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Screen readers announce this view as a button.
                info.roleDescription =
                    context.getString(R.string.accessibility_button)
            }

            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                // The description is rebuilt on each focus so the page position and total are
                // current.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    contentDescription =
                        "${getPageInfo()}, ${context.getString(R.string.remove_page_button)}"
                }
                super.sendAccessibilityEvent(host, eventType)
            }
        }
        ViewCompat.setAccessibilityDelegate(this, delegate)
        return delegate
    }
}
