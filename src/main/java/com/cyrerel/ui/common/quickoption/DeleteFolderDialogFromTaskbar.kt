/*
 * Shows a delete-folder confirmation popup that the taskbar adds through a WindowManager, with
 * this layout acting as the click listener for the popup's buttons. setUpViews must run first: it
 * fills in the title and body text, wires both buttons, and then creates the config checker before
 * registering the configuration callback. Either button closes the popup, which removes the view
 * and unregisters the callback, and then logs an event under screenId. The positive button also
 * deletes the folder, either through a locked folder's own removal callback or by emitting the
 * item on the shared "RemoveFolder" event in the given scope.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.semDesktopModeEnabled
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DeleteFolderDialogFromTaskbar(
    private val context: Context,
    private val itemInfo: PopupAnchorInfo,
    private val honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope,
    private val deleteFolderPopUp: View?,
    private val windowManager: WindowManager,
    private val screenId: String
) : LinearLayout(context), View.OnClickListener {

    /**
     * Assigned in setUpViews before the callback is registered, so the callback never reads it
     * uninitialised.
     */
    private lateinit var configChecker: ConfigChecker

    private val panelWindowConfigCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // The flag joins CONFIG_UI_MODE with the value that semDesktopModeEnabled yields for
            // the current resources configuration, not for newConfig.
            val configFlag = ActivityInfo.CONFIG_UI_MODE or resources.configuration.semDesktopModeEnabled
            // Any configuration change that the checker reports for this flag dismisses the popup
            // instead of trying to relayout it.
            if (configChecker.invoke(newConfig, configFlag)) {
                closePopup()
            }
        }
        // Required by ComponentCallbacks and has nothing to do here.
        override fun onLowMemory() { }
    }

    /**
     * Lazy, so the entry point is looked up only when the first button click is logged.
     */
    private val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }

    fun setUpViews(view: View) {
        setUpTitleView(view)
        setBodyText(view)
        setButtonView(view)

        configChecker = ConfigChecker(resources.configuration)
        context.registerComponentCallbacks(panelWindowConfigCallback)
    }

    private fun setUpTitleView(view: View) {
        // A missing view or one that is not a TextView is skipped silently; the same holds for the
        // other lookups below.
        view.findViewById<View>(R.id.delete_folder_dialog_title).also {
            (it as? TextView)?.run { text = this@DeleteFolderDialogFromTaskbar.context.getString(R.string.quick_option_delete_folder_alert_title) }
        }
    }

    private fun setBodyText(view: View) {
        view.findViewById<View>(R.id.delete_folder_dialog_body_text).also {
            (it as? TextView)?.run { text = this@DeleteFolderDialogFromTaskbar.context.getString(R.string.quick_option_delete_folder_home_only_alert) }
        }
    }

    private fun setButtonView(view: View) {
        view.findViewById<View>(R.id.delete_folder_dialog_negative_button).also {
            (it as? TextView)?.run { setOnClickListener(this@DeleteFolderDialogFromTaskbar) }
        }

        // Only the positive button gets the confirm text colour; both buttons route clicks to
        // onClick.
        view.findViewById<View>(R.id.delete_folder_dialog_positive_button).let {
            it as? TextView
        }?.let { positiveButton ->
            positiveButton.setTextColor(positiveButton.context.getColor(R.color.dialog_functional_confirm_text_color))
            positiveButton.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.delete_folder_dialog_negative_button -> {
                closePopup()
                saLogging.insertEventLog(context, screenId, "1087")
            }
            R.id.delete_folder_dialog_positive_button -> {
                // The popup is closed before the deletion starts, and the event is logged after
                // it.
                closePopup()
                deleteFolderFromTaskbar()
                saLogging.insertEventLog(context, screenId, "1088")
            }
        }
    }

    private fun closePopup() {
        // A null window token means the view is not attached, so a repeated close or an unshown
        // popup does nothing.
        if(deleteFolderPopUp?.windowToken != null) {
            windowManager.removeView(deleteFolderPopUp)
            context.unregisterComponentCallbacks(panelWindowConfigCallback)
        }
    }

    private fun deleteFolderFromTaskbar(){
        val isHomeOnlyMode = honeyPot.cyreRelInfo.isHomeOnlySpace()
        // Deletion happens only for app-list items or in home-only space; otherwise the popup
        // still closes and the click is still logged.
        if(itemInfo.isAppListItem || isHomeOnlyMode) {
            // Locked folders go through the folder's own removal callback; if the item is not a
            // FolderItem or has no folderEvent, nothing is removed.
            if(Rune.SUPPORT_FOLDER_LOCK && itemInfo.isLocked){
                (itemInfo.itemInfo as? FolderItem)?.also {
                    it.folderEvent?.removeLockedFolder?.invoke()
                }
            } else {
                // emit suspends, so it is launched in the supplied scope; if getEvent returns
                // null, nothing is emitted.
                scope.launch {
                    honeySharedData.getEvent<BaseItem>(
                        "RemoveFolder")?.emit(itemInfo.itemInfo)
                }
            }
        }
    }
}
