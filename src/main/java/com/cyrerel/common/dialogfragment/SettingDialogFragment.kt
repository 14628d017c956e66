/*
 * Shows a view supplied by the caller as a bottom sheet that closes itself on pause or on any
 * configuration change, and runs dismissListener after every dismissal. When isAutoHide is false,
 * the window is laid out without limits with the navigation bar hidden in sticky immersive mode,
 * and the sheet cannot be hidden and keeps a minimum peek height; otherwise only the status bar is
 * hidden. In both cases onStart expands the sheet, skips the collapsed state and sets its width
 * from the screen width via getWidth.
 */
package com.cyrerel.common.dialogfragment

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.cyrerel.common.context.isMainDisplay

open class SettingDialogFragment(
    private val view: View,
    private val isAutoHide: Boolean = true,
) : BottomSheetDialogFragment() {

    /**
     * Called after every dismissal, including the ones onPause and onConfigurationChanged start;
     * by default it does nothing.
     */
    var dismissListener: (() -> Unit) = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!isAutoHide) {
            setLayoutNoLimits(dialog?.window)
        } else {
            hideStatusBar(dialog?.window)
        }
        // The super result is discarded; the sheet content is always the view passed to the
        // constructor.
        super.onCreateView(inflater, container, savedInstanceState)

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener.invoke()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The sheet container is the view's parent, and that container carries the
            // BottomSheetBehavior.
            val parent = view.parent as View
            val behavior = BottomSheetBehavior.from(parent)

            if (!isAutoHide) {
                behavior.isHideable = false
                // The second argument animates the change to the new peek height.
                behavior.setPeekHeight(
                    requireContext().resources.getDimensionPixelSize(R.dimen.setting_dialog_min_peek),
                    true
                )
            }
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true

            // Manually handle the width of the dialog
            val layoutParams = (parent.layoutParams as? CoordinatorLayout.LayoutParams)
            layoutParams?.width = getWidth()
        }
    }

    // Set fullscreen with the NAVIGATION_BAR accessible
    private fun setLayoutNoLimits(mWindow: Window?) {
        if (mWindow == null) return
        with(mWindow) {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            hideNavigationBar(this)
        }
    }

    private fun hideNavigationBar(window: Window) {
        with (window) {
            val visibility = decorView.systemUiVisibility
            // OR-ing keeps the flags already set; the decor view is written only when at least one
            // flag is new.
            val hideNavigation = visibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            if (hideNavigation != visibility) {
                decorView.systemUiVisibility = hideNavigation
            }
        }
    }

    private fun hideStatusBar(mWindow: Window?) {
        if (mWindow == null) return
        with(mWindow) {
            val visibility = decorView.systemUiVisibility
            val hideStatus = visibility or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            if (hideStatus != visibility) {
                decorView.systemUiVisibility = hideStatus
            }
        }
    }

    private fun getWidth(): Int {
        val context = requireContext()
        val currentWidth = context.resources.displayMetrics.widthPixels
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // The checks run in order, so a tablet gets 0.65 in either orientation. For example, a
        // phone 1080 pixels wide in portrait gets 1080 * 1.0 = 1080, and a phone 2400 pixels wide
        // in landscape gets 2400 * 0.6 = 1440.
        val width =  if (Rune.SUPPORT_TABLET_TYPE) {
            currentWidth * WIDTH_RATIO_TABLET
        } else if (Rune.SUPPORT_FOLDABLE_COVER_HOME && requireContext().isMainDisplay()) {
            currentWidth * WIDTH_RATIO_FOLDABLE_MAIN
        } else if (!isLandscape) {
            currentWidth * WIDTH_RATIO_DEFAULT
        } else {
            currentWidth * WIDTH_RATIO_DEFAULT_LAND
        }
        // toInt truncates the fraction, so 1001 * 0.65 = 650.65 becomes 650.
        return width.toInt()
    }

    companion object {
        private const val WIDTH_RATIO_DEFAULT = 1.0f
        private const val WIDTH_RATIO_TABLET = 0.65f
        private const val WIDTH_RATIO_FOLDABLE_MAIN = 0.6f
        private const val WIDTH_RATIO_DEFAULT_LAND = 0.6f
    }
}
