/*
 * Derives the pixel sizes, spacings, scales and translations that a free-grid home screen layout
 * needs in its normal, page edit, select and edit tool states, all from the base screen size,
 * window insets and fraction or dimension resources. Nearly every value is a lazy property built
 * from other lazy properties, so subclasses can override the abstract paddings and indicator
 * height and have them read only on first use. Page edit sizes go through getPageEditOriginal,
 * which divides by pageEditCellLayoutScale so that views drawn at that scale end up at the
 * intended size. applyHomeUpSetting has to run before pageEditCellLayoutScale is first read,
 * because a lazy value never updates after that.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDimension
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.common.FontScaleMapper
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

/**
 * Sizes are measured against the base screen size, not the current window. Overridable inputs are
 * read lazily so that overrides from a subclass are already set by the time the values are used.
 */
abstract class LayoutInfo(context: Context, windowBounds: WindowBounds) {
    open val width = windowBounds.baseScreenSize.x
    open val height = windowBounds.baseScreenSize.y
    /**
     * Adds the bottom system inset to the margin derived from the height, so the workspace stays
     * clear of the navigation area.
     */
    open val workspaceMarginBottom: Float by lazy { workspaceMarginBottomRatio + bottomInset }
    open val workspaceMarginBottomRatio: Float by lazy {
        context.getFraction(R.fraction.workspace_margin_bottom_ratio, height)
    }
    open val hotseatAreaFraction: Float by lazy {
        // With base and parent base both set to 1, Resources.getFraction returns the raw fraction
        // of the hotseat area.
        context.resources.getFraction(R.fraction.hotseat_area_ratio, 1, 1)
    }
    /**
     * Half the difference between the two side insets, using integer division: a left inset of 0
     * and a right inset of 120 give -60.
     */
    val leftMarginForInset: Int by lazy { (leftInset - rightInset) / 2 }
    open val leftInset: Int by lazy { windowBounds.insets.left }
    open val rightInset: Int by lazy { windowBounds.insets.right }
    val bottomInset: Int by lazy { windowBounds.insets.bottom }
    abstract val fastRecyclerViewPaddingLeft: Int
    abstract val fastRecyclerViewPaddingTop: Int
    open val fastRecyclerViewPaddingRight: Int by lazy { fastRecyclerViewPaddingLeft }
    /**
     * By default the bottom padding reserves room for the page indicator and the gap above it. The
     * gap is 0 unless a subclass overrides it.
     */
    open val fastRecyclerViewPaddingBottom: Int by lazy { pageIndicatorHeight + pageBottomPaddingToIndicator }
    open val pageBottomPaddingToIndicator: Int by lazy { 0 }
    /**
     * When the hotseat is vertical it sits along the right edge, so the indicator's right padding
     * also clears the hotseat bar, whose width comes from a ratio of the screen width.
     */
    val pageIndicatorPaddingRight: Int by lazy {
        if (verticalHotseat) {
            rightInset + context.getFraction(
                R.fraction.hotseat_bar_height_ratio, width
            ).toInt()
        } else {
            rightInset
        }
    }
    abstract val pageIndicatorHeight: Int

    /**
     * Height of the paged area after the top and bottom recycler paddings are taken away.
     */
    val fastRecyclerViewHeight: Int by lazy { height - fastRecyclerViewPaddingTop - fastRecyclerViewPaddingBottom }

