/*
 * Supplies tablet sizes for the quick-option popup by replacing each part of the base layout info
 * with a tablet subclass. The init block swaps in those subclasses, so calls made through
 * titleInfo, globalOptionInfo, deepShortCutInfo, notificationInfo and arrowInfo reach the
 * overrides below. updateLayoutInfo loads a tablet criteria value before handing over to the base
 * implementation, and the part overrides receive smallestWidth and criteria as parameters. Values
 * come in two kinds: fixed dimensions read with getDimensionPixelSize, and sizes scaled by
 * getPxSizeInProportionToSw from smallestWidth and criteria.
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

class TabletQuickOptionLayoutInfo : QuickOptionLayoutInfo() {
    init {
        titleInfo = TabletTitleInfo()
        globalOptionInfo = TabletGlobalOptionInfo()
        deepShortCutInfo = TabletDeepShortCutInfo()
        notificationInfo = TabletNotificationInfo()
        arrowInfo = TabletArrowInfo()
    }

    override fun updateLayoutInfo(context: Context, viewWidth: Int, viewHeight: Int) {
        val resources = context.resources
        // criteria is assigned before the base call, so anything the base implementation derives
        // from it sees the tablet dimension rather than an earlier value.
        criteria = resources.getDimensionPixelSize(R.dimen.quick_option_popup_fraction_criteria_dp_tablet)
        super.updateLayoutInfo(context, viewWidth, viewHeight)
    }

    companion object {

        class TabletTitleInfo: TitleInfo() {
            /**
             * Unlike the other parts, this overrides updateLayoutInfo, and both values are fixed
             * dimensions that ignore smallestWidth and criteria.
             */
            override fun updateLayoutInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                containerHeight = (
                    resources.getDimensionPixelSize(R.dimen.quick_option_title_container_height_dp_tablet))
                textSize = (
                    resources.getDimensionPixelSize(R.dimen.quick_option_title_text_size_dp_tablet).toFloat()
                )
                // The base call comes after the assignments, so it runs with the tablet
                // containerHeight and textSize already in place.
                super.updateLayoutInfo(context, smallestWidth, criteria)
            }
        }

        class TabletGlobalOptionInfo: GlobalOptionInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // Height and icon size scale with smallestWidth and criteria and are truncated by
                // toInt, so a scaled 47.8 becomes 47; textSize is instead a fixed dimension
                // converted to Float.
                height = (getPxSizeInProportionToSw(
                    resources,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_global_option_height_dp_tablet
                ).toInt())
                textSize = resources.getDimensionPixelSize(R.dimen.quick_option_global_text_size_dp_tablet).toFloat()
                iconSize = (getPxSizeInProportionToSw(
                    resources,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_global_option_icon_size_dp_tablet).toInt())
            }
        }

        class TabletDeepShortCutInfo: DeepShortcutInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // Height and all three paddings are scaled and then truncated to whole pixels with
                // toInt.
                height = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_deep_shortcut_height_dp_tablet
                    ).toInt()
                )
                topPadding = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_top_tablet
                    ).toInt()
                )
                bottompadding = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_bottom_tablet
                    ).toInt()
                )
                horizontalPadding = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_horizontal_tablet
                    ).toInt()
                )
                // textSize is the only scaled value in this part assigned without toInt, so a
                // fractional size survives.
                textSize = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_deep_shortcut_text_size_dp_tablet
                    )
                )
            }
        }

        class TabletNotificationInfo: NotificationInfo() {
            /**
             * Every value here is a fixed dimension, so smallestWidth and criteria have no effect.
             * Only viewHeight reads a tablet-named dimension; the rest use the shared notification
             * dimensions. getDimensionPixelSize rounds to whole pixels and keeps any nonzero
             * dimension at least one pixel.
             */
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                viewHeight = resources.getDimensionPixelSize(R.dimen.quick_option_notification_main_height_dp_tablet)
                topPadding = resources.getDimensionPixelSize(R.dimen.notification_padding_top)
                bottomPadding = resources.getDimensionPixelSize(R.dimen.notification_padding_bottom)
                leftPadding = resources.getDimensionPixelSize(R.dimen.notification_padding_start)
                rightPadding = resources.getDimensionPixelSize(R.dimen.notification_padding_end)
                iconSize = resources.getDimensionPixelSize(R.dimen.notification_icon_size)
                textLeftPadding = resources.getDimensionPixelSize(R.dimen.notification_spacing_between_icon_and_text)
                titleHeight = resources.getDimensionPixelSize(R.dimen.notification_title_height)
                contentHeight = resources.getDimensionPixelSize(R.dimen.notification_content_height)
                // The notification text sizes are stored as whole pixel Ints, unlike the Float
                // textSize fields of the other parts.
                titleTextSize = resources.getDimensionPixelSize(R.dimen.notification_title_text_size)
                contentTextSize = resources.getDimensionPixelSize(R.dimen.notification_content_text_size)
                dividerHeight = resources.getDimensionPixelSize(R.dimen.quick_option_divider_height)
            }
        }

        class TabletArrowInfo: ArrowInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // Arrow width and height both scale with smallestWidth and criteria and are
                // truncated to whole pixels.
                width = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.popup_arrow_width_dp_tablet
                    ).toInt()
                )
                height = (
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.popup_arrow_height_dp_tablet
                    ).toInt()
                )
            }
        }
    }
}
