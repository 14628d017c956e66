/*
 * Gives the phone-sized quick-option popup its measurements. It fills each layout section of
 * QuickOptionLayoutInfo with pixel sizes read from dimension resources. Every section subclass
 * computes its fields from smallestWidth, criteria and a dimension resource through
 * getPxSizeInProportionToSw. The init block installs these phone sections in place of the base
 * ones. updateLayoutInfo loads criteria from a resource before handing off to the superclass.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.ArrowInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.DeepShortcutInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.GlobalOptionInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.NotificationInfo
import com.cyrerel.ui.common.quickoption.QuickOptionLayoutInfo.Companion.TitleInfo

import com.cyrerel.ui.common.R

class PhoneQuickOptionLayoutInfo : QuickOptionLayoutInfo() {

    companion object {
        class PhoneTitleInfo: TitleInfo() {
            /**
             * Sets the phone container height and text size first, then calls the base update, so
             * that call runs with these values already in place.
             */
            override fun updateLayoutInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                containerHeight = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_title_container_height_dp).toInt()
                textSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_title_text_size_dp)
                super.updateLayoutInfo(context, smallestWidth, criteria)
            }
        }

        class PhoneGlobalOptionInfo: GlobalOptionInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // Height and icon size are cut to whole pixels, while the text size stays
                // fractional for text rendering.
                this.height = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_global_option_height_dp).toInt()
                this.textSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_global_text_size_dp).toFloat()
                this.iconSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_global_option_icon_size_dp).toInt()
            }
        }

        class PhoneDeepShortCutInfo: DeepShortcutInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                height = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.deep_shortcut_height).toInt()
                topPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.deep_shortcut_padding_vertical).toInt()
                // The bottom padding copies the top padding, so the shortcut row is padded evenly
                // above and below.
                bottompadding = topPadding
                horizontalPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.deep_shortcut_padding_horizontal).toInt()
                textSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.deep_shortcut_text_size).toFloat()
            }
        }

        class PhoneNotificationInfo: NotificationInfo() {
            /**
             * Every value is converted to whole pixels, text sizes included. That matches the Int
             * pixel parameters NotificationView.updateViews takes for icon size, title and content
             * heights, text sizes and divider margin.
             */
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                viewHeight = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_notification_main_height_dp).toInt()
                topPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_padding_top).toInt()
                bottomPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_padding_bottom).toInt()
                leftPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_padding_start).toInt()
                rightPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_padding_end).toInt()
                iconSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_icon_size).toInt()
                textLeftPadding = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_spacing_between_icon_and_text).toInt()
                titleHeight = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_title_height).toInt()
                contentHeight = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_content_height).toInt()
                // The text sizes are truncated to Int here; NotificationView applies them as raw
                // pixel sizes.
                titleTextSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_title_text_size).toInt()
                contentTextSize = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.notification_content_text_size).toInt()
                dividerHeight = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.quick_option_divider_height).toInt()
            }
        }

        class PhoneArrowInfo: ArrowInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                width = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.popup_arrow_width_dp).toInt()
                height = resources.getPxSizeInProportionToSw(smallestWidth, criteria, R.dimen.popup_arrow_height_dp).toInt()
            }
        }
    }

    /**
     * Replaces every section field of the base class with its phone variant, so later update calls
     * run the phone measurements.
     */
    init {
        titleInfo = PhoneTitleInfo()
        globalOptionInfo = PhoneGlobalOptionInfo()
        deepShortCutInfo = PhoneDeepShortCutInfo()
        notificationInfo = PhoneNotificationInfo()
        arrowInfo = PhoneArrowInfo()
    }
    /**
     * criteria is read first because the base update runs afterwards, and it needs the phone
     * criteria value already stored before any section is measured.
     */
    override fun updateLayoutInfo(context: Context, viewWidth: Int, viewHeight: Int) {
        val resources = context.resources
        criteria = resources.getDimensionPixelSize(R.dimen.quick_option_popup_fraction_criteria_dp)
        super.updateLayoutInfo(context, viewWidth, viewHeight)
    }
}
