/*
 * Refreshes the share panels of an EvnoNorActivity from its settings in the
 * "shared_preference_name" preference file, and in the layout mode also animates the scroll view
 * and builds the first-run help overlay. All state it reads or writes lives on the activity passed
 * in, so the task must run on the UI thread after the panel fields are set. Missing preference
 * keys default to true, so each panel and the help overlay are shown until a setting turns them
 * off.
 */
package app.evnonor.ui

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.activities.EvnoNorActivity
import com.samsung.android.app.evnonor.view.OverLayHelperView
import app.device.DeviceUtil
import listeners.ActionClickListener

/**
 * Mode 0 refreshes the direct share and all-apps panels; any other mode lays out the
 * share panels, animates the scroll view and shows the main help overlay if needed.
 */
class SharePanelTask(@JvmField val activity: EvnoNorActivity, @JvmField val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                // The panel is only touched when the cached flag differs from the preference, and
                // the cached flag is updated first so later checks see the new value.
                if (activity.mShowDirectShare != activity.mEvnoNorPreference!!.isDirectShareEnabled()) {
                    activity.mShowDirectShare = activity.mEvnoNorPreference!!.isDirectShareEnabled()
                    // GONE rather than INVISIBLE, so a hidden panel frees its space in the layout.
                    activity.mSharePanelDirectShare.visibility = if (activity.mShowDirectShare) View.VISIBLE else View.GONE
                }
                // The default of true means the all-apps panel is visible when the key has never
                // been written.
                val showApp = activity.getSharedPreferences("shared_preference_name",
                    Context.MODE_PRIVATE).getBoolean("shared_preference_show_all_apps", true);
                activity.mSharePanelAllApps.visibility = if (showApp) View.VISIBLE else View.GONE
            }
            else -> {
                activity.mSharePanelPreview.visibility = if (activity.getSharedPreferences("shared_preference_name",
                    Context.MODE_PRIVATE).getBoolean("shared_preference_show_title_preview", true))
                    View.VISIBLE else View.GONE
                // In chips mode the nearby panel is replaced by the chips view, and the chip
                // selection is rebuilt from the two chip preferences below.
                if (activity.mIsChipsMode) {
                    activity.mSharePanelNearby.visibility = View.GONE
                    activity.mSharePanelChipsView.visibility = View.VISIBLE

                    val viewDict = activity.getSharedPreferences("shared_preference_name",
                        Context.MODE_PRIVATE)
                    val showNearby = viewDict.getBoolean("shared_nearby_chip", true)
                    val showLink = viewDict.getBoolean("shared_link_chip", true)
                    // Maps the two flags to a selection code: both off gives "0", both on gives
                    // "1", only link gives "2", and only nearby gives "3". For example, showNearby
                    // = true with showLink = false falls through to "3".
                    val selectId = if (!showNearby && !showLink) "0" else { if (showNearby && showLink) "1" else {
                        if (showLink) "2" else "3"
                    }}
                    activity.updateChips(selectId)
                    activity.mSharePanelQuickShare.visibility = View.GONE
                    activity.mSharePanelTagRemove.visibility = View.GONE
                } else {
                    // Outside chips mode, the chips, tag-remove, nearby and quick-share panels all
                    // end up GONE.
                    activity.mSharePanelChipsView.visibility =  View.GONE
                    activity.mSharePanelTagRemove.visibility = View.GONE
                    if (activity.mHasQuickShare) {
                        activity.mSharePanelNearby.visibility = View.GONE
                        activity.mSharePanelQuickShare.visibility = View.GONE
                    } else {
                        activity.mSharePanelNearby.visibility = View.GONE
                        activity.mSharePanelQuickShare.visibility = View.GONE
                    }
                }
                // The scroll view must be visible before the animation starts, or the shrink below
                // would not be seen.
                activity.mScrollView.visibility = View.VISIBLE

                val animationSet = AnimationSet(true)
                val panelScale = activity.mScrollView.width.toFloat() / activity.mSharePanelGroup.measuredWidth
                val panelHeightScale = activity.mScrollView.height.toFloat() / activity.mSharePanelGroup.measuredHeight
                // Scales both axes from 100% to 80% about a pivot at the horizontal centre (0.5)
                // and bottom edge (1.0) of the view itself, so the panel shrinks toward its bottom
                // edge over 400 ms.
                val scaleAnimationH = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f)
                scaleAnimationH.duration = 400L
                val translateAnimation = TranslateAnimation(0.0f, 0.0f, 0.0f,
                    (activity.mSharePanelAllApps.height / 2).toFloat())
                translateAnimation.interpolator = EvnoNorActivity.PATH_INTERPOLATOR
                translateAnimation.duration = 400L
                // fillAfter keeps the final 80% scale once the set ends instead of snapping back
                // to full size. This is a view animation, so only the drawing changes and the
                // layout bounds stay the same.
                animationSet.fillAfter = true
                animationSet.addAnimation(scaleAnimationH)
                activity.mScrollView.startAnimation(animationSet)
                // The help overlay is built only while this preference is true or absent.
                if (activity.getSharedPreferences("shared_preference_name",
                        Context.MODE_PRIVATE).getBoolean("shared_preference_help_show_main", true)) {
                    val helpView = activity.findViewById<OverLayHelperView>(R.id.help_view)
                    helpView.visibility = View.VISIBLE
                    // Dims the status and navigation bars to match the overlay.
                    activity.window.statusBarColor = activity.getColor(R.color.sst_dim_status_bar_color)
                    activity.window.navigationBarColor =
                        activity.getColor(R.color.sst_dim_navigation_bar_color)
                    // Layout mode 1 is landscape and 2 is every other orientation. The mode also
                    // picks the text width further down.
                    val layoutMode: Int = if (helpView.resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) 1 else 2
                    val spannableString = helpView.resources.getString(R.string.sst_help_main_preview)
                    helpView.targetView = activity.mScrollView
                    helpView.helpText = spannableString
                    helpView.layoutMode = layoutMode
                    helpView.setBackgroundColor(helpView.resources.getColor(R.color.sst_help_bg_color, helpView.context.theme))
                    helpView.isClickable = true
                    helpView.highlightView.setBackgroundResource(R.drawable.sst_help_rect_boarder)
                    // Children are added in the order highlight, line, arrow, text, button, and
                    // later children draw on top of earlier ones.
                    helpView.addView(helpView.highlightView)
                    helpView.lineView.setBackgroundColor(
                        helpView.resources.getColor(R.color.sst_help_point_color, helpView.context.theme))
                    helpView.addView(helpView.lineView)
                    helpView.arrowView.setBackgroundResource(R.drawable.sst_help_circle_background)
                    helpView.addView(helpView.arrowView)
                    val textView: TextView = helpView.helpTextView
                    textView.text = spannableString
                    textView.setTextColor(helpView.resources.getColor(R.color.sst_help_text_color, helpView.context.theme))
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                    helpView.addView(textView)
                    // This cast depends on the addView call above. FrameLayout gives an added
                    // child FrameLayout.LayoutParams, so the cast must come after the view is
                    // added.
                    val textLayoutParams: FrameLayout.LayoutParams = textView.
                    layoutParams as FrameLayout.LayoutParams
                    // In landscape the text is centred vertically. In other orientations it is
                    // centred horizontally.
                    textLayoutParams.gravity = if (helpView.resources.configuration.orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
                    textLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    textLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val rect = helpView.tempRect
                    // Fills the reused tempRect with the visible window area, so no new Rect is
                    // allocated.
                    helpView.getWindowVisibleDisplayFrame(rect)
                    // In portrait the text may use 80% of the visible frame's right edge, and in
                    // landscape one third. For example, rect.right = 1080 gives 864 px, while
                    // rect.right = 2340 in landscape gives 780 px.
                    textView.maxWidth = if (layoutMode == 2)
                        (rect.right * 0.8).toInt() else rect.right / 3
                    val ok = helpView.bottomButton
                    helpView.addView(ok)
                    // Uses the platform's own localized "OK" label.
                    ok.text = ok.resources.getText(android.R.string.ok)
                    // As with the text, the FrameLayout params only exist after addView, so the
                    // cast must follow it.
                    val okLayoutParams: FrameLayout.LayoutParams =  ok.layoutParams as FrameLayout.LayoutParams
                    okLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    okLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    okLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    okLayoutParams.bottomMargin = ok.resources.getDimensionPixelOffset(R.dimen.sst_help_button_bottom_space)
                    ok.setTextColor(ok.resources.getColor(R.color.sst_help_button_text_color, ok.context.theme))
                    ok.setBackgroundResource(R.drawable.sst_help_button_background)
                    // The button's click listener is bound to the help view, while the listener
                    // set at the end is bound to the activity.
                    ok.setOnClickListener(ActionClickListener(helpView, 3))
                    DeviceUtil.setScaledTextSize(helpView.context.resources, textView, R.dimen.sst_help_text_size)
                    val offsetY = 120
                    helpView.offsets[0] = offsetY
                    helpView.offsets[1] = offsetY
                    helpView.offsets[2] = -120
                    helpView.offsets[3] = -120
                    helpView.setOnButtonClickListener(ActionClickListener(activity, 2))
                }
            }
        }
    }
}
