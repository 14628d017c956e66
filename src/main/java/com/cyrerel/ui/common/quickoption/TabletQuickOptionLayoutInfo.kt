package com.cyrerel.ui.common.quickoption

import android.content.Context
import com.cyrerel.ui.common.R

/**
 * Tablet variant that installs a tablet-specific info object for each popup section before any
 * layout update runs.
 */
class TabletQuickOptionLayoutInfo : QuickOptionLayoutInfo() {
    init {
        setTitleInfo(TabletTitleInfo())
        setGlobalOptionInfo(TabletGlobalOptionInfo())
        setDeepShortCutInfo(TabletDeepShortCutInfo())
        setNotificationInfo(TabletNotificationInfo())
        setArrowInfo(TabletArrowInfo())
    }

    override fun updateLayoutInfo(context: Context, viewWidth: Int, viewHeight: Int) {
        val resources = context.resources
        // The tablet criterion is assigned before the base update runs, so that pass works with
        // the tablet value.
        criteria = resources.getDimensionPixelSize(R.dimen.quick_option_popup_fraction_criteria_dp_tablet)
        super.updateLayoutInfo(context, viewWidth, viewHeight)
    }

    companion object {

        class TabletTitleInfo: TitleInfo() {
            override fun updateLayoutInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // The fixed tablet title sizes are set first, and then the base title update runs.
                setContainerHeight(
                    resources.getDimensionPixelSize(R.dimen.quick_option_title_container_height_dp_tablet))
                setTextSize(
                    resources.getDimensionPixelSize(R.dimen.quick_option_title_text_size_dp_tablet)
                )
                super.updateLayoutInfo(context, smallestWidth, criteria)
            }
        }

        class TabletGlobalOptionInfo: GlobalOptionInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                // Height and icon size scale with smallest width through criteria, while text size
                // stays a fixed dimension. toInt() truncates toward zero, so 47.8 becomes 47 px.
                setHeight(getPxSizeInProportionToSw(
                    resources,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_global_option_height_dp_tablet
                ).toInt())
                setTextSize(resources.getDimensionPixelSize(R.dimen.quick_option_global_text_size_dp_tablet))
                setIconSize(getPxSizeInProportionToSw(
                    resources,
                    smallestWidth,
                    criteria,
                    R.dimen.quick_option_global_option_icon_size_dp_tablet).toInt())
            }
        }

        /**
         * Every deep shortcut measurement scales with smallest width.
         */
        class TabletDeepShortCutInfo: DeepShortcutInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                setHeight(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_deep_shortcut_height_dp_tablet
                    ).toInt()
                )
                setTopPadding(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_top_tablet
                    ).toInt()
                )
                setBottompadding(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_bottom_tablet
                    ).toInt()
                )
                setHorizontalPadding(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.deep_shortcut_padding_horizontal_tablet
                    ).toInt()
                )
                // The text size keeps its fractional value and is not truncated to Int like the
                // other sizes.
                setTextSize(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.quick_option_deep_shortcut_text_size_dp_tablet
                    )
                )
            }
        }

        /**
         * Notification sizes are fixed dimensions and ignore smallestWidth and criteria. Only the
         * main height uses a tablet-specific resource; the rest are shared dimensions.
         */
        class TabletNotificationInfo: NotificationInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                setViewHeight(resources.getDimensionPixelSize(R.dimen.quick_option_notification_main_height_dp_tablet))
                setTopPadding(resources.getDimensionPixelSize(R.dimen.notification_padding_top))
                setBottomPadding(resources.getDimensionPixelSize(R.dimen.notification_padding_bottom))
                setLeftPadding(resources.getDimensionPixelSize(R.dimen.notification_padding_start))
                setRightPadding(resources.getDimensionPixelSize(R.dimen.notification_padding_end))
                setIconSize(resources.getDimensionPixelSize(R.dimen.notification_icon_size))
                setTextLeftPadding(resources.getDimensionPixelSize(R.dimen.notification_spacing_between_icon_and_text))
                setTitleHeight(resources.getDimensionPixelSize(R.dimen.notification_title_height))
                setContentHeight(resources.getDimensionPixelSize(R.dimen.notification_content_height))
                setTitleTextSize(resources.getDimensionPixelSize(R.dimen.notification_title_text_size))
                setContentTextSize(resources.getDimensionPixelSize(R.dimen.notification_content_text_size))
                setDividerHeight(resources.getDimensionPixelSize(R.dimen.quick_option_divider_height))
            }
        }

        /**
         * Arrow width and height both scale with smallest width and are truncated to whole pixels.
         */
        class TabletArrowInfo: ArrowInfo() {
            override fun updateInfo(context: Context, smallestWidth: Int, criteria: Int) {
                val resources = context.resources
                setWidth(
                    getPxSizeInProportionToSw(
                        resources,
                        smallestWidth,
                        criteria,
                        R.dimen.popup_arrow_width_dp_tablet
                    ).toInt()
                )
                setHeight(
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
