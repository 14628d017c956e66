/*
 * Sizes the quick-option popup for the current screen. Most dimensions are dimension resources
 * scaled by the ratio of the smallest screen width in pixels to the criteria value, while the
 * horizontal margins are fractions of the current screen width. updateInstance picks a single
 * cached instance by device model, and getInstance reads it. updateLayoutInfo fills the outer
 * fields, then asks each nested info holder to update with the same smallest width and criteria.
 * The five lateinit holders must therefore be assigned before it runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.content.res.Resources
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R
import kotlin.math.ceil

open class QuickOptionLayoutInfo {
    /**
     * Reference width that resource sizes are scaled against; while it is 0, every value produced
     * by getPxSizeInProportionToSw is 0.
     */
    var criteria = 0

    var popupGapBetweenIcon = 0

    var popupGapBetweenWidget = 0

    var popupHorizontalMinMargin = 0

    var popupTopMinMargin = 0

    var popupBottomMinMargin = 0

    var gapBetweenArrowAndResizableFrame = 0

    var popupHorizontalMarginHotseatApp = 0

    var width = 0

    var height = 0

    internal lateinit var titleInfo: TitleInfo
    internal lateinit var globalOptionInfo: GlobalOptionInfo
    internal lateinit var deepShortCutInfo: DeepShortcutInfo
    internal lateinit var notificationInfo: NotificationInfo
    internal lateinit var arrowInfo: ArrowInfo

    open fun updateLayoutInfo(context: Context, viewWidth: Int, viewHeight: Int) {
        val res: Resources = context.resources
        // Smallest width in pixels, rounded up; for example 360 dp at density 2.625 gives 945.0,
        // so 945. It does not change with rotation, unlike currentSw below, which follows the
        // width of the current orientation.
        val smallestSw: Int =
            ceil(res.configuration.smallestScreenWidthDp * res.displayMetrics.density).toInt()
        val currentSw: Int =
            ceil(res.configuration.screenWidthDp * res.displayMetrics.density).toInt()

        popupGapBetweenIcon = getPxSizeInProportionToSw(
            res, smallestSw, criteria,
            R.dimen.quick_option_gap_between_popup_and_icon_dp
        ).toInt()
        popupGapBetweenWidget = getPxSizeInProportionToSw(
            res, smallestSw, criteria,
            R.dimen.quick_option_gap_between_popup_and_widget_dp
        ).toInt()

        // Horizontal margins track the current width rather than the smallest one, so they differ
        // between portrait and landscape.
        popupHorizontalMinMargin =
            getValue(context, R.fraction.quick_option_horizontal_minimum_margin, currentSw)
        popupHorizontalMarginHotseatApp = getValue(
            context,
            R.fraction.quick_option_horizontal_minimum_margin_hotseat,
            currentSw
        )

        popupTopMinMargin = getPxSizeInProportionToSw(
            res, smallestSw, criteria, R.dimen.quick_option_top_minimum_margin
        ).toInt()
        popupBottomMinMargin = getPxSizeInProportionToSw(
            res, smallestSw, criteria, R.dimen.quick_option_bottom_minimum_margin
        ).toInt()
        // Taken as a plain pixel size, not scaled by criteria.
        gapBetweenArrowAndResizableFrame = res.getDimensionPixelSize(R.dimen.resize_frame_margin)
        // The view size is stored as passed; nothing here derives it from the screen.
        this.width = viewWidth
        this.height = viewHeight
        // Each holder receives the same smallest width and criteria. The base holders other than
        // TitleInfo have empty update methods, so their fields keep their zero defaults unless a
        // subclass overrides updateInfo.
        titleInfo.updateLayoutInfo(context, smallestSw, criteria)
        globalOptionInfo.updateInfo(context, smallestSw, criteria)
        deepShortCutInfo.updateInfo(context, smallestSw, criteria)
        notificationInfo.updateInfo(context, smallestSw, criteria)
        arrowInfo.updateInfo(context, smallestSw, criteria)
    }

    /**
     * Resolves a fraction resource against base, with 1 as the parent base, and truncates the
     * result; for example a 5% fraction with base 1080 yields 54.
     */
    private fun getValue(context: Context, resId: Int, base: Int): Int {
        return context.resources.getFraction(resId, base, 1).toInt()
    }

    companion object {
        private var instance: QuickOptionLayoutInfo? = null

        /**
         * Builds the instance on the first call only. Later calls return the cached one, even if
         * the model or display checks would now choose differently, until updateInstance is called
         * again.
         */
        fun getInstance(context: Context): QuickOptionLayoutInfo {
            return instance ?: updateInstance(context)
        }

        /**
         * Replaces the cached instance on every call. The new object is not updated here, so its
         * sizes hold whatever its constructor set until updateLayoutInfo runs.
         */
        fun updateInstance(
            context: Context,
            isDexSpace: Boolean = false
        ): QuickOptionLayoutInfo {
            // A tablet model or isDexSpace takes precedence. A fold model gets the fold layout
            // only on its main display, and every other case, including a fold's other display,
            // falls back to the phone layout.
            instance = if (ModelFeature.isTabletModel() || isDexSpace) {
                TabletQuickOptionLayoutInfo()
            } else if (ModelFeature.isFoldModel() && context.isMainDisplay()) {
                FoldQuickOptionLayout()
            } else {
                PhoneQuickOptionLayoutInfo()
            }
            return instance!!
        }

        /**
         * Scales a dimension resource by smallestWidth / criteria; for example 16 px with criteria
         * 360 and smallestWidth 1080 gives 16 / 360 * 1080 = 48.0. A criteria of 0 returns 0
         * instead of dividing by zero.
         */
        fun getPxSizeInProportionToSw(
            res: Resources,
            smallestWidth: Int,
            criteria: Int,
            resId: Int
        ): Float {
            return if (criteria == 0) 0.0f else res.getDimensionPixelSize(resId)
                .toFloat() / criteria.toFloat() * smallestWidth.toFloat()
        }

        /**
         * Title area sizes. updateLayoutInfo here does not assign containerHeight or textSize, so
         * they keep 0 and 16f unless an override changes them.
         */
        open class TitleInfo {
            var containerHeight = 0
            var containerTopPadding = 0
            var containerBottomPadding = 0
            var containerLeftPadding = 0
            var containerRightPadding = 0
            var textLineHeight = 0
            var textSize = 16f
            var gapBetweenTitleAndAppInfo = 0
            var appInfoContainerWidth = 0
            var appInfoContainerHeight = 0

            open fun updateLayoutInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val res = context.resources
                containerTopPadding = getPxSizeInProportionToSw(
                    res,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_title_container_padding_top_dp
                ).toInt()
                containerBottomPadding = getPxSizeInProportionToSw(
                    res,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_title_container_padding_bottom_dp
                ).toInt()
                containerLeftPadding = getPxSizeInProportionToSw(
                    res,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_title_container_padding_left_dp
                ).toInt()
                containerRightPadding =
                    getPxSizeInProportionToSw(
                        res,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_title_container_padding_right_dp
                    ).toInt()
                gapBetweenTitleAndAppInfo =
                    getPxSizeInProportionToSw(
                        res,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_title_gap_between_app_info_dp
                    ).toInt()
                appInfoContainerWidth =
                    getPxSizeInProportionToSw(
                        res,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_title_app_info_container_width
                    ).toInt()
                appInfoContainerHeight =
                    getPxSizeInProportionToSw(
                        res,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_title_app_info_container_height
                    ).toInt()
                textLineHeight = getPxSizeInProportionToSw(
                    res,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_title_line_height
                ).toInt()
            }
        }

        open class GlobalOptionInfo {
            var height = 0
            var textSize = 0f
            var iconSize = 0

            open fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {}
        }

        open class DeepShortcutInfo {
            var height = 0
            var horizontalPadding = 0
            var topPadding = 0
            var bottompadding = 0
            var textSize = 0f

            open fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {}
        }

        open class NotificationInfo {
            var viewHeight = 0
            var topPadding = 0
            var bottomPadding = 0
            var leftPadding = 0
            var rightPadding = 0
            var iconSize = 0
            var textLeftPadding = 0
            var titleHeight = 0
            var contentHeight = 0
            var titleTextSize = 0

            var contentTextSize = 0

            var dividerHeight = 0

            open fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {}
        }

        open class ArrowInfo {
            var width = 0
            var height = 0

            open fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {}
        }
    }
}

/**
 * Extension form of the companion's scaling helper, with the receiver used as the resources.
 */
fun Resources.getPxSizeInProportionToSw(smallestWidth: Int, criteria: Int, resId: Int): Float =
    QuickOptionLayoutInfo.getPxSizeInProportionToSw(this, smallestWidth, criteria, resId)