    open var verticalHotseat = false
    open var hideHotseat = false
    /**
     * When the hotseat is hidden, the page takes up the hotseat area as well, so it shrinks
     * further. For example, a ratio of 0.6 with a hotseat fraction of 0.2 gives 0.6 / 1.2 = 0.5.
     * The value is cached on first read, so a later change to hideHotseat does not change it.
     */
    val pageEditCellLayoutScale: Float by lazy {
        if (hideHotseat) pageEditCellLayoutScaleRatio / (1 + hotseatAreaFraction)
        else pageEditCellLayoutScaleRatio
    }
    open var pageEditCellLayoutScaleRatio = context.getFloatValue(R.dimen.page_edit_cell_layout_scale_ratio)
    open val selectPotScale: Float by lazy { context.getFloatValue(R.dimen.select_pot_scale) }
    /**
     * The gap between workspace pages equals the right recycler padding plus the right inset.
     */
    val workspacePageSpacing: Int by lazy { fastRecyclerViewPaddingRight + rightInset }
    /**
     * Adds the unscaled horizontal padding around the cell layout, converted to on-screen size by
     * multiplying by the page edit scale.
     */
    val pageEditPageSpacing: Float by lazy {
        pageEditPageSpacingRatio + pageEditCellLayoutHorizontalPadding * pageEditCellLayoutScale
    }
    open val pageEditPageSpacingRatio: Float by lazy {
        context.getFraction(R.fraction.page_edit_page_spacing_ratio, width)
    }
    /**
     * A page shrunk to selectPotScale leaves half its lost width on each side, and that half is
     * added to the normal spacing. With a width of 1000 and a scale of 0.8, 100 is added.
     */
    open val selectPageSpacing: Float by lazy {
        workspacePageSpacing + workspaceCellLayoutSize.x * (1 - selectPotScale) / 2
    }

