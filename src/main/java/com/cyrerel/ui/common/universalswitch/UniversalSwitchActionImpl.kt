/*
 * Default implementations of universal-switch actions that implementers get by supplying a
 * disable-candidate cache and an optional FastRecyclerView. One action reports a move result to a
 * remote Messenger taken from the request bundle. Others disable or uninstall an app, open the
 * home screen settings, and step the pager one page. The disable and uninstall paths both resolve
 * the item's owning user through getUserHandle before calling into the package helpers.
 */
package com.cyrerel.ui.common.universalswitch

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.view.View
import android.widget.Toast
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.DualAppUtils
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.DisableAppConfirmationDialog
import com.cyrerel.ui.common.util.PackageUtils

interface UniversalSwitchActionImpl : UniversalSwitchAction, LogTag {

    val disableCandidateAppCache: DisableCandidateAppCache

    val fastRecyclerView: FastRecyclerView?

    override fun checkPosition(sourceView: View, bundle: Bundle) {
        sourceView.let {
            // The X and Y coordinates come from the bundle, and the result of moveThis is the
            // value sent back to the caller.
            val moveApp = moveThis(it, bundle.getInt("X"), bundle.getInt("Y"), true)
            // If the bundle has no "interfaceForMove" binder, the method returns without replying,
            // after moveThis has already run.
            val messenger = bundle.getBinder("interfaceForMove") ?: return
            val msg = Message.obtain().apply {
                setData(Bundle().apply { putString("MOVE_APP", moveApp) })
            }
            try {
                Messenger(messenger).send(msg)
            } catch (e: RemoteException) {
                // A failed send is logged rather than rethrown, with a fixed message used when the
                // exception message is null.
                errorInfo(e.message ?: "sendMoveAppMessage : RemoteException")
            }
        }
    }

    override fun disable(context: Context, item: BaseItem, componentName: ComponentName) {
        val canDisable = disableCandidateAppCache.canDisable(
            context,
            componentName.packageName,
            getUserHandle(item)
        )
        // An app that cannot be disabled only gets a short toast, while one that can be disabled
        // gets a confirmation dialog.
        if (!canDisable) {
            val string = context.getString(R.string.multi_select_disable_app_notice_one)
            // This expects the item to be an IconItem, and its label fills the placeholder in the
            // notice string.
            val toastString = String.format(string, (item as IconItem).label.value)
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show()
        } else {
            // The context must be an Activity here because the dialog is shown through that
            // activity's fragmentManager.
            val activity = context as Activity
            DisableAppConfirmationDialog.createAndShow(
                activity = activity,
                user = getUserHandle(item),
                packageName = componentName.packageName,
                appLabel = "${(item as IconItem).label.value}",
                fm = activity.fragmentManager,
                dismissListener = null
            )
        }
    }

    override fun openHomeOptions(context: Context) {
        val launchIntent = Intent().apply {
            setClassName(
                context,
                "com.android.homescreen.settings.HomeScreenSettingsActivity"
            )
            // CLEAR_TASK only takes effect together with NEW_TASK, so any existing task for the
            // settings activity is cleared before it starts.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(launchIntent)
    }

    override fun movePreviousPage(context: Context) {
        fastRecyclerView?.run {
            // In right-to-left layouts the previous page has the higher index, so from page 2 this
            // snaps to 3 in RTL and to 1 in LTR. Nothing happens when fastRecyclerView is null.
            val pageDelta = if (isRtl(context)) 1 else -1
            snapToPage(this.currentPage + pageDelta)
        }
    }

    override fun moveNextPage(context: Context) {
        fastRecyclerView?.run {
            // This mirrors movePreviousPage, so from page 2 it snaps to 1 in RTL and to 3 in LTR.
            val pageDelta = if (isRtl(context)) -1 else 1
            snapToPage(this.currentPage + pageDelta)
        }
    }

    override fun uninstall(context: Context, item: BaseItem, componentName: ComponentName) {
        // The dual-app path is taken only when the device supports dual apps and the package
        // either is or has a dual app for that user. Every other case goes through the standard
        // uninstall check.
        if (DualAppUtils.supportDualApp(context)) {
            if (DualAppUtils.isDualApp(
                    getUserHandle(item), componentName.packageName
                ) || DualAppUtils.hasDualApp(getUserHandle(item), componentName.packageName)
            ) {
                DualAppUtils.uninstallOrDisableDualApp(
                    context,
                    componentName.packageName,
                    getUserHandle(item)
                )
            } else {
                PackageUtils.checkUninstallPackage(
                    context,
                    componentName,
                    getUserHandle(item)
                )
            }
        } else {
            PackageUtils.checkUninstallPackage(
                context,
                componentName,
                getUserHandle(item)
            )
        }
    }

    /**
     * Apps, widgets and shortcuts carry their own user. Any other item type falls back to the
     * current process's user.
     */
    private fun getUserHandle(item: BaseItem) = when (item) {
        is AppItem -> item.component.user
        is WidgetItem -> item.user
        is ShortcutItem -> item.user
        else -> Process.myUserHandle()
    }

    override val TAG: String
        get() = "UniversalSwitchAction"

    private fun isRtl(context: Context): Boolean {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
