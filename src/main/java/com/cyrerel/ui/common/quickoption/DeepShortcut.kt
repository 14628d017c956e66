/*
 * Starts a drag-and-drop or a click for an app shortcut (`ShortcutInfo`) offered as a quick
 * option. `startDrag` loads the icon through `DeepShortcutIconSupplier` and wraps it in a new
 * `ShortcutItem` and a drag view. It packs both into a `DragInfo` held by `ClipDataHelper`, then
 * starts a global system drag. Callers register the start, click and cancel callbacks beforehand,
 * and `clearStartCallback` resets them to no-ops. The shared `iconSize` field starts at 100,
 * follows the "UpdateWorkspaceItemStyle" event, and is read by icon, shadow and item creation.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.PersistableBundle
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.data.PanelState
import com.cyrerel.common.data.PanelStateInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.iconview.IconViewCreator
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.window.PanelWindow
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.source.entity.UpdateWorkspaceItemStyleData
import com.cyrerel.ui.common.iconview.DeepShortcutIconSupplier

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@CyreRelScoped
class DeepShortcut @Inject constructor(
    @HomeAppContext val context : Context,
    private val honeySharedData: HoneySharedData,
    private val shortcutDataSource: ShortcutDataSource,
    private val honeySystemSource: HoneySystemSource,
    private val honeyDataSource: HoneyDataSource,
    private val scope: CoroutineScope,
    private val saLogging: SALogging,
    private val iconViewCreator: IconViewCreator
) : LogTag {

    override val TAG = DeepShortcut::class.simpleName.toString()

    @Inject
    lateinit var clipDataHelper: ClipDataHelper
    /**
     * Stays 100 until the first "UpdateWorkspaceItemStyle" event arrives; read at each use, so a
     * later event changes later shadows and items.
     */
    private var iconSize: Int = 100
    /**
     * Defaults are no-ops, so invoking a callback that was never registered does nothing.
     */
    private var callOnStartDrag: () -> Unit = {}
    private var callOnClick: () -> Unit = {}
    private var callOnDragCancelled: () -> Unit = {}

    init {
        // Runs at construction so size updates are collected from the start; if `getEvent` returns
        // null, nothing is collected and `iconSize` keeps its default.
        setIconSizeUpdateHandler()
    }

    private fun getIconWithAppIcon(shortcutInfo: ShortcutInfo): Drawable {
        val iconSupplier = getIconSupplier(shortcutInfo)
        return iconSupplier.get()
    }

    /**
     * A new supplier is built per call and receives the `iconSize` value current at that moment.
     */
    private fun getIconSupplier(shortcutInfo: ShortcutInfo): DeepShortcutIconSupplier {
        return DeepShortcutIconSupplier(
            context,
            ShortcutKey.getShortcutKey(shortcutInfo),
            iconSize,
            shortcutDataSource,
            honeySystemSource,
            scope,
        )
    }

    /**
     * Each call replaces the previous callback, so only one start-drag callback is kept at a time.
     */
    fun onStartDrag(callback: () -> Unit) {
        callOnStartDrag = callback
    }

    fun onStartClick(callback: () -> Unit) {
        callOnClick = callback
    }

    fun onDragCancelled(callback: () -> Unit) {
        callOnDragCancelled = callback
    }

    private fun closeMoreTaskPanel() {
        if (!PanelWindow.isPanelWindowActive) {
            return
        }
        // `emit` suspends, so the close request is sent asynchronously and may land after the
        // caller's drag or click handling has begun.
        scope.launch {
            honeySharedData.getEvent<PanelStateInfo>("UpdatePanelWindow")
                ?.emit(PanelStateInfo(HoneyType.MORETASKS, null, PanelState.CLOSE))
        }
    }

    fun clearStartCallback() {
        callOnStartDrag = {}
        callOnClick = {}
        callOnDragCancelled = {}
    }

    private fun setIconSizeUpdateHandler() {
        honeySharedData.getEvent<UpdateWorkspaceItemStyleData>("UpdateWorkspaceItemStyle")?.onEach {
            iconSize = it.itemStyle.itemSize
        }?.launchIn(scope)
    }

    fun startDrag(target: View, shortcutInfo: ShortcutInfo) {
        info("startDrag, $shortcutInfo")
        val icon = getIconWithAppIcon(shortcutInfo)
        val shortcutItem = createShortcutItem(shortcutInfo, icon)
        // The drag view reuses the item's freshly generated id; a null short label becomes an
        // empty title.
        val dragIcon = createDragIcon(shortcutItem.id, icon, shortcutInfo.shortLabel?.toString() ?: "")

        // The extras flags travel with the clip description so receivers of the drop can read
        // them.
        val clipDescription = ClipDescription("", arrayOf(""))
        val clipDataExtras = PersistableBundle().apply {
            putBoolean("use_drag_info", true)
            putBoolean("add_icon_other_window", true)
        }
        clipDescription.extras = clipDataExtras

        // The only payload in the clip item is the current process's user handle.
        val item = ClipData.Item(Intent().apply {
            val user = android.os.Process.myUserHandle()
            putExtra(Intent.EXTRA_USER, user)
        })
        val clipData = ClipData(clipDescription, item)
        // The source view is stored before the drag begins so the helper holds it while the drag
        // is in flight.
        clipDataHelper.clipDataView = target

        val shadowBuilder: View.DragShadowBuilder = object : View.DragShadowBuilder(dragIcon) {
            // The shadow is a square of side `iconSize` touched at its centre, e.g. 100 gives a
            // 100x100 shadow held at (50, 50).
            override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
                outShadowSize[iconSize] = iconSize

                outShadowTouchPoint[iconSize / 2] = iconSize / 2
            }

            override fun onDrawShadow(canvas: Canvas) {
                // Bounds are set to the same square as the shadow size so the drawable fills the
                // shadow exactly.
                icon.bounds = Rect(0, 0, iconSize, iconSize)
                icon.draw(canvas)
            }
        }

        val dragInfo = DragInfo(
            dragItems = listOf(
                DragItem(
                    view = dragIcon,
                    item = shortcutItem,
                    fromType = DragType(
                        fromElse = OtherType.QUICK_OPTION
                    )
                )
            ),
            fromType = DragType(
                fromElse = OtherType.QUICK_OPTION
            ),
            dropCallback = { dropTarget, _ ->
                if (dropTarget is DropTarget.Workspace || dropTarget is DropTarget.Hotseat || dropTarget is DropTarget.HomeFolder) {
                    // A home-folder drop is logged with "301" and a workspace or hotseat drop with
                    // "101"; drops on any other target log nothing.
                    val screenOrder = if (dropTarget == DropTarget.HomeFolder) "301" else "101"
                    saLogging.insertEventLog(
                        context,
                        screenOrder,
                        "1039",
                        0,
                        shortcutInfo.`package`
                    )
                }
            }
        )
        // Registered before `startDragAndDrop` so the drag info is available as soon as the drag
        // starts; it is removed again if the drag fails to start.
        clipDataHelper.setDragInfo(dragInfo)

        // close more task panel window
        closeMoreTaskPanel()

        // `DRAG_FLAG_GLOBAL` lets the drag cross into other windows; a false return means no drag
        // started, so the cancel path runs instead.
        if (target.startDragAndDrop(
                clipData, shadowBuilder, dragInfo,
                View.DRAG_FLAG_OPAQUE or View.DRAG_FLAG_GLOBAL
            )
        ) {
            callOnStartDrag.invoke()
        } else {
            clipDataHelper.clearDragInfo()
            callOnDragCancelled.invoke()
        }
    }

    /**
     * Mirrors the drag path: the panel close is requested before the click callback runs.
     */
    fun startClick() {
        // close more task panel window
        closeMoreTaskPanel()

        callOnClick.invoke()
    }

    private fun createDragIcon(id: Int, icon: Drawable, title: String): View {
        // The created view is filled with id, icon, label and size, and only its underlying `view`
        // is returned for the drag.
        val view = iconViewCreator.create(context, null)
        view.itemId = id
        view.icon = icon
        view.label = title
        view.itemStyle = ItemStyle(itemSize = iconSize)
        return view.view
    }

    private fun createShortcutItem(shortcutInfo: ShortcutInfo, icon: Drawable): ShortcutItem {
        // Each drag asks for a new id, so repeated drags of the same shortcut yield distinct
        // items.
        val itemId = honeyDataSource.getNewHoneyId()
        val shortcutItem = ShortcutItem(
            id = itemId,
            icon = MutableLiveData(icon),
            label = MutableLiveData<CharSequence>(shortcutInfo.shortLabel),
            _intent = ShortcutKey.getIntent(shortcutInfo).toUri(0),
            user = shortcutInfo.userHandle
        )
        // If `style` holds no value, this sets nothing and the item keeps its default size.
        shortcutItem.style.value?.itemSize = iconSize
        return shortcutItem
    }

}
