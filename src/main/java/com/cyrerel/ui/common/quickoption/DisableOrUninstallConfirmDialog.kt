/*
 * Shows and runs a confirmation panel for disabling an app, or an uninstall variant, inside a view
 * supplied by the caller and added to the given window manager. setUpViews fills in the title,
 * body and buttons, creates the config checker, registers a configuration callback and marks the
 * dialog active. closePopup removes the view, unregisters the callback and clears the active flag.
 * The companion keeps the most recently constructed instance so closeDialog can close it from
 * elsewhere. Confirming the disable variant turns the package off for the item's own user.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.semCreatePackageContextAsUser
import android.content.res.semDesktopModeEnabled
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils
import dagger.hilt.EntryPoints

class DisableOrUninstallConfirmDialog(private val context: Context, private val itemInfo: PopupAnchorInfo,
    private val popupView: View?, private val windowManager : WindowManager, private val screenId : String,
    private val isUninstall: Boolean = false)
    : LinearLayout(context), View.OnClickListener {

    private val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }

    companion object {
        /**
         * Holds only the latest instance, replaced on each construction, so closeDialog cannot
         * reach an earlier dialog.
         */
        private var instance: DisableOrUninstallConfirmDialog ?= null
        /**
         * Set true in setUpViews and false only when closePopup actually removes an attached view.
         */
        var isDialogActive = false

        fun setupInstance(instance: DisableOrUninstallConfirmDialog) {
            this.instance = instance
        }

        fun closeDialog() {
            instance?.closePopup()
        }
    }

    /**
     * Null when the item is not an AppItem or has no component.
     */
    private val packageName = (itemInfo.itemInfo as? AppItem)?.component?.packageName
    private val userHandle = PopupAnchorInfoUtils.getUserHandle(itemInfo)
    private val userId = UserHandleWrapper.getIdentifier(userHandle)
    // Package context of the item's user, used to change the enabled state for that user
    private val contextAsUser = when {
        userId == 0 -> context
        packageName != null -> context.semCreatePackageContextAsUser(packageName, 0, userHandle)
        else -> null
    }
    private lateinit var label: String
    private lateinit var configChecker: ConfigChecker

    init {
        // Registration happens at construction, so even a dialog whose setUpViews never runs
        // becomes the one closeDialog targets.
        setupInstance(this)
    }

    fun setUpViews(view: View) {
        // The title must come first because it assigns label, which the body text reads.
        // configChecker must exist before the callback that reads it is registered.
        setUpTitleView(view)
        setBodyText(view)
        setButtonView(view)
        configChecker = ConfigChecker(resources.configuration)
        context.registerComponentCallbacks(panelWindowConfigCallback)
        isDialogActive = true
    }

    private fun setUpTitleView(view: View) {
        label = (itemInfo.itemInfo as? AppItem)?.a11yLabel.toString()
        (view.findViewById<View>(R.id.disable_confirm_dialog_title) as? TextView)?.text = label
    }

    private fun setBodyText(view: View) {
        (view.findViewById<View>(R.id.disable_confirm_dialog_body_text) as? TextView)?.let {
            // The label fills both placeholders of whichever message is chosen.
            it.text = if (isUninstall) {
                it.context.getString(R.string.disable_confirm_dialog_uninstall_message, label, label)
            } else {
                it.context.getString(R.string.disable_message, label, label)
            }
        }
    }

    private fun setButtonView(view: View) {
        val negativeButton: TextView? = view.findViewById<View>(R.id.disable_confirm_dialog_negative_button) as? TextView
        negativeButton?.setOnClickListener(this)

        val positiveButton: TextView? = view.findViewById<View>(R.id.disable_confirm_dialog_positive_button) as? TextView
        positiveButton?.let {
            it.setTextColor(it.context.getColor(R.color.dialog_functional_confirm_text_color))
            it.setOnClickListener(this)
            // The uninstall variant only relabels the positive button; its color and click
            // handling stay the same.
            if (isUninstall) {
                it.text = it.context.getString(R.string.multi_select_uninstall)
            }
        }
    }

    override fun onClick(view: View?) {
        // Both buttons close the panel first. Only the negative button and the disable
        // confirmation log an event; the uninstall confirmation returns right after closing.
        when (view?.id) {
            R.id.disable_confirm_dialog_negative_button -> {
                closePopup()
                saLogging.insertEventLog(context, screenId, "1083")
            }
            R.id.disable_confirm_dialog_positive_button -> {
                closePopup()
                if (isUninstall) {
                    return
                }
                disableApp()
                saLogging.insertEventLog(context, screenId, "1084")
            }
        }
    }

    private fun closePopup() {
        // Acts only while the view is attached, so calls after the first removal change nothing
        // and the callback is unregistered once.
        if (popupView?.windowToken != null) {
            windowManager.removeView(popupView)
            context.unregisterComponentCallbacks(panelWindowConfigCallback)
            isDialogActive = false
        }
    }

    private val panelWindowConfigCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // The mask combines the current desktop-mode value with CONFIG_UI_MODE. The panel
            // closes when configChecker returns true for the new configuration against that mask.
            val changeConfigs: Int = resources.configuration.semDesktopModeEnabled or ActivityInfo.CONFIG_UI_MODE
            if (configChecker.invoke(newConfig, changeConfigs)) {
                closePopup()
            }
        }

        override fun onLowMemory() {}
    }

    private fun disableApp() {
        try {
            // Sets COMPONENT_ENABLED_STATE_DISABLED_USER with flags 0 through the item user's
            // package manager. A SecurityException or IllegalArgumentException becomes a toast
            // instead of propagating.
            contextAsUser?.packageManager?.setApplicationEnabledSetting(packageName.toString(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0)
        } catch (e: SecurityException) {
            Toast.makeText(context, "Disabling has been failed", Toast.LENGTH_LONG).show()
        } catch (e: IllegalArgumentException) {
            Toast.makeText(context, "Disabling has been failed", Toast.LENGTH_LONG).show()
        }
    }
}
