/*
 * Computes the pixel size and top-left offset of the home screen cell layout. A device-specific
 * BaseCellLayoutInfo supplies a fraction resource for each padding, and each is scaled against the
 * screen size from the window bound. The width subtracts the side paddings; the height subtracts
 * the top padding, bottom padding, page indicator height and, unless the hotseat is hidden, the
 * hotseat height. Every public call picks the layout resource, screen size and label settings
 * again, and in DeX space every returned value is -1.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import android.util.Size
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.CyreRelType
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.CellLayoutInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.HideOption
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

@CyreRelScoped
class CellLayoutInfoImpl @Inject constructor(
    private val scope: CoroutineScope,
    @HomeAppContext private val context: Context,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val preferenceDataSource: PreferenceDataSource,
    private val cyreRelInfo: CyreRelInfo,
    private val coverSyncHelper: CoverSyncHelper,
    private val honeySharedData: HoneySharedData,
    private val taskbarUtil: TaskbarUtil
) : CellLayoutInfo, LogTag {

    override val TAG: String = "CellLayoutInfoImpl"
    companion object {
        private const val USE_TEMPORARY_DEFAULT_VALUE = false
        /**
         * These getters build a new Size or Point on each access; both hold -1, which marks
         * results when no layout resource applies.
         */
        private val INVALID_SIZE get() = Size(-1, -1)
        private val INVALID_POINT get() = Point(-1, -1)
    }

    /**
     * Resolved once on first use and kept for the object's lifetime, so a later change to the
     * space type is not seen here.
     */
    private val spaceType by lazy {
        CyreRelType.getType(cyreRelInfo)
    }

    private val isNewDex = honeySharedData.getState<Boolean>("IsNewDex")?.value ?: false

    /**
     * The window bound always comes from the injected home context, and screenContext only picks
     * the branch. A fold model's main display uses the size including the cutout; every other case
     * uses the base screen size.
     */
    private fun getScreenSize(screenContext: Context): Point {
        val windowBound =
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
                .cyreRelUtility.getWindowBound(context.getHomeContext())

        return if (ModelFeature.isFoldModel() && screenContext.isMainDisplay()) {
            windowBound.screenSizeIncludeCutout
        } else {
            windowBound.baseScreenSize
        }
    }

    private fun getLayoutResource(): BaseCellLayoutInfo? {
        /** No layout resource for DeX */
        return when {
            spaceType == CyreRelType.DEX_SPACE -> null
            // Order matters: this branch shares the fold and main display test with the next one,
            // so it must come first. All display checks here use the injected context, not the
            // caller's.
            ModelFeature.isFoldModel() && context.isMainDisplay() && coverSyncHelper.isCoverMainSyncEnabled() -> FoldCoverSyncCellLayoutInfo
            ModelFeature.isFoldModel() && context.isMainDisplay() -> FoldMainCellLayoutInfo
            ModelFeature.isFoldModel() -> FoldFrontCellLayoutInfo
            ModelFeature.isTabletModel() -> TabletCellLayoutInfo
            ModelFeature.isFlipModel() -> FlipCellLayoutInfo
            else -> PhoneCellLayoutInfo
        }
    }

    private fun getHideOption(): HideOption {
        // The first flag is always false. The second is true only outside easy space with icon
        // labels off. The third is true in easy space or when widget or icon labels are off.
        return HideOption(
            false,
            !cyreRelInfo.isEasySpace() && !commonSettingsDataSource.iconLabelValue.value,
            cyreRelInfo.isEasySpace() || !commonSettingsDataSource.widgetLabelValue.value || !commonSettingsDataSource.iconLabelValue.value,
        )
    }

    private fun getHideHotseat(): Boolean {
        // True when the home-up hotseat setting says not to show it; getHeight then leaves out the
        // hotseat height.
        return !(preferenceDataSource.homeUp.hotseat.value).show
    }

    private fun getWidth(context: Context, grid: Point?): Int {
        return getLayoutResource()?.let {
            val screenSize = getScreenSize(context)
            // An additional padding of -1 means none and adds 0. Any other value is scaled against
            // the screen width and added to the base left padding.
            val sidePadding = context
                .getFractionValue(it.paddingLeftResource, screenSize.x) +
                (it.additionalLeftPadding(context, grid, getHideOption())
                    .takeIf { option -> option != -1 }?.let { value ->
                        context.getFractionValue(value, screenSize.x)
                    } ?: 0)
            val indicatorPadding = context
                .getFractionValue(it.paddingRightResource, screenSize.x) +
                (it.additionalRightPadding(context, grid, getHideOption())
                    .takeIf { option -> option != -1 }?.let { value ->
                        context.getFractionValue(value, screenSize.x)
                    } ?: 0)

            // With cover sync on a fold main display, the width left after three side paddings is
            // halved, and the right padding is ignored. For example, a width of 2000 with 50
            // padding gives (2000 - 150) / 2 = 925.
            if (ModelFeature.isFoldModel() && context.isMainDisplay() && coverSyncHelper.isCoverMainSyncEnabled()) {
                (screenSize.x - (sidePadding * 3)) / 2
            } else {
                // For example, a 1080 screen with 40 left and 40 right padding gives 1000.
                screenSize.x - (indicatorPadding + sidePadding)
            }
        } ?: INVALID_SIZE.width
    }

    private fun getHeight(context: Context, grid: Point?): Int {
        return getLayoutResource()?.let {
            val screenSize = getScreenSize(context)
            val topPadding = context
                .getFractionValue(it.paddingTopResource, screenSize.y) +
                (it.additionalTopPadding(context, grid, getHideOption())
                    .takeIf { option -> option != -1 }?.let { value ->
                        context.getFractionValue(value, screenSize.y)
                    } ?: 0)
            // The bottom space stacks the bottom padding, its optional extra, the page indicator
            // height and, unless the hotseat is hidden, the hotseat height.
            val bottomPadding = (context.getFractionValue(
                it.paddingBottomResource,
                screenSize.y
            )) +
                (it.additionalBottomPadding(context, grid, getHideOption())
                    .takeIf { option -> option != -1 }?.let { value ->
                        context.getFractionValue(value, screenSize.y)
                    } ?: 0) +
                context.getFractionValue(it.pageIndicatorHeightResource, screenSize.y) +
                (if (getHideHotseat()) 0 else
                    context.getFractionValue(it.hotseatHeightResource, screenSize.y))
            // For example, a height of 2400 with top 100, bottom 50, indicator 60 and hotseat 300
            // gives 2400 - 510 = 1890.
            screenSize.y - (topPadding + bottomPadding)
        } ?: INVALID_SIZE.height
    }

    private fun getTopPadding(context: Context): Int {
        return getLayoutResource()?.let {
            // This offset uses only the base top padding; unlike getHeight, it adds no additional
            // top padding.
            context.getFractionValue(it.paddingTopResource, getScreenSize(context).y)
        } ?: INVALID_POINT.x
    }

    @EnabledSince(targetSdkVersion = 6)
    override fun getCellLayoutSize(context: Context, grid: Point?): Size {
        return Size(getWidth(context, grid), getHeight(context, grid)).also {
            info("return cellLayoutSize($it): $context")
        }
    }

    @EnabledSince(targetSdkVersion = 6)
    override fun getCellLayoutPosition(context: Context, grid: Point?): Point {
        return Point(getLeftPadding(context), getTopPadding(context)).also {
            info("return cellLayoutPosition($it): $context")
        }
    }

    private fun getLeftPadding(context: Context): Int {
        return getLayoutResource()?.let {
            // This offset uses only the base left padding, with no additional padding, so it can
            // differ from the padding that getWidth subtracts.
            context.getFractionValue(it.paddingLeftResource, getScreenSize(context).x)
        } ?: INVALID_POINT.y
    }
}
