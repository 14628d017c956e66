/*
 * Provides the quick option that disables an app from its popup menu. A click records its logging
 * detail, closes the popup, then takes one of three paths: the edit-disable check, an overlay
 * window built around DisableOrUninstallConfirmDialog for docked taskbar children or when
 * isDexSpace() is true, or the shared DisableAppConfirmationDialog otherwise. On the overlay path
 * the inflated view is kept in disablePopup and added to the display's window manager. It is
 * removed again on an outside touch or a Back or Escape key. The DISABLE factory decides support
 * and builds instances.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.DisableAppConfirmationDialog
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils
import kotlinx.coroutines.CoroutineScope

class Disable private constructor(context: Context, itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
) : GlobalOption(R.drawable.quick_option_ic_disable,
    R.string.quick_option_disable, itemInfo,
    context, honeyPot), View.OnTouchListener, View.OnUnhandledKeyEventListener {
    /**
     * Assigned only in setUpDialogForDex, so code that can run without that call must check
     * isInitialized, as removePopupFromWindowManager does.
     */
    private lateinit var disablePopup: View

    // Window manager of the display the context currently belongs to
    private val windowManager: WindowManager get() {
        // Recomputed on every read. A context with no display falls back to the default display,
        // and a missing DisplayManager throws IllegalStateException instead of yielding null.
        val displayId = context.display?.displayId ?: Display.DEFAULT_DISPLAY
        val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java)
            ?: throw IllegalStateException("Cannot find system service ${DisplayManager::class.simpleName}.")
        val display = displayManager.getDisplay(displayId)
        // The window manager is taken from a context bound to that display, so views added through
        // it show on that display.
        return context.createDisplayContext(display).getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        close()
        if (isDisableOption(itemInfo)) {
            if (!editEnableCheckAndShow() && !isEditDisableMode()) {
                showToastMessage(context, R.string.quick_option_cant_disable,
                    (itemInfo.itemInfo as IconItem).label.value.toString())
            }
        } else if (itemInfo.isDockedTaskBarChild || honeyPot.cyreRelInfo.isDexSpace()) {
            setUpDialogForDex()
        } else {
            disableApp()
        }
    }

    private fun setUpDialogForDex() {
        // Inflated with a null root, so setLayoutParams supplies the window parameters. The
        // background is made transparent.
        disablePopup = honeyPot.layoutInflater.inflate(R.layout.disable_app_confirm_dialog, null).also {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
        val windowManager = windowManager
        // Constructing the dialog also makes it the companion instance that
        // DisableOrUninstallConfirmDialog.closeDialog closes.
        val dialog = DisableOrUninstallConfirmDialog(context, itemInfo,
            disablePopup, windowManager, QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot))
        // Listeners are attached before addView, so the first outside touch or Back key after
        // showing already dismisses the view.
        disablePopup.setOnTouchListener(this)
        disablePopup.addOnUnhandledKeyEventListener(this)
        dialog.setUpViews(disablePopup)
        setLayoutParams()
    }

    private fun removePopupFromWindowManager() {
        // The windowToken check skips a view that is not attached, so a repeated outside touch or
        // key press does not call removeView twice.
        if (::disablePopup.isInitialized && disablePopup.windowToken != null) {
            windowManager.removeView(disablePopup)
        }
    }

    private fun setLayoutParams() {
        val resources = disablePopup.resources
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, which onTouch uses
        // to dismiss.
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSLUCENT).also { params ->
            params.y = resources.getDimensionPixelSize(R.dimen.disable_dialog_bottom_margin)
            // With Gravity.BOTTOM, y is measured up from the bottom edge, so the panel sits
            // disable_dialog_bottom_margin pixels above it with the screen behind dimmed by 0.18.
            params.dimAmount = LAYOUT_DIM_AMOUNT
            params.gravity = Gravity.BOTTOM
            params.windowAnimations = R.style.DeskPanelWindowAnimation
        }
        windowManager.addView(disablePopup, params)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Only ACTION_OUTSIDE is consumed. A null event or any other action returns false, so
        // normal view handling continues.
        if (event == null) return false
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            removePopupFromWindowManager()
            return true
        }
        return false
    }
    private fun disableApp() {
        // The home context must be an Activity, since both the dialog owner and its
        // fragmentManager come from it.
        val cn = PopupAnchorInfoUtils.getComponentName(itemInfo)
        val user = PopupAnchorInfoUtils.getUserHandle(itemInfo)
        DisableAppConfirmationDialog.createAndShow(context.getHomeContext() as Activity, user, cn.packageName,
            (itemInfo.itemInfo as IconItem).label.value.toString(),
            ((context.getHomeContext() as Activity).fragmentManager), null)
        DisableAppConfirmationDialog.setScreenId(QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot))
    }

    /**
     * True only in edit-disable mode for a non-search item on the workspace, in the hotseat, in
     * home-only mode, or in a folder that is not an app list item. For example, a folder child in
     * the app list gives false.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean =
        isEditDisableMode() &&
            !itemInfo.isSearchAppItem &&
            (itemInfo.isWorkspaceItem || itemInfo.isHotseatItem
                || itemInfo.isHomeOnlyMode || (itemInfo.isItemInFolder && !itemInfo.isAppListItem))

    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK || event?.keyCode == KeyEvent.KEYCODE_ESCAPE) {
            removePopupFromWindowManager()
            return true
        }
        return false
    }


    companion object {
        val DISABLE: GlobalOption.Factory = object : GlobalOption.Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Support needs all of these: an AppItem, a main launcher app that is not a
                // running-task child, an installed package, and a package the cache reports as not
                // uninstallable but disableable. For example, an installed app for which
                // canUninstall returns true gets false.
                val itemInfoValue = itemInfo.itemInfo
                if (itemInfoValue !is AppItem) {
                    return false
                }
                if (itemInfo.isMainLauncherApp && !itemInfo.isRunningTaskChild) {
                    val component = PopupAnchorInfoUtils.getComponentName(itemInfo)
                    if (!PackageUtils.isPackageExist(context, component.packageName)) {
                        return false
                    } else {
                        val user = PopupAnchorInfoUtils.getUserHandle(itemInfo)
                        if (!disableCandidateAppCache.canUninstall(context, component.packageName, user)) {
                            return disableCandidateAppCache.canDisable(context, component.packageName, user)
                        }
                    }
                }
                return false
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope,
            ): GlobalOption {
                return Disable(context, itemInfo, honeyPot)
            }
        }
        private const val SA_LOGGING_DETAIL_VALUE = "4"
        private const val LAYOUT_DIM_AMOUNT = 0.18f
    }
}
