/*
 * Binds the window-options row of an app's quick-options popup and handles its two buttons.
 * setupWindowOptions must run on the inflated layout first. It hides "open in new window" when the
 * item does not support multiple instances. It also switches the close button between close and
 * close-all according to AppItem.checkMultiInstanceOpen, and registers this object as the click
 * listener. A close click emits the item's running task ids on the shared
 * "CloseMultiInstanceRunningApps" event. An open-in-new-window click starts the app's component as
 * a new task with splash and launcher options. Both paths then call the supplied close callback to
 * dismiss the popup.
 */
package com.cyrerel.ui.common.quickoption

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.UserHandle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.reflection.ActivityOptionsReflection
import com.cyrerel.common.reflection.ContextReflection
import com.cyrerel.common.utils.MultiWindowUtils
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.common.R

import java.net.URISyntaxException

import kotlinx.coroutines.launch

class WindowOptions(
    private val context: Context,
    private val honeySharedData: HoneySharedData,
    private val honeyPot: HoneyPot,
    private val itemInfo: PopupAnchorInfo,
    private val close: () -> Unit,
    ) : View.OnClickListener {

    fun setupWindowOptions(inflatedView: View) {
        val closeButton = inflatedView.findViewById<LinearLayout>(R.id.close_btn)
        val openInNewWindowButton = inflatedView.findViewById<LinearLayout>(R.id.open_in_new_window)
        val closeText = closeButton.findViewById<TextView>(R.id.close_btn_text)
        val closeImage = closeButton.findViewById<ImageView>(R.id.close_btn_image)
        val openInNewText = openInNewWindowButton.findViewById<TextView>(R.id.open_in_new_text)
        openInNewText.setText(R.string.window_options_open_in_new_window)
        // The two branches are complementary, so exactly one runs. In the multi-instance branch,
        // itemInfo.itemInfo must be an AppItem, or the unchecked cast throws ClassCastException.
        when {
            !itemInfo.isMultiInstanceSupported -> {
                openInNewWindowButton.visibility = View.GONE
                closeImage.setBackgroundResource(R.drawable.quick_options_close)
                closeText.setText(R.string.window_options_close)
            }
            itemInfo.isMultiInstanceSupported -> {
                openInNewWindowButton.visibility = View.VISIBLE
                if (!(itemInfo.itemInfo as AppItem).checkMultiInstanceOpen()) {
                    closeImage.setBackgroundResource(R.drawable.quick_options_close)
                    closeText.setText(R.string.window_options_close)
                } else {
                    closeImage.setBackgroundResource(R.drawable.quick_options_close_all)
                    closeText.setText(R.string.window_options_close_all)
                }
            }
        }
        closeButton.setOnClickListener(this)
        openInNewWindowButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_btn -> {
                // The emit runs asynchronously in the HoneyPot scope, so close() below does not
                // wait for it. If no event is registered under that key, the observer is null and
                // nothing is sent.
                honeyPot.honeyPotScope.launch {
                    val observer = honeySharedData.getEvent<ArrayList<Int>>("CloseMultiInstanceRunningApps")
                    observer?.emit((itemInfo.itemInfo as AppItem).runningTaskIdList)
                }
                close()
            }

            R.id.open_in_new_window -> {
                // If the anchor is not an AppItem, the component and user are null. A null user
                // makes startActivityAsMultiInstance return false without starting anything.
                val component = (itemInfo.itemInfo as? AppItem)?.component
                startActivityAsMultiInstance(context, component?.componentName, component?.user)
                close()
            }
        }
    }

    /**
     * Both option helpers mutate the given ActivityOptions through reflection and return the same
     * object, so callers reassign it to chain the settings.
     */
    private fun setSplashscreenStyle(options: ActivityOptions): ActivityOptions {
        val reflection = ActivityOptionsReflection()
        // 1: splash screen shows the app icon
        reflection.setSplashscreenStyle(options, 1)
        return options
    }

    private fun setStartedFromWindowTypeLauncher(options: ActivityOptions): ActivityOptions {
        ActivityOptionsReflection().setStartedFromWindowTypeLauncher(options, true)
        return options
    }

    /**
     * Returns true once a broadcast or activity start has been issued. It returns false when the
     * user is missing or the start throws. onClick ignores the result.
     */
    private fun startActivityAsMultiInstance(
        context: Context,
        componentName: ComponentName?,
        user: UserHandle?,
    ): Boolean {
        val intent = Intent().apply {
            component = componentName
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        var options = ActivityOptions.makeBasic()
        options = setSplashscreenStyle(options)
        // The started-from-launcher flag is set only for components that MultiWindowUtils reports
        // as multi-instance. Every launch gets the splash style.
        if (MultiWindowUtils.isMultiInstanceComponent(context, componentName)) {
            options = setStartedFromWindowTypeLauncher(options)
        }
        try {
            // A malformed URI is treated as absent, so control falls through to the direct
            // activity start.
            val shortcutIntent = intent.extras?.getString("shortcutIntent")?.let { uri ->
                try {
                    Intent.parseUri(uri, 0)
                } catch (_: URISyntaxException) {
                    null
                }
            }
            if (shortcutIntent != null) {
                context.sendBroadcast(shortcutIntent)
            } else {
                // The elvis exits with false before any start when no user is available. The
                // options bundle carries the splash and launcher settings applied above.
                ContextReflection().startActivityAsUser(context, intent, options.toBundle(), user ?: return false)
            }
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT).show()
            return false
        } catch (_: SecurityException) {
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT).show()
            return false
        } catch (_: IllegalStateException) {
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
