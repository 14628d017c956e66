package com.cyrerel.ui.honeypots.freegrid.presentation

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.universalswitch.UniversalSwitchInfo
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.common.utils.MultiWindowUtils
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.OpenFolderMode
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.dialog.RemovePairAppsDialog
import com.cyrerel.ui.common.touch.HomeKeyListener
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FreeGridFastRecyclerViewAdapter(
    private val viewModel: FreeGridViewModel,
    private val honeyActionController: HoneyActionController,
    private val resizableFrameHolder: ResizableFrameHolder,
    internal val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val vibratorUtil: VibratorUtil,
    private val itemKeyListener: HomeKeyListener,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver,
    DragListener,
    LogTag {

    // Raw position of the last touch down, used as the start point of a drag
    private val touchDownPoint = PointF()

    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view)

    private fun getLargeFolderBounceAnimTranslation(isPositive: Boolean): Float {
        val translation = parentHoney.context.resources
            .getDimensionPixelSize(R.dimen.large_folder_bounce_anim_translation).toFloat()
        // isPositive picks the sign; the magnitude always comes from the same dimension.
        return if (isPositive) translation else -translation
    }

    private fun inflateIconHoney(app: FreeGridItem, page: CellLayout, pendingItemData: List<Any>) {
        val honeyType = if (app is FreeGridItem.Folder) {
            HoneyType.FOLDER
        } else {
            HoneyType.APPICON
        }
        // Folders are keyed by the folder id, everything else by the wrapped item id.
        val honeyId = if (app is FreeGridItem.Folder) app.id else app.item.id
        val iconHoney = parentHoney.createHoney(type = honeyType.type, id = honeyId, data = pendingItemData)

        val iconView = iconHoney?.view
        // If no honey can be created, nothing is added to the page and no listeners are set.
        if (iconView == null) {
            errorInfo("$honeyType is null")
            return
        }

        setIconSupplier(iconView, app, page.context)
        setIconListener(iconView, app, page)
        addIconViewOnPage(iconView, app, page)
        if (iconView is UniversalSwitchOperable) {
            setUniversalSwitchInfo(iconView, app)
        }
    }

    private fun setUniversalSwitchInfo(universalSwitchOperable: UniversalSwitchOperable, app: FreeGridItem) {
        val isFolder = app is FreeGridItem.Folder
        val targetId = "Home"
        val actionId = if (isFolder) "Home_Folder" else "Shortcut"
        val context = (app as? FreeGridItem.App)?.item?.component?.componentName
        // The action is always reported as enabled. Only app items carry a component name; folders
        // pass null.
        universalSwitchOperable.setUniversalSwitchInfo(UniversalSwitchInfo(app, context, actionId, { true }, universalSwitchAction, parentHoney, targetId))
    }

    /**
     * The supplier is fetched asynchronously in the view's scope; views that are not IconView
     * ignore it.
     */
    private fun setIconSupplier(view: View, app: FreeGridItem, context: Context): Job =
        view.viewScope.launch {
            (view as? IconView)?.setIconSupplier(viewModel.getIconSupplier(app, context))
        }

    private fun setIconListener(iconView: View, app: FreeGridItem, page: CellLayout) {
        // Folders handle their own clicks
        if (app.item !is FolderItem) {
            iconView.setOnClickListener {
                // Taps are ignored unless home is idle: on the home screen, not in transition or
                // sticker state, and with no quick option showing.
                if (parentHoney.honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) {
                    info("onAppClick() skip click item screen is not in Home")
                    return@setOnClickListener
                } else if (parentHoney.honeyScreenManager.isOnStateTransition) {
                    info("onAppClick() skip click item state is in transition")
                    return@setOnClickListener
                } else if (parentHoney.honeyScreenManager.isStickerState) {
                    info("onAppClick() skip click item state is in sticker")
                    return@setOnClickListener
                } else if (quickOptionController.isShowQuickOption) {
                    info("onAppClick() skip click item quickoption is showing")
                    return@setOnClickListener
                }

                if (viewModel.changedHoneyState == HomeScreen.Drag) {
                    info("onAppClick() skip click item in drag state")
                    return@setOnClickListener
                }

                // In multi select mode a tap toggles the check box and updates the selection
                // instead of launching. The apps button is excluded, so it still falls through to
                // the launch path.
                if (viewModel.isMultiSelectMode().value?.visibility == true && app !is FreeGridItem.AppsButton) {
                    (it as IconView).apply {
                        toggleCheckBox()
                        updateSelectedItems(app.item.id, isChecked)
                    }
                    info("onAppClick() skip click item while multi select mode")
                    return@setOnClickListener
                }

                // A pair apps item in a gray or dim icon state ignores taps.
                if (app.item is PairAppsItem && (app.item as? IconItem)?.iconState?.value?.isGrayOrDimState == true) {
                    return@setOnClickListener
                }

                info("onAppClick() id: ${app.item.id}, event $app")
                stickerOperator.setLaunchView(it)
                startActivity(app, it)

                if (app.item is AppItem) {
                    viewModel.viewModelScope.launch {
                        viewModel.onAppItemClicked(app)
                    }
                }

                // The apps button switches to the apps screen only when multi select is explicitly
                // off; a null mode value skips it too.
                if (app.item is AppsButtonItem && viewModel.isMultiSelectMode().value?.visibility == false) {
                    parentHoney.honeyScreenManager.gotoScreenWithAnimation(
                        AppScreen.Normal,
                        withAnimation = true,
                        duration = 200L,
                    )
                    iconView.viewScope.launch {
                        viewModel.onAppsButtonClicked()
                    }
                }
            }
        }
        // Returning true consumes the long press; while a quick option is showing or a drag is
        // running, false reports it as not handled.
        iconView.setOnLongClickListener {
            if (parentHoney.honeyScreenManager.isOnStateTransition) {
                info("skip long click item state is in transition")
                return@setOnLongClickListener true
            }

            if (parentHoney.honeyScreenManager.isStickerState) {
                info("skip long click item state is in sticker")
                return@setOnLongClickListener true
            }

            if (quickOptionController.isShowQuickOption) {
                info("skip long click item quickoption is showing")
                return@setOnLongClickListener false
            }

            if (viewModel.changedHoneyState == HomeScreen.Drag) {
                info("skip long click item in drag state")
                return@setOnLongClickListener false
            }

            if (viewModel.changedHoneyState is OpenFolderMode) {
                info("skip long click item in open folder mode")
                return@setOnLongClickListener true
            }

            if (viewModel.isMultiSelectMode().value?.visibility == true) {
                val folder = app as? FreeGridItem.Folder
                if (folder?.isLargeFolderItem == true) {
                    info("skip long click item large folder")
                    return@setOnLongClickListener true
                }

                // In multi select mode a long press starts a drag rather than the quick option. A
                // large folder is left out and only consumes the press.
                startDrag(app.item, it, 0, touchDownPoint)
                return@setOnLongClickListener true
            }

            if (iconView !is IconView) {
                vibratorUtil.performHapticFeedback(iconView)
            }

            closeResizableFrame()
            // Every item reaching here must implement PopupAnchorInfo, or this cast throws.
            return@setOnLongClickListener startQuickOption(it, app.item, app as PopupAnchorInfo)
        }
        // Returns false so the press still reaches the click and long click listeners. A
        // secondary-button down opens the quick option at once, without waiting for a long press.
        iconView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && motionEvent.buttonState == MotionEvent.BUTTON_SECONDARY) {
                closeResizableFrame()
                startQuickOption(view, app.item, app as PopupAnchorInfo)
            }
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Recorded on every down, so a later long click can start its drag from this raw
                // screen point.
                touchDownPoint.set(motionEvent.rawX, motionEvent.rawY)
            }
            false
        }

        iconView.setOnKeyListener(itemKeyListener)
    }

    private fun closeResizableFrame() {
        resizableFrameHolder.run {
            // Clears the resize frame only while one is showing.
            if (isWidgetResizeShowing) {
                clearResizeFrameIfExists()
            }
        }
    }

    private fun startActivity(item: FreeGridItem, view: View) {
        if (item is FreeGridItem.PairApps) {
            // Labels of the children that cannot run in multi window
            val noMultiWindowAppSet = item.item.children.filterNot {
                MultiWindowUtils.isSupportMultiWindow(parentHoney.context, it.componentKey)
            }.map { it.label }

            // A pair launches only when every child supports multi window. Otherwise the dialog
            // lists the labels that do not and offers to remove the pair from home.
            if (noMultiWindowAppSet.isEmpty()) {
                honeyActionController.startPairActivity.invoke(
                    item.item.createStartIntentMessage(),
                    item.item,
                    view
                )
            } else if (parentHoney.context is Activity) {
                RemovePairAppsDialog()
                    .setMessage(parentHoney.context, noMultiWindowAppSet)
                    .setCallback { viewModel.removeFromHome(listOf(item.item)) }
                    .show((parentHoney.context as Activity).fragmentManager, "")
            } else {
                warn("parentHoney context is not activity")
            }
        } else {
            honeyActionController.startShellTransition.invoke(item.item, view)
        }
    }


    private fun addIconViewOnPage(view: View, app: FreeGridItem, page: CellLayout) {
        // A freshly dropped item goes to the drop point instead of its stored cell. Both dragged
        // flags are then cleared so a later bind adds it normally. This branch requires the item
        // to be an IconItem.
        if (app.dragged) {
            page.dropViewToCell(view, app, viewModel.dropPointBasedOnCellLayout)
            app.dragged = false
            (app.item as IconItem).drag.value = false
        } else {
            page.addItem(view, app)
        }
    }


}
