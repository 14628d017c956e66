/*
 * Offers a quick option that removes a folder. A click closes the popup and checks edit mode. It
 * then either asks for confirmation through DeleteFolderDialog, or, for taskbar-docked items or
 * isDexSpace(), inflates a taskbar dialog and adds it as an overlay window that a touch outside
 * removes. The DELETE_FOLDER factory decides which anchors get the option and builds each instance
 * with the shared data and coroutine scope it needs.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteFolder private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope,
) : GlobalOption(R.drawable.quick_option_ic_remove, R.string.remove_popup_positive, itemInfo, context, honeyPot), View.OnTouchListener {

    private lateinit var deleteFolderPopUp : View

    /**
     * Resolves the context's display and builds a display context so the WindowManager targets
     * that display. If context.display is null, endIndex stays 0 and display 0 is used. A new
     * display context is built on each call; it throws IllegalStateException when DisplayManager
     * is unavailable.
     */
    private fun getWindowManager() : WindowManager {
        val windowManager : WindowManager
        var endIndex = 0
        context.display?.displayId?.let {
            endIndex = it
        }
        val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java)
            ?: throw IllegalStateException("Cannot find system service ${DisplayManager::class.simpleName}.")
        val displayCon = context.createDisplayContext(displayManager.getDisplay(endIndex))
        windowManager = displayCon.getSystemService(Context.WINDOW_SERVICE ) as WindowManager
        return windowManager
    }

    private fun setUpDialog() {
        // Inflated without a parent, so its window size comes only from the LayoutParams set in
        // setLayoutParams.
        deleteFolderPopUp =
            honeyPot.layoutInflater.inflate(R.layout.delete_folder_dialog_from_taskbar, null)
        deleteFolderPopUp.setBackgroundColor(Color.TRANSPARENT)

        // The screen id is read once here, when the dialog is created.
        val deleteFolderDialog = DeleteFolderDialogFromTaskbar(context, itemInfo, honeyPot, honeySharedData, scope, deleteFolderPopUp, getWindowManager(), QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot))
        // The listener must be attached before the view is added to the window, so ACTION_OUTSIDE
        // events reach onTouch.
        deleteFolderPopUp.setOnTouchListener(this)
        deleteFolderDialog.setUpViews(deleteFolderPopUp)
        // Adding to the window comes last, after DeleteFolderDialogFromTaskbar has bound its
        // views.
        setLayoutParams()
    }

    private fun removePopupFromWindowManager() {
        // Skips when the popup was never inflated or is not attached to a window, where removeView
        // would fail.
        if (this::deleteFolderPopUp.isInitialized && deleteFolderPopUp.windowToken != null) {
            getWindowManager().removeView(deleteFolderPopUp)
        }
    }

    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode()
    }

    override fun onClick(view: View) {
        // Set before super.onClick so the detail is in place while the base click handling runs.
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        close()
        // Stops here when edit is not allowed, so neither path runs.
        if (!editEnableCheckAndShow()) return
        val isFromTaskbar = itemInfo.isDockedTaskBarChild || honeyPot.cyreRelInfo.isDexSpace()

        if (!isFromTaskbar) {
            deleteFolder()
        } else {
            setUpDialog()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH; other events return false so
        // the dialog's own views still handle them.
        when (event?.action) {
            MotionEvent.ACTION_OUTSIDE -> {
                removePopupFromWindowManager()
                return true
            }
        }
        return false
    }

    private fun setLayoutParams() {
        val r = deleteFolderPopUp.resources
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT
        ).apply {
            // With gravity BOTTOM, y is an offset up from the bottom edge.
            y = r.getDimensionPixelSize(R.dimen.disable_dialog_bottom_margin)
            dimAmount = LAYOUT_DIM_AMOUNT
            gravity = Gravity.BOTTOM
            windowAnimations = R.style.DeskPanelWindowAnimation
        }
        getWindowManager().addView(deleteFolderPopUp, layoutParams)
    }

    private fun deleteFolder() {
        val isHomeOnlySpace = honeyPot.cyreRelInfo.isHomeOnlySpace()
        // Only app-list items or the home-only space get a confirmation; in any other case this
        // does nothing. When both hold, the home-only message wins.
        if (itemInfo.isAppListItem || isHomeOnlySpace) {
            val message = if (isHomeOnlySpace) {
                context.getString(R.string.quick_option_delete_folder_home_only_alert)
            } else {
                context.getString(R.string.quick_option_delete_folder_alert)
            }
            // Requires context to be an Activity, or the cast throws. The lambda runs only when
            // the positive button is pressed.
            DeleteFolderDialog.createAndShow(context as Activity, message) {
                // Locked folders use the folder's own removal event; otherwise the item is emitted
                // on "RemoveFolder", and nothing is sent if that event is not found.
                if (Rune.SUPPORT_FOLDER_LOCK && itemInfo.isLocked) {
                    (itemInfo.itemInfo as FolderItem).folderEvent.removeLockedFolder.invoke()
                } else {
                    scope.launch {
                        honeySharedData.getEvent<BaseItem>("RemoveFolder")?.emit(itemInfo.itemInfo)
                    }
                }
                // DeleteFolderDialog runs this task before writing its positive-button log, so the
                // log uses this screen id.
                DeleteFolderDialog.setScreenId(QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot))
            }
        }
    }

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "6"

        // Define Layout Dim Amount
        private const val LAYOUT_DIM_AMOUNT = 0.18f

        val DELETE_FOLDER = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?,
            ) = (itemInfo.isAppListItem || (cyreRelInfo?.isHomeOnlySpace() == true)) && itemInfo.isFolderItem && !itemInfo.isAppGroupItem


            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope,
            ) = DeleteFolder(context, itemInfo, honeyPot, honeySharedData, scope)

        }
    }
}
