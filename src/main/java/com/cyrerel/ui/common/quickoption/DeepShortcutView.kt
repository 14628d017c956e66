/*
 * Shows one app shortcut as an icon and label, and handles its touches. A click may first switch
 * to the normal home screen in DeX cases, then launches the shortcut through LauncherApps and logs
 * a usage event. Outside the finder, a long click shows the edit-lock popup, shows an
 * edit-disabled toast, or starts a drag, depending on the edit state. All four @Inject fields are
 * filled by the container before applyShortcutInfo runs. The container may then call updateView to
 * resize the icon and text.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup

import javax.inject.Inject

class DeepShortcutView(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), LogTag {

    override val TAG: String = "DeepShortcutView"

    @Inject
    lateinit var deepShortcut: DeepShortcut

    @Inject
    lateinit var saLogging: SALogging

    @Inject
    lateinit var commonDataSource: CommonSettingsDataSource

    @Inject
    lateinit var shortcutDataSource: ShortcutDataSource

    /**
     * Resolved on first launch from the home app context rather than this view's own context.
     */
    private val launcherApps: LauncherApps by lazy {
        context.getHomeAppContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
    }

    private fun getShortcutIntent(shortcutInfo: ShortcutInfo): Intent {
        return ShortcutKey.getIntent(shortcutInfo)
    }

    fun applyShortcutInfo(index: Int = 0,
                          shortcutInfo: ShortcutInfo,
                          fromFinder: Boolean,
                          honeyPot: HoneyPot,
                          honeySharedData: HoneySharedData) {
        // Needs shortcutDataSource to be injected already; the returned bitmap becomes the icon
        // view's background, not its image.
        val icon = shortcutDataSource.getShortcutIcon(shortcutInfo)
        findViewById<TextView>(R.id.label).text = shortcutInfo.shortLabel
        findViewById<View>(R.id.icon).background = BitmapDrawable(context.resources, icon)
        // Steps run in a fixed order: optional screen switch, the deepShortcut click callback, the
        // launch, then the event log.
        setOnClickListener {
            if (needToGoToHomeScreen(honeySharedData, honeyPot, fromFinder)) {
                honeyPot.honeyScreenManager.gotoScreen(HomeScreen.Normal)
            }
            deepShortcut.startClick()
            startShortcut(shortcutInfo)
            val map = mutableMapOf("PackageName" to shortcutInfo.`package`)
            saLogging.insertEventLog(
                context,
                QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot),
                "1020",
                0,
                "${index + 1}",
                map
            )
        }
        // From the finder no long-click listener is set, so rows there cannot be dragged.
        if (!fromFinder) {
            setOnLongClickListener {
                if (EditLockPopup.isEditLock(context)) {
                    EditLockPopup.createAndShow(context, honeyPot.view.rootView)
                    deepShortcut.startClick()
                } else {
                    if (EditDisableToast.checkAndShow(context)) {
                        deepShortcut.startClick()
                    } else {
                        deepShortcut.startDrag(
                            target = this,
                            shortcutInfo = shortcutInfo,
                        )
                    }
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }

    private fun needToGoToHomeScreen(honeySharedData: HoneySharedData, honeyPot: HoneyPot, fromFinder: Boolean)
    : Boolean {
        // A missing IsNewDex state counts as false. The method returns true when new DeX is on and
        // either the Apps screen is showing or the view came from the finder, or when in DeX space
        // on the Apps screen. For example, new DeX on, Home screen, fromFinder true gives true.
        val isNewDexState = honeySharedData.getState<Boolean>("IsNewDex")
        return (isNewDexState != null && isNewDexState.value as Boolean
                && (honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS || fromFinder))
                || (honeyPot.cyreRelInfo.isDexSpace()
                && honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS)
    }

    private fun getDetailForSALogging(shortcutInfo: ShortcutInfo, index: Int = 0): String {
        return if (shortcutInfo.isDynamic) {
            "App option ${index + 1}"
        } else {
            shortcutInfo.id
        }
    }

    /**
     * The intent is used only for logging and for the source bounds passed to startShortcut, with
     * no extra options. A SecurityException or ActivityNotFoundException is logged and swallowed,
     * so the click simply does nothing; any other exception propagates.
     */
    private fun startShortcut(shortcutInfo: ShortcutInfo) {
        info("start shortcut ${getShortcutIntent(shortcutInfo).component}")
        try {
            launcherApps.startShortcut(
                shortcutInfo.`package`, shortcutInfo.id,
                getShortcutIntent(shortcutInfo).sourceBounds, null,
                shortcutInfo.userHandle
            )
        } catch (e: SecurityException) {
            errorInfo("Failed to query for shortcuts - SecurityException : ${e.message}")
        } catch (e: ActivityNotFoundException) {
            errorInfo("Failed to query for shortcuts - ActivityNotFoundException : ${e.message}")
        }

    }

    /**
     * The icon is made square at iconSize pixels. Its layout params are changed in place, and
     * textSize is read as pixels, not sp.
     */
    fun updateView(iconSize: Int, textSize: Float) {
        val iconParams = findViewById<View>(R.id.icon).layoutParams as ViewGroup.MarginLayoutParams
        iconParams.width = iconSize
        iconParams.height = iconSize
        findViewById<TextView>(R.id.label).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
}
