package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.PointF
import android.view.View
import android.view.animation.PathInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.touch.HomeKeyListener
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/**
 * Observes FreeGridViewModel data as a FreeGridDataObserver and also receives drag events as a
 * DragListener. Dropped items are passed on through itemDropCallback along with their DropTarget.
 */
class FreeGridFastRecyclerViewAdapter(
    internal val viewModel: FreeGridViewModel,
    internal val pivModel: FreeGridPageIndicatorViewModel,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val freeGridWorkspacePotLifeCycle: LifecycleOwner,
    private val honeyActionController: HoneyActionController,
    internal val honeySystemSource: HoneySystemSource,
    internal val widgetSizeUtil: WidgetSizeUtil,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val widgetFocusOutlineHolder: WidgetFocusOutlineHolder,
    internal val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val pageReorder: PageReorder,
    internal val shortcutDataSource: ShortcutDataSource,
    private val locatedAppBouncing: LocatedAppBouncing,
    private val vibratorUtil: VibratorUtil,
    internal val honeySharedData: HoneySharedData,
    private val sharedViewModel: FreeGridSharedViewModel,
    private val coverSyncHelper: CoverSyncHelper,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher,
    private val itemDropCallback: (DropTarget, DragItem) -> Unit,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    /**
     * Base holder for every page; it keeps the root view as `view` in addition to RecyclerView's
     * own itemView.
     */
    abstract class CellLayoutHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

    private var testStickerIdx = 0

    override val TAG = "FreeGridFastRecyclerViewAdapter"

    internal val freeGridItems = ArrayList<FreeGridItem>()
    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()
    internal val itemKeyListener = HomeKeyListener()

    /**
     * Created on first access rather than with the adapter. Both sticker helpers work on the same
     * viewModel.
     */
    private val stickerOperator by lazy { StickerOperator(viewModel) }
    private val stickerBinder by lazy { StickerBinder(viewModel) }

    // Pending add-widget jobs and widgets waiting to be added, keyed by item id
    internal val addWidgetJobs: MutableMap<Int, Job> = LinkedHashMap()
    /**
     * LinkedHashMap, so iterating deferred widgets follows the order they were put in, not hash
     * order.
     */
    internal val deferredWidget: MutableMap<Int, HoneyAppWidgetProviderInfo> = LinkedHashMap()

    private val touchDownPoint = PointF()

    private val callback = object {
    }

    private val droppedItemsCallback = object {
    }

    /**
     * Stays null until an action is assigned, so every use must handle the missing case.
     */
    private var universalSwitchAction: UniversalSwitchAction? = null

    override fun onChangeTargetScreen(view: View) {
        super.onChangeTargetScreen(view)
    }

    companion object {
        private const val ADD_WIDGET_DELAY = 350L
        private const val ENTER_APPSCREEN_BY_APPS_BUTTON_DURATION = 200L
        /**
         * The three LARGE_FOLDER_BOUNCE values are in milliseconds: the bounce runs 550 ms and
         * starts 50 ms late.
         */
        private const val LARGE_FOLDER_BOUNCE_ANIM_DURATION_MS = 550L
        private const val LARGE_FOLDER_BOUNCE_ANIM_MAX_TRANS_FRACTION = 0.9f
        private const val LARGE_FOLDER_BOUNCE_ANIM_START_DELAY_MS = 50L
        /**
         * A cubic Bézier from (0,0) to (1,1) with control points (0.395, 0) and (0.06, 1). It is
         * one instance built with the companion object and shared by every bounce.
         */
        private val LARGE_FOLDER_BOUNCE_ANIM_INTERPOLATOR = PathInterpolator(0.395f, 0.0f, 0.06f, 1.0f)
    }
}