    open val pageEditCellContainerHeight: Float by lazy {
        context.getFraction(R.fraction.page_edit_cell_container_height_ratio, height)
    }
    open val pageEditCellContainerWidth: Float by lazy {
        context.getFraction(R.fraction.page_edit_cell_container_width_ratio, width)
    }
    open val minusOnePageEditCellContainerWidth: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.minus_one_edit_page_container_width_ratio, width
            )
        ).roundToInt()
    }
    open val minusOnePageEditCellContainerHeight: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.minus_one_edit_page_container_height_ratio, height
            )
        ).roundToInt()
    }
    open val pageEditTopPadding: Float by lazy {
        context.getFraction(R.fraction.page_edit_top_padding_ratio, height)
    }
    open val defaultPageContainerWidth: Int by lazy { defaultPageButtonSize }
    open val defaultPageButtonSize: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.default_page_button_size_ratio, width
            )
        ).roundToInt()
    }
    open val defaultPageIconPageGap: Float by lazy {
        context.getFraction(R.fraction.default_page_icon_page_gap_ratio, height)
    }
    /**
     * The default page button sits above the top padding, separated from the page by the icon gap.
     * The result is negative if the button and gap together exceed the padding.
     */
    val defaultPageButtonTopMargin: Int by lazy {
        (pageEditTopPadding - defaultPageButtonSize - defaultPageIconPageGap).roundToInt()
    }
    open val deletePageButtonHeight: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.page_edit_scaled_page_top_padding_ratio, height
            )
        ).roundToInt()
    }
    open val deletePageButtonIconSize: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.delete_page_bar_icon_size_sw_ratio, height
            )
        ).roundToInt()
    }
    /**
     * The divider padding is measured against the rounded container width and converted to
     * unscaled size, and then the cell layout's own horizontal padding is removed.
     */
    val deletePageDividerSidePadding: Int by lazy {
        (getPageEditOriginal(
            context.getFraction(
                R.fraction.delete_page_divider_side_padding_ratio,
                pageEditCellContainerWidth.roundToInt()
            )
        ) - pageEditCellLayoutHorizontalPadding).roundToInt()
    }
    open val plusPageIconSize: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.plus_page_button_size_sw_ratio, width
            )
        ).roundToInt()
    }
    /**
     * Centers the cell layout vertically in the unscaled container. The delete page bar height is
     * added, which moves the cell layout down by half of it.
     */
    val pageEditCellLayoutTopPadding: Float by lazy {
        (getPageEditOriginal(pageEditCellContainerHeight) - workspaceCellLayoutSize.y +
                deletePageButtonHeight) / 2
    }
    /**
     * Half the horizontal space left over once the workspace cell layout sits inside the unscaled
     * page edit container.
     */
    val pageEditCellLayoutHorizontalPadding: Float by lazy {
        (getPageEditOriginal(pageEditCellContainerWidth) - workspaceCellLayoutSize.x) / 2
    }
    open val minusOneEditPageSwitchWidth: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.minus_one_switch_width_ratio, width
            )
        ).roundToInt()
    }
    val minusOneEditPageSwitchTextSize: Float by lazy {
        toScalingFactor(
            context.getDimension(
                R.dimen.minus_one_switch_text_size
            ), context
        )
    }
    /**
     * The inverse of the page edit scale, so a switch inside the scaled page keeps its natural
     * on-screen size.
     */
    val minusOneEditPageSwitchScale: Float by lazy { 1 / pageEditCellLayoutScale }
    val minusOneEditPageContentTitleTextSize: Float by lazy {
        toZoomScalingFactor(
            getPageEditOriginal(
                context.getDimension(
                    R.dimen.minus_one_content_title_text_size
                )
            ), context
        )
    }
    val minusOneEditPageDisableMessageTextSize: Float by lazy {
        toZoomScalingFactor(
            getPageEditOriginal(
                context.getDimension(
                    R.dimen.minus_one_disable_message_text_size
                )
            ), context
        )
    }
    val minusOneSettingsButtonTextSize: Float by lazy {
        toZoomScalingFactor(
            getPageEditOriginal(
                context.getDimension(
                    R.dimen.minus_one_disable_message_text_size
                )
            ), context
        )
    }
    val minusOneSettingButtonStartPadding: Float by lazy {
        getPageEditOriginal(
            context.getDimension(
                R.dimen.settings_contained_button_side_padding
            )
        )
    }
    val minusOneSettingButtonTopPadding: Float by lazy {
        getPageEditOriginal(
            context.getDimension(
                R.dimen.settings_contained_button_top_padding
            )
        )
    }

    val minusOneEditPageContentBackgroundRadius: Float by lazy {
        getPageEditOriginal(
            context.getDimension(
                R.dimen.minus_one_content_background_radius
            )
        )
    }
    open val minusOneEditPageContentSpacing: Int by lazy {
        getPageEditOriginal(
            context.getDimension(
                R.dimen.minus_one_content_spacing
            )
        ).roundToInt()
    }

    /**
     * In landscape, meaning the base width is greater than the height, the minus one content is
     * laid out side by side, and otherwise it is stacked.
     */
    open val minusOneEditPageOrientation: Int by lazy {
        windowBounds.baseScreenSize.let {
            if (it.x > it.y) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        }
    }

    /**
     * With the Rune.SUPPORT_CHINA_MODEL flag set, the content fills its parent instead of using a
     * size taken from a ratio.
     */
    open val minusOneEditContentWidth: Int by lazy {
        if (Rune.SUPPORT_CHINA_MODEL) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            getPageEditOriginal(
                context.getFraction(
                    R.fraction.minus_one_content_width_ratio, width
                )
            ).roundToInt()
        }
    }
    open val minusOneEditContentHeight: Int by lazy {
        if (Rune.SUPPORT_CHINA_MODEL) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            getPageEditOriginal(
                context.getFraction(
                    R.fraction.minus_one_content_height_ratio, height
                )
            ).roundToInt()
        }
    }

    val minusOneEditContentTitleContainerVisibility: Int by lazy {
        View.VISIBLE
    }

    /**
     * A spacer with no color, sized along the orientation's axis. LinearLayout.VERTICAL is 1, so
     * stacked content gets a vertical gap of minusOneEditPageContentSpacing, and side-by-side
     * content gets a horizontal gap.
     */
    val minusOneEditPageDivider: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            if (minusOneEditPageOrientation == 1) {
                setSize(0, minusOneEditPageContentSpacing)
            } else {
                setSize(minusOneEditPageContentSpacing, 0)
            }
        }
    }

    /**
     * paddingHeight is the container height before scaling, and marginHeight is the half of the
     * extra height that scaling removes at the top. For example, a height of 1000 at scale 0.5
     * gives 2000 and a margin of 500. The page is then moved from its normal top padding to its
     * page edit position.
     */
    val pageEditTranslationY: Float by lazy {
        val paddingHeight = pageEditCellContainerHeight / pageEditCellLayoutScale
        val marginHeight = (paddingHeight - pageEditCellContainerHeight) / 2
        pageEditCellLayoutTopPadding + pageEditTopPadding - fastRecyclerViewPaddingTop - marginHeight
    }

    // Without spacing from the screen edge the page isn't shifted horizontally.
    val pageEditTranslationX: Float by lazy {
        // Uses the same before-and-after-scaling arithmetic as pageEditTranslationY, but along the
        // width, with the subclass's screen edge spacing in place of the top padding.
        pageEditSpacingWithScreen.takeIf { it != 0F }?.let { spacing ->
            val paddingWidth = (pageEditCellContainerWidth / pageEditCellLayoutScale)
            val marginWidth = (paddingWidth - pageEditCellContainerWidth) / 2
            pageEditCellLayoutHorizontalPadding + spacing - fastRecyclerViewPaddingLeft - marginWidth
        } ?: 0F
    }

    open val pageEditSpacingWithScreen: Float by lazy { 0F }

    /**
     * paddingWidth is the shrunk cell width, and marginWidth is half the width lost. For example,
     * a width of 1000 at 0.8 gives 800 and a margin of 100. This lines the shrunk page up with
     * selectPageSpacing.
     */
    val selectTranslationX: Float by lazy {
        val paddingWidth = selectPotScale * workspaceCellLayoutSize.x
        val marginWidth = (workspaceCellLayoutSize.x - paddingWidth) / 2
        selectPageSpacing - fastRecyclerViewPaddingLeft - marginWidth
    }

    /**
     * Moves the page down by half the height lost to scaling, plus the shift applied to the
     * indicator in select mode.
     */
    val selectTranslationY: Float by lazy {
        fastRecyclerViewHeight * (1 - selectPotScale) / 2 + pageIndicatorTranslationYInSelect
    }

    val pageIndicatorTranslationYInSelect: Float by lazy {
        (workspaceMarginBottomRatio + pageIndicatorHeight) * (1 - selectPotScale)
    }

    /**
     * The difference between the indicator's vertical center in normal mode and in page edit, with
     * each center measured from the bottom as margin plus half the height.
     */
    val pageIndicatorTranslationYInPageEdit: Float by lazy {
        pageIndicatorBottomMarginInHomeNormal + pageIndicatorHeight / 2 - (pageIndicatorBottomMarginInPageEdit + pageIndicatorHeightInPageEdit / 2)
    }

    /**
     * Half of the extra right padding that a vertical hotseat adds, using integer division, so it
     * is 0 when the hotseat is horizontal.
     */
    val pageIndicatorTranslationXInPageEdit: Int by lazy {
        (pageIndicatorPaddingRight - rightInset) / 2
    }

    open val pageIndicatorHeightInPageEdit: Float by lazy {
        getPageEditOriginal(context.getDimension(R.dimen.page_indicator_height_in_page_edit))
    }

    /**
     * In this class it is 0, because the normal bottom margin equals workspaceMarginBottomRatio.
     * It differs only when a subclass overrides one of the two.
     */
    open val pageIndicatorBottomMargin: Int by lazy {
        (pageIndicatorBottomMarginInHomeNormal - workspaceMarginBottomRatio).roundToInt()
    }

    open val pageIndicatorBottomMarginInHomeNormal: Float by lazy {
        workspaceMarginBottomRatio
    }

    open val pageIndicatorBottomMarginInPageEdit: Float by lazy {
        context.getFraction(R.fraction.page_indicator_bottom_margin_in_page_edit_ratio, height)
    }

    open val cellLayoutContainerBGRadius: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.cell_layout_container_bg_radius)
    }

    /**
     * The cell layout gets the full width less the side paddings, and the full height less the top
     * and bottom paddings and the rounded indicator bottom margin.
     */
    open val workspaceCellLayoutSize: Point by lazy {
        Point(
            width - fastRecyclerViewPaddingLeft - fastRecyclerViewPaddingRight,
            height - fastRecyclerViewPaddingBottom - pageIndicatorBottomMarginInHomeNormal.roundToInt() - fastRecyclerViewPaddingTop
        )
    }

    val stickerButtonTopMargin: Int by lazy {
        context.getFraction(R.fraction.sticker_button_top_margin_ratio, height).roundToInt()
    }
    val stickerButtonEndMargin: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.sticker_button_end_margin)
    }

    /**
     * The edit tool container takes the same share of the height as the hotseat area.
     */
    val editToolContainerHeight: Int by lazy {
        (hotseatAreaFraction * height).roundToInt()
    }

    open val editToolBarWidth: Int by lazy {
        context.getFraction(R.fraction.edit_tool_bar_width_ratio, width).roundToInt()
    }

    open val editToolBarHeight: Int by lazy {
        context.getFraction(R.fraction.edit_tool_bar_height_ratio, height).roundToInt()
    }

    /**
     * Splits the width left beside the tool bar equally between the two sides, which centers the
     * bar. An odd remainder is dropped by integer division.
     */
    val editToolContainerHorizontalMargin: Int by lazy {
        (width - editToolBarWidth) / 2
    }

    open val editToolIconSize: Int by lazy {
        context.getFraction(R.fraction.edit_tool_icon_size_ratio, height).roundToInt()
    }
    open val editToolIconSpacing: Int by lazy {
        context.getFraction(R.fraction.edit_tool_icon_spacing_ratio, width).roundToInt()
    }

    open val alignmentToolIconSize: Int by lazy {
        context.getFraction(R.fraction.alignment_tool_icon_size_ratio, height).roundToInt()
    }
    val alignmentToolIconSpacing: Int by lazy {
        context.getFraction(R.fraction.alignment_tool_icon_spacing_ratio, width).roundToInt()
    }

    val editToolDividerSpacing: Int by lazy {
        context.getFraction(R.fraction.edit_tool_divider_spacing_ratio, width).roundToInt()
    }

    val editToolDividerWidth: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.edit_tool_divider_width)
    }

    val editToolDividerHeight: Int by lazy {
        context.getFraction(R.fraction.edit_tool_divider_height_ratio, height).roundToInt()
    }

    // Maps a size in the scaled page edit view back to the unscaled layout.
    fun getPageEditOriginal(value: Float) = value / pageEditCellLayoutScale
    /**
     * The extension would compile to the same JVM signature as the member function above, so it is
     * given a different JVM name.
     */
    @JvmName("getPageEditOriginalOf")
    fun Float.getPageEditOriginal() = getPageEditOriginal(this)

    /**
     * Reading these values forces their lazy initialization. The indicator entry prints the
     * normal-mode bottom margin.
     */
    fun getLogInfo(): String {
        return "${javaClass.name}, width = $width, height = $height, " +
            "workspaceCellLayoutSize: (${workspaceCellLayoutSize.x}, ${workspaceCellLayoutSize.y}), " +
            "fastRecyclerViewPadding: (" +
            "l = $fastRecyclerViewPaddingLeft, " +
            "t = $fastRecyclerViewPaddingTop, " +
            "r = $fastRecyclerViewPaddingRight, " +
            "b = $fastRecyclerViewPaddingBottom), " +
            "pageIndicatorBottomMargin: $pageIndicatorBottomMarginInHomeNormal"
    }

    /**
     * The zoom scale is rounded to a whole number before multiplying, so 1.3 leaves the size
     * unchanged and 1.6 doubles it.
     */
    private fun toZoomScalingFactor(value: Float, context: Context) =
        value * FontScaleMapper.getScaleValueForZoom(context).roundToInt()

    /**
     * Rounds in the same way as the zoom variant but uses the font scale value, so 1.4 gives a
     * factor of 1.
     */
    private fun toScalingFactor(value: Float, context: Context) =
        value * FontScaleMapper.getScaleValue(context).roundToInt()

    /**
     * Has to be called before pageEditCellLayoutScale or anything that depends on it is first
     * read, because those lazy values keep whichever hideHotseat they saw first.
     */
    fun applyHomeUpSetting(hideHotseat: Boolean) {
        this.hideHotseat = hideHotseat
    }
}
