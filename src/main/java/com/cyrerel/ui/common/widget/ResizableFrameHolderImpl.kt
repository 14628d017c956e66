/*
 * Shows and removes one resize frame at a time around a home-screen widget and broadcasts whether
 * edge handles should be hidden while the frame is up. showResizeFrame injects dependencies and a
 * listener into the frame, then adds it to the widget's cell layout. For a rotated widget, the
 * frame goes instead into a RotatedFrameParent that is attached to the screen and rotated to
 * match. The resizableFrame and cellLayout fields hold the current frame; clearResizeFrameIfExists
 * resets both, and showResizeFrame calls it first. The listener's dismiss and the rotated parent's
 * touch and layout overrides read these fields back, so they always act on the frame currently
 * shown.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ancestors
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.ResizableFrameListener
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.TouchController
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.common.ui.BaseCellLayout.BaseCellLayoutParam
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.widget.BaseResizableFrame
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.isKnoxId
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.ScreenView
import com.cyrerel.ui.common.util.EditLockPopup
import javax.inject.Inject

@CyreRelScoped
class ResizableFrameHolderImpl @Inject constructor(@HomeAppContext private val context: Context) :
    ResizableFrameHolder, LogTag {

    override val TAG: String = "ResizableFrameHolder"

    @Inject
    lateinit var preferenceDataSource: PreferenceDataSource

    @Inject
    lateinit var commonSettingsDataSource: CommonSettingsDataSource

    @Inject
    lateinit var supportedGridStyle: SupportedGridStyle

    @Inject
    lateinit var quickOptionController: QuickOptionController

    /**
     * Evaluated on every read; when true, edge and app-dock broadcasts are sent without checking
     * whether those features exist.
     */
    private val isKnoxMode: Boolean
        get() = isKnoxId(UserHandleWrapper.getMyUserId())

    private var resizableFrame: BaseResizableFrame? = null
    private var cellLayout: BaseCellLayout? = null

    override fun showResizeFrame(
        frame: BaseResizableFrame,
        targetView: View,
        parent: ViewGroup,
        widgetResizableFrameListener: WidgetResizableFrameListener
    ) {
        // Any other view or parent type returns here without clearing an already shown frame.
        if (targetView !is SpannableWidgetView || parent !is BaseCellLayout) {
            return
        }

        clearResizeFrameIfExists()
        // Stored before the child check below, so the rotated parent's delegation and the
        // non-rotated removal in clearResizeFrameIfExists use this layout.
        cellLayout = parent

        // to prevent unintended frame showing.
        if (parent.indexOfChild(targetView.view) < 0 || targetView !is SearchableView) {
            warn("showResizeFrame - SpannableView is invalid child of CellLayout")
            return
        }

        val currX = (targetView.layoutParams as? BaseCellLayoutParam)?.cellX
        val currY = (targetView.layoutParams as? BaseCellLayoutParam)?.cellY
        info("showResizeFrame - id: ${targetView.itemId}, position: ($currX, $currY)")

        // The frame's parent defaults to the widget's own cell layout; only a rotated widget gets
        // a separate parent.
        var frameParent: ViewGroup = parent
        // If view has rotation value, should set up to be RotatedFrameParent with customized size.
        if (targetView.rotation != 0F) {
            // Triples the cell count and divides the cell size by three, so the overall grid
            // covers the same area at a finer grain; for example, 4 cells of 300 px become 12
            // cells of 100 px (integer division).
            val rotatedFrameParent = RotatedFrameParent(context).apply {
                cellX = parent.cellX * ROTATED_FRAME_PARENT_SIZE_UP
                cellY = parent.cellY * ROTATED_FRAME_PARENT_SIZE_UP
                cellWidth = parent.cellWidth / ROTATED_FRAME_PARENT_SIZE_UP
                cellHeight = parent.cellHeight / ROTATED_FRAME_PARENT_SIZE_UP
            }
            frameParent = rotatedFrameParent
        }

        frame.apply {
            quickOptionController = this@ResizableFrameHolderImpl.quickOptionController
            preferenceDataSource = this@ResizableFrameHolderImpl.preferenceDataSource
            commonSettingsDataSource = this@ResizableFrameHolderImpl.commonSettingsDataSource
            this.widgetResizableFrameListener = widgetResizableFrameListener
            isLocked = EditLockPopup.isEditDisable(this@ResizableFrameHolderImpl.context)
            // The listener captures frameParent, so createParam and updateParam resolve against
            // whichever parent actually holds the frame.
            listener = object : ResizableFrameListener {
                override fun doOnDetach() {
                    showEdgeHandleState()
                }

                override fun dismiss(reason: String) {
                    clearResizeFrameIfExists(reason)
                }

                override fun createParam(
                    view: View,
                    cellX: Int,
                    cellY: Int,
                    spanX: Int,
                    spanY: Int,
                    scale: Float,
                ): BaseCellLayoutParam {
                    return (frameParent as BaseCellLayout).createLayoutParams(
                        view, cellX, cellY, spanX, spanY, scale, true
                    )
                }


                override fun updateParam(view: View) {
                    (frameParent as BaseCellLayout).updateLayoutParams(view)
                }
            }

            // Attaches and rotates the separate parent before the frame is added to it.
            if (targetView.rotation != 0F) {
                setUpRotatedParent(parent, frameParent, targetView)
            }

            // The frame must be attached before its target and layout are set up; the edge handles
            // are then hidden (false) while it shows.
            frameParent.addView(this)
            setTargetSpannableView()
            targetView.updateLabelVisibility(show = true, withAnimation = false)
            updateResizeFrameLayout()
            updateMinimumFrameSize()
            updateEdgeHandleState(false)

            // Assigned last, so every getter reports no frame until setup has finished.
            resizableFrame = this
        }
    }

    /**
     * Attaches the frame parent to the nearest ScreenView (or the root view) at three times
     * the parent's size and rotates it around the target view's center.
     */
    private fun setUpRotatedParent(
        parent: ViewGroup,
        frameParent: View,
        targetView: View
    ) {
        // Extra margin that the rotated parent extends past the cell layout on the left and top.
        val size = context.resources.getDimensionPixelSize(R.dimen.rotated_resize_frame_parent_extra_size)
        // Prefers the nearest ScreenView ancestor and falls back to the window's root view; if
        // neither is a ViewGroup, nothing is attached.
        val screenView = parent.ancestors.filterIsInstance<ScreenView>().firstOrNull() as? ViewGroup
        val rootLayout = screenView ?: parent.rootView as? ViewGroup
        rootLayout?.addView(
            frameParent,
            FrameLayout.LayoutParams(parent.width * ROTATED_FRAME_PARENT_SIZE_UP, parent.height * ROTATED_FRAME_PARENT_SIZE_UP)
        )

        val locationOnWindow = IntArray(2)
        parent.getLocationOnScreen(locationOnWindow)
        // Shifts the parent up and left by the margin, so the cell layout's origin sits at (size,
        // size) inside it.
        frameParent.x = locationOnWindow[0].toFloat() - size
        frameParent.y = locationOnWindow[1].toFloat() - size
        // Pivots on the target's center in the parent's coordinates, which is the target's offset
        // plus the margin; for example, x 100, width 200 and size 40 give a pivot x of 240.
        frameParent.pivotX = targetView.x + targetView.width / 2F + size
        frameParent.pivotY = targetView.y + targetView.height / 2F + size
        frameParent.rotation = targetView.rotation
    }

    /**
     * Dismisses the frame, then detaches it; a rotated frame also takes its temporary parent off
     * the screen. Both fields are reset even when no frame was shown.
     */
    override fun clearResizeFrameIfExists(reason: String) {
        resizableFrame?.let {
            info("clearResizeFrameIfExists")
            it.dismiss(reason)
            val frameParent = it.parent as View
            // A parent rotation of zero means the frame sits directly in the cell layout.
            if (frameParent.rotation == 0F) {
                cellLayout?.view?.removeView(it as View)
            } else {
                (it.parent as View).removeFromParent()
                (it as View).removeFromParent()
            }
        }
        resizableFrame = null
        cellLayout = null
    }

    /**
     * Returns a controller only for an unrotated frame; a rotated frame gets its touches through
     * RotatedFrameParent's overrides.
     */
    override fun getWidgetResizeFrameTouchController(): TouchController? {
        val frame = resizableFrame
        if ((frame?.parent as? View)?.rotation == 0F) {
            return frame as? TouchController
        }
        return null
    }

    /**
     * Requires a stored frame that is visible and reports that its resize frame exists.
     */
    override fun isWidgetResizeShowing(): Boolean {
        return resizableFrame != null &&
                (resizableFrame as View).visibility == View.VISIBLE &&
                resizableFrame?.isResizeFrameExist() == true
    }

    override fun isResizable(): Boolean {
        return isWidgetResizeShowing() &&
                resizableFrame?.let { it.isResizable() } ?: false
    }

    override fun isRotated(): Boolean {
        return resizableFrame?.isRotated() ?: false
    }

    private fun showEdgeHandleState() {
        updateEdgeHandleState(true)
    }

    /**
     * Sent with false when the frame is shown and with true when it detaches; each broadcast is
     * gated on its own feature check.
     */
    private fun updateEdgeHandleState(isShow: Boolean) {
        if (isKnoxMode || isExistEdgeHandler()) {
            sendBroadcastEdgeHandler(PERMISSION_EDGE_HANDLE_STATE, isShow)
        }

        if (isKnoxMode || isExistAppDock()) {
            sendBroadcastEdgeHandler(PERMISSION_APPDOCK_HANDLE_STATE, isShow)
        }
    }

    /**
     * Both broadcasts use the same action and differ only in the receiver permission, which limits
     * delivery to receivers holding it.
     */
    private fun sendBroadcastEdgeHandler(permission: String, isShow: Boolean) {
        val intent = Intent()
        intent.action = ACTION_EDGE_HANDLE_STATE
        intent.putExtra("isShow", isShow)
        context.sendBroadcast(intent, permission)
        info("sendBroadcastEdgeHandler isShow : $isShow")
    }

    /**
     * Lazily cached tri-state: -1 until checked, then 1 or 0, so each query normally runs once per
     * instance.
     */
    private var edgeHandler = EDGE_HANDLER_NOT_CHECKED
    private var appDockHandler = EDGE_HANDLER_NOT_CHECKED

    private fun isExistEdgeHandler(): Boolean {
        // If the PackageManager is null, the value stays unchecked and the query is retried on the
        // next call.
        if (edgeHandler == EDGE_HANDLER_NOT_CHECKED) {
            context.packageManager?.let { pm ->
                val intent: Intent = Intent(COCKTAIL_BAR_SERVICE_SETTING)
                val cocktailList: List<ResolveInfo> =
                    pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                edgeHandler = if (cocktailList.isNotEmpty()) EDGE_HANDLER_EXIST else EDGE_HANDLER_NOT_EXIST
                info("edgeHandler exist : $edgeHandler")
            } ?: run {
                warn("PackageManager is null in checkEdgeDevice()")
            }
        }
        return edgeHandler == EDGE_HANDLER_EXIST
    }

    private fun isExistAppDock(): Boolean {
        if (appDockHandler == EDGE_HANDLER_NOT_CHECKED) {
            // Stores the raw setting value, read with a default of 0; only a value of 1 counts as
            // present.
            appDockHandler =
                Settings.System.getInt(context.contentResolver, MULTI_WINDOW_TRAY, 0)
            info("appDockHandler exist : $appDockHandler")
        }
        return appDockHandler == EDGE_HANDLER_EXIST
    }

    /**
     * A temporary cell layout that holds a rotated frame, forwards all its touches to the frame,
     * and places the frame using the real cell layout's coordinates.
     */
    private inner class RotatedFrameParent(context: Context) : CellLayout(context) {

        init {
            // prevent child to be clipped by parent when it hits outside of parent
            clipChildren = false
        }

        /**
         * Handles touches only while a frame is stored; otherwise it reports them as unhandled.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            ev ?: return false
            return resizableFrame?.handleInterceptTouchEvent(ev) ?: false
        }

        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            ev ?: return false
            return resizableFrame?.handleTouchEvent(ev) ?: false
        }

        override fun createLayoutParams(
            child: View,
            cellX: Int,
            cellY: Int,
            cellHSpan: Int,
            cellVSpan: Int,
            reductionScale: Float,
            isNonOccupancy: Boolean
        ): BaseCellLayoutParam {
            // Uses the real cell layout's parameters so spans match the widget's grid, and falls
            // back to this layout's own grid only when none is stored.
            return cellLayout?.createLayoutParams(
                child, cellX, cellY, cellHSpan, cellVSpan, reductionScale, isNonOccupancy
            ) ?: super.createLayoutParams(
                child, cellX, cellY, cellHSpan, cellVSpan, reductionScale, isNonOccupancy
            )
        }

        override fun layoutChild(child: View) {
            // lays out the child at the cell layout's position, shifted by the extra frame size
            cellLayout?.let {
                val size = resources.getDimensionPixelSize(R.dimen.rotated_resize_frame_parent_extra_size)
                // Takes its position from the real cell layout, then offsets it by the margin that
                // setUpRotatedParent added.
                val lp = it.updateLayoutParams(child)
                lp?.let { cellLayoutParam ->
                    cellLayoutParam.x += size
                    cellLayoutParam.y += size

                    // Adds the start-side padding on the x axis only; y has no padding added.
                    val x = cellLayoutParam.x + if (isRtl) paddingRight else paddingLeft
                    val y = cellLayoutParam.y
                    val width = (cellLayoutParam as ViewGroup.LayoutParams).width
                    val height = (cellLayoutParam as ViewGroup.LayoutParams).height
                    child.layout(x, y, x + width, y + height)

                    // Passes the final size to the frame so it can size its handles.
                    resizableFrame?.layoutChild(width, height)
                }
            }
        }
    }

    companion object {
        private const val ACTION_EDGE_HANDLE_STATE = "com.sec.android.launcher.action.EDGE_HANDLE_STATE"
        private const val PERMISSION_APPDOCK_HANDLE_STATE ="com.samsung.systemui.permission.EDGE_HANDLER_STATE"
        private const val PERMISSION_EDGE_HANDLE_STATE = "com.samsung.android.app.cocktailbarservice.permission.EDGE_HANDLER_STATE"
        private const val EDGE_HANDLER_NOT_CHECKED = -1
        private const val EDGE_HANDLER_EXIST = 1
        private const val EDGE_HANDLER_NOT_EXIST = 0

        private const val COCKTAIL_BAR_SERVICE_SETTING = "com.samsung.app.cocktailbarservice.settings.SETTINGSMAIN"
        private const val MULTI_WINDOW_TRAY = "multi_window_tray"
        /**
         * Multiplier used for the rotated parent's cell counts, its cell-size divisor and its
         * pixel size.
         */
        private const val ROTATED_FRAME_PARENT_SIZE_UP = 3
    }
}
