/*
 * Supplies quick option popup sizing for fold devices. It swaps in Fold variants of the title,
 * global option, deep shortcut, notification and arrow size holders. Each holder reads its pixel
 * values from dp dimen resources through getPxSizeInProportionToSw, using the shared smallestWidth
 * and criteria. Before delegating layout updates to the base class, it sets criteria from a
 * fold-specific dimen, so any size computed during that call uses it.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.ArrowInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.DeepShortcutInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.GlobalOptionInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.NotificationInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.TitleInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.getPxSizeInProportionToSw
import com.cyrerel.ui.common.R

class FoldQuickOptionLayout : QuickOptionLayoutInfo() {

    companion object {
        /**
         * Sets its two sizes first and then calls super, so the base updateLayoutInfo sees the
         * fold values for containerHeight and textSize.
         */
        class FoldTitleInfo : TitleInfo() {
            override fun updateLayoutInfo(context: Context, smallestWidth : Int, criteria : Int) {
                val res = context.resources
                // toInt() drops any fraction, so a computed 40.8 becomes 40; textSize keeps the
                // unrounded value.
                containerHeight = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_title_container_height_dp).toInt()
                textSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_title_text_size_dp)
                super.updateLayoutInfo(context, smallestWidth, criteria)
            }
        }

        /**
         * Unlike FoldTitleInfo, this does not call super.updateInfo; all three sizes are set here.
         */
        class FoldGlobalOptionInfo : GlobalOptionInfo() {
            override fun updateInfo(context: Context, smallestWidth : Int, criteria : Int) {
                val res = context.resources
                height = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_global_option_height_dp).toInt()
                textSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_global_text_size_dp)
                iconSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_global_option_icon_size_dp).toInt()
            }
        }

        /**
         * Height and paddings are truncated to whole pixels, while textSize is kept unrounded. The
         * paddings use the tablet dimen variants.
         */
        class FoldDeepShortCutInfo : DeepShortcutInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val res = context.resources
                height = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.deep_shortcut_height).toInt()
                topPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.deep_shortcut_padding_top_tablet).toInt()
                bottompadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.deep_shortcut_padding_bottom_tablet).toInt()
                horizontalPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.deep_shortcut_padding_horizontal_tablet).toInt()
                textSize = getPxSizeInProportionToSw(res, smallestWidth, criteria,
                    R.dimen.deep_shortcut_text_size)
            }
        }

        /**
         * Every field here is truncated with toInt(), including both text sizes, unlike textSize
         * in the other holders, which is assigned without toInt().
         */
        class FoldNotificationInfo : NotificationInfo() {
            override fun updateInfo(context: Context, smallestWidth : Int, criteria : Int) {
                val res = context.resources
                viewHeight = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_notification_main_height_dp_tablet).toInt()
                topPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_padding_top).toInt()
                bottomPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_padding_bottom).toInt()
                leftPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_padding_start).toInt()
                rightPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_padding_end).toInt()
                iconSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_icon_size).toInt()
                textLeftPadding = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_spacing_between_icon_and_text).toInt()
                titleHeight = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_title_height).toInt()
                contentHeight = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_content_height).toInt()
                titleTextSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_title_text_size).toInt()
                contentTextSize = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.notification_content_text_size).toInt()
                // The divider height comes from the quick option divider dimen rather than a
                // notification one.
                dividerHeight = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.quick_option_divider_height).toInt()
            }
        }

        /**
         * Sets the width and height of the popup arrow, both truncated to whole pixels.
         */
        class FoldArrowInfo : ArrowInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val res = context.resources
                width = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.popup_arrow_width_dp).toInt()
                height = getPxSizeInProportionToSw(res, smallestWidth, criteria, R.dimen.popup_arrow_height_dp).toInt()
            }
        }
    }

    /**
     * Assigned at construction, so the Fold holders replace the base ones before any
     * updateLayoutInfo call can reach them.
     */
    init {
        titleInfo = FoldTitleInfo()
        globalOptionInfo = FoldGlobalOptionInfo()
        deepShortCutInfo = FoldDeepShortCutInfo()
        notificationInfo = FoldNotificationInfo()
        arrowInfo = FoldArrowInfo()
    }

    override fun updateLayoutInfo(context: Context, viewWidth: Int, viewHeight: Int) {
        // getDimensionPixelSize converts the dp dimen to whole pixels. It is assigned before super
        // runs, so everything super.updateLayoutInfo computes uses this criteria rather than an
        // earlier value.
        criteria = context.resources.getDimensionPixelSize(R.dimen.quick_option_popup_fraction_criteria_dp_winner)
        super.updateLayoutInfo(context, viewWidth, viewHeight)
    }
}
