/*
 * Provides the quick option that uninstalls or disables an app from a launcher popup. The
 * companion factory decides whether the option is offered and builds an instance for each popup. A
 * click closes the popup and picks one path. The paths are an edit-mode disable flow, dual-app
 * handling, a Dex confirm overlay, or the standard package uninstall check. The Dex overlay is
 * added to the window manager of the context's display. It is removed on an outside touch or on
 * Back/Escape.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.os.UserHandle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.common.DualAppUtils
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils

import kotlinx.coroutines.CoroutineScope

class Uninstall private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot
) : GlobalOption(
    R.drawable.quick_option_ic_uninstall,
    R.string.quick_option_uninstall,
    itemInfo,
    context,
    honeyPot
), View.OnTouchListener, View.OnUnhandledKeyEventListener {

    companion object {
        private const val SHOP_DEMO = "shopdemo"
        fun isShopDemo(context: Context): Boolean {
            // Reads a secure setting and treats a missing value as 0, so demo mode counts as on
            // only when the setting is exactly 1.
            return Settings.Secure.getInt(context.contentResolver, SHOP_DEMO, 0) == 1
        }

        val UNINSTALL: GlobalOption.Factory = object : GlobalOption.Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                if (isShopDemo(context)) {
                    return false
                }
                // Rejects anchors whose item is not an AppItem. It also rejects app items that are
                // neither main-launcher nor game-launcher apps.
                if (itemInfo.itemInfo !is AppItem ||
                    !(itemInfo.isMainLauncherApp || itemInfo.isGameLauncherApp)) {
                    return false
                }
                if (itemInfo.isRunningTaskChild) return false
                // The final answer comes from the cache, keyed by the package name and user of the
                // anchor's component.
                return disableCandidateAppCache.canUninstall(
                    context,
                    PopupAnchorInfoUtils.getComponentName(itemInfo).packageName,
                    PopupAnchorInfoUtils.getUserHandle(itemInfo)
                )
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return Uninstall(context, itemInfo, honeyPot)
            }
        }

        private const val SA_LOGGING_DETAIL_VALUE : String = "3"
        private const val LAYOUT_DIM_AMOUNT = 0.18f

    }

    /**
     * Uses the display the context is on, or display id 0 when the context has no display. Throws
     * IllegalStateException if DisplayManager cannot be obtained. A new display context is created
     * on every call, so adding and removing the overlay each fetch their own WindowManager.
     */
    private fun getWindowManager() : WindowManager {
        return context.createDisplayContext(
            (context.display?.displayId ?: 0).run {
                (ContextCompat.getSystemService(context, DisplayManager::class.java)
                    ?: throw IllegalStateException(
                        "Cannot find system service ${DisplayManager::class.simpleName}.")).getDisplay(this)
            }
        ).getSystemService(Context.WINDOW_SERVICE) as WindowManager

    }

    /**
     * Only setUpDialogForDex assigns this, so every other use must check isInitialized first.
     */
    private lateinit var uninstallPopup : View

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // The quick-option popup is closed before any follow-up flow starts.
        close()
        val componentName: ComponentName = PopupAnchorInfoUtils.getComponentName(itemInfo)
        val user: UserHandle = PopupAnchorInfoUtils.getUserHandle(itemInfo)
        // The edit-mode disable flow takes priority over every uninstall path below.
        if (isDisableOption(itemInfo)) {
            editEnableCheckAndShow()
        } else {
            // Dual-app handling is used only when the device supports dual apps. The package must
            // also either be a dual-app instance or have one for this user.
            if (DualAppUtils.supportDualApp(context)
                && (DualAppUtils.isDualApp(user, componentName.packageName)
                        || DualAppUtils.hasDualApp(user, componentName.packageName))){
                DualAppUtils.uninstallOrDisableDualApp(context, componentName.packageName, user)
            } else {
                // In Dex space a confirm overlay replaces the standard uninstall check.
                if (honeyPot.cyreRelInfo.isDexSpace()) {
                    setUpDialogForDex()
                } else {
                    PackageUtils.checkUninstallPackage(context, componentName,
                        PopupAnchorInfoUtils.getUserHandle(itemInfo))
                }
            }
        }
    }

    private fun setUpDialogForDex() {
        // Inflated with no parent and given a transparent background, so only the dialog's own
        // content is drawn.
        uninstallPopup =
            honeyPot.layoutInflater.inflate(R.layout.disable_app_confirm_dialog, null).apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
        val confirmDialog = DisableOrUninstallConfirmDialog(
            context,
            itemInfo,
            uninstallPopup,
            getWindowManager(),
            QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot),
            true
        )

        // The listeners are attached before setLayoutParams adds the view, so outside touches and
        // Back work as soon as it appears.
        uninstallPopup.setOnTouchListener(this)
        uninstallPopup.addOnUnhandledKeyEventListener(this)
        confirmDialog.setUpViews(uninstallPopup)
        // Must run last, because it adds the fully set-up view to the window manager.
        setLayoutParams()
    }


    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Only ACTION_OUTSIDE dismisses the overlay; FLAG_WATCH_OUTSIDE_TOUCH is what makes it
        // arrive. Every other event returns false and goes on to the dialog's views.
        when (event?.action) {
            MotionEvent.ACTION_OUTSIDE -> {
                removePopupFromWindowManager()
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        // Back and Escape both dismiss the overlay and consume the key. A null event falls through
        // to false.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK || event?.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                removePopupFromWindowManager()
                return true
            }
        return false
    }

    private fun removePopupFromWindowManager() {
        // windowToken is non-null only while the view is attached. This stops a second removal,
        // for example an outside touch followed by Back.
        if (::uninstallPopup.isInitialized && uninstallPopup.windowToken != null) {
            getWindowManager().removeView(uninstallPopup)
        }
    }

    private fun setLayoutParams() {
        val resources = uninstallPopup.resources
        // NOT_TOUCH_MODAL lets outside touches reach the windows behind, while WATCH_OUTSIDE_TOUCH
        // still reports them here as ACTION_OUTSIDE. DIM_BEHIND darkens the rest of the screen.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        )

        // With BOTTOM gravity, y is the offset upward from the bottom edge.
        params.y = resources.getDimensionPixelSize(R.dimen.disable_dialog_bottom_margin)
        params.dimAmount = LAYOUT_DIM_AMOUNT
        params.gravity = Gravity.BOTTOM
        params.windowAnimations = R.style.DeskPanelWindowAnimation
        getWindowManager().addView(uninstallPopup, params)
    }

    /**
     * True only in edit-disable mode for non-search items. The item must be on the workspace or
     * hotseat, in home-only mode, or in a folder that is not in the app list.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode() && !itemInfo.isSearchAppItem
                && (itemInfo.isWorkspaceItem || itemInfo.isHotseatItem ||
                    itemInfo.isHomeOnlyMode ||
                    (itemInfo.isItemInFolder && !itemInfo.isAppListItem))
    }
}
