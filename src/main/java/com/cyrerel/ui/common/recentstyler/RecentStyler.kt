/*
 * Builds one snapshot of recents-screen geometry and publishes it through a state flow that is
 * replaced on each change of the repository's option. The getDisplayType index chooses which
 * variant of every ratio resource is read. layoutStyle is chosen anew from the repository's
 * current layout value on each build. Most measures are a ratio times the full window width or
 * height, then placed inside the bounds left after the insets and the suggested-apps area.
 * styleData gives the latest snapshot, and styleDataChange gives it and each later one.
 */
package com.cyrerel.ui.common.recentstyler

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import android.util.TypedValue
import android.view.WindowInsets
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.displayRotation
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.data.DWBStyleData
import com.cyrerel.common.data.RecentStyleData
import com.cyrerel.common.data.TaskLockStyleData
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import com.cyrerel.common.recentstyler.RecentStylerV2
import com.cyrerel.sdk.RecentsConstants
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.suggestedapps.presentation.SuggestedAppsLayoutFactory
import com.cyrerel.ui.common.syreVelLayout.LayoutInfo
import com.cyrerel.ui.common.syreVelLayout.LayoutStyle
import com.cyrerel.ui.common.syreVelLayout.SyreVelRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

// 0: tablet, 1: fold main display, 2: fold sub display, 3: phone
fun Context.getDisplayType() = when {
    // Tablet is tested first, so a model that reports both tablet and fold gets 0.
    ModelFeature.isTabletModel() -> 0
    ModelFeature.isFoldModel() && isMainDisplay() -> 1
    // On a fold model, every display that is not the main one gets 2.
    ModelFeature.isFoldModel() && isMainDisplay().not() -> 2
    else -> 3
}

/**
 * Lays out the recents screen for the chosen layout style and display: the window bounds and
 * insets, the scene (task thumbnail) rect scaled and placed by the style's ratios, the icon,
 * margins, radii and the fading edge. The ratios are the style's resources for [getDisplayType].
 * It lays out again on each change of the recents options.
 */
class RecentStyler(
    private val context: Context,
    scope: CoroutineScope,
    private val cyreRelUtility: CyreRelUtility,
    private val syreVelRepository: SyreVelRepository,
    private val suggestedAppsLayoutFactory: SuggestedAppsLayoutFactory,
    private val insetsManager: RecentInsetsManager,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val listStyle: LayoutStyle,
    private val gridStyle: LayoutStyle,
    private val stackStyle: LayoutStyle,
    private val verticalStyle: LayoutStyle,
    private val slimStyle: LayoutStyle,
    private val tiltStackStyle: LayoutStyle,
) : RecentStylerV2 {

    /**
     * The first snapshot is built during construction from the constructor's context. This works
     * because the constructor properties it reads are already assigned, and layoutStyle is a
     * getter with no backing field.
     */
    private val _styleDataChange = MutableStateFlow(createStyleData(context))
    /**
     * The snapshot is replaced, not changed in place, so a caller holding an old value does not
     * see later updates.
     */
    override val styleData: RecentStyleData get() = _styleDataChange.value
    override val styleDataChange: Flow<RecentStyleData> = _styleDataChange

    init {
        // Each option change rebuilds with the constructor's context, not with any context later
        // passed to updateStyleData.
        syreVelRepository.collectSyreVelOption(scope) { updateStyleData(context) }
    }

    /**
     * The context parameter shadows the property, so a caller can rebuild for another context,
     * such as after a display change.
     */
    override fun updateStyleData(context: Context) {
        _styleDataChange.value = createStyleData(context)
    }

    /**
     * Any layout value other than the five listed, including an unknown one, selects the tilt
     * stack style.
     */
    private val layoutStyle: LayoutStyle
        get() = when (syreVelRepository.syreVelLayout.value) {
            RecentsConstants.TYPE_LIST -> listStyle
            RecentsConstants.TYPE_GRID -> gridStyle
            RecentsConstants.TYPE_STACK -> stackStyle
            RecentsConstants.TYPE_VERTICAL -> verticalStyle
            RecentsConstants.TYPE_SLIM -> slimStyle
            else -> tiltStackStyle
        }

    /** A ratio resource: a float item, or a plain integer. */
    private fun Resources.ratio(info: LayoutInfo, type: Int): Float = TypedValue().let {
        // resInfo picks the resource id for the display type, and resolveRefs true follows
        // references to the final value.
        getValue(info.resInfo(type), it, true)
        // Any type other than float uses the raw data word; an integer resource of 2 gives 2f.
        if (it.type == TypedValue.TYPE_FLOAT) it.float else it.data.toFloat()
    }

    private fun createStyleData(context: Context): RecentStyleData {
        val res = context.resources
        val type = context.getDisplayType()
        val style = layoutStyle
        val windowBounds = cyreRelUtility.getWindowBound(context)
        val bounds = RectF(windowBounds.bounds)
        // Only the window's insets, set as system bars, go into the insets manager.
        val windowInsets = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), windowBounds.insets).build()
        // Scene insets depend on rotation, so the same window can give other bounds after a turn.
        val sceneInsets = insetsManager.getRecentInsets(windowInsets, context.displayRotation)
        // The label counts as enabled when the user option is on or when the style always shows
        // it; gravity, start margin and top margin all follow this.
        val labelEnabled = syreVelRepository.appLabelEnabled.value || style.alwaysUseAppLabel()
        // The suggested apps container and its gap are kept free below the scenes.
        val availBounds = RectF(bounds.left + sceneInsets.left, bounds.top + sceneInsets.top,
            bounds.right - sceneInsets.right, bounds.bottom - sceneInsets.bottom)
        // For a height of 2000, a container 300 high and a gap ratio of 0.02, the bottom moves up
        // by 300 + 40 = 340.
        if (syreVelRepository.suggestedAppsEnabled.value) {
            // The stored level is an index into the enum entries, so a value outside their range
            // throws here.
            val itemSizeLevel = CommonSettingsDataSource.ItemSizeLevel.entries[commonSettingsDataSource.itemSizeLevelValue.value]
            val container = suggestedAppsLayoutFactory.get(context, windowBounds, itemSizeLevel).containerLayout
            availBounds.bottom -= container.size.height + res.ratio(style.suggestedAppsGap, type) * bounds.height()
        }
        // Scene size scales the full bounds, not availBounds, so insets never shrink the scene;
        // 1080 × 0.6 gives a width of 648.
        val sceneScale = PointF(res.ratio(style.sceneScaleX, type), res.ratio(style.sceneScaleY, type))
        val sceneWidth = bounds.width() * sceneScale.x
        val sceneHeight = bounds.height() * sceneScale.y
        val sceneStartMargin = (res.ratio(style.sceneStart, type) * bounds.width()).toInt()
        // The scene is centred in availBounds and then moved by the start margin: with left 0,
        // width 1080 and scene 648, left is 216 plus the margin.
        val sceneLeft = availBounds.left + (availBounds.width() - sceneWidth) / 2 + sceneStartMargin
        // The top offset is a ratio of the full height, measured from the top of availBounds.
        val sceneTop = availBounds.top + res.ratio(style.sceneTop, type) * bounds.height()
        val sceneCoordinate = RectF(sceneLeft, sceneTop, sceneLeft + sceneWidth, sceneTop + sceneHeight)
        // The icon size is a ratio of the scene width, truncated to whole pixels.
        val iconSize = (res.ratio(style.iconRatio, type) * sceneWidth).toInt()
        val sceneTopMargin = style.getSceneTopMargin(res, iconSize, labelEnabled, availBounds)
        val taskViewCoordinate = style.getTaskViewCoordinate(sceneCoordinate, sceneStartMargin, sceneTopMargin)
        val curveEffectScale = res.ratio(style.curveEffect, type)
        val deviceRadius = QuickStepContract.getWindowCornerRadius(context)
        val sceneRadius = style.getSceneRadius(res)
        // List values always come from listStyle, whatever style is active, so list measures exist
        // in every snapshot.
        val listSceneScale = PointF(res.ratio(listStyle.sceneScaleX, type), res.ratio(listStyle.sceneScaleY, type))
        // sceneFullyScale is the inverse of the scene scale: 1080 / 648 ≈ 1.67. The three
        // tilt-stack gaps are ratios of the full width, and the DWB width equals the scene width.
        return RecentStyleData(
            bounds = bounds,
            sceneInsets = sceneInsets,
            standardInsets = insetsManager.getStandardInsets(windowInsets),
            iconSize = iconSize,
            iconGravity = style.getIconGravity(labelEnabled),
            iconStarMargin = (res.ratio(style.getIconStartMargin(labelEnabled), type) * sceneWidth).toInt(),
            sceneScale = sceneScale,
            sceneCoordinate = sceneCoordinate,
            sceneTopMargin = sceneTopMargin,
            taskViewCoordinate = taskViewCoordinate,
            sceneFullyScale = PointF(bounds.width() / sceneWidth, bounds.height() / sceneHeight),
            rowGap = res.ratio(style.rowGap, type) * bounds.height(),
            sceneRadius = sceneRadius,
            deviceRadius = deviceRadius,
            mwRadius = Pair(deviceRadius, sceneRadius),
            curveEffectScale = curveEffectScale,
            pageSpacing = style.getPageSpacing(res.ratio(style.uxPageSpacing, type), curveEffectScale, bounds, sceneWidth),
            pageSideMargin = (res.ratio(style.pageSideMargin, type) * bounds.width()).toInt(),
            sceneStartMargin = sceneStartMargin,
            circularEffect = res.ratio(style.circularEffect, type),
            listSceneScale = listSceneScale,
            listSceneSize = RectF(0f, 0f, bounds.width() * listSceneScale.x, bounds.height() * listSceneScale.y),
            listSceneRadius = listStyle.getSceneRadius(res),
            tiltStackInterval = listOf(style.minusOneToCenterGap, style.centerToPlusOneGap, style.plusOneToPlusTwoGap)
                .map { res.ratio(it, type) * bounds.width() },
            swipeThreshold = res.ratio(style.swipeThreshold, type),
            dwbStyleData = DWBStyleData(
                Size(sceneWidth.toInt(), (res.ratio(style.dwbHeight, type) * bounds.height()).toInt()), style.DWBGravity
            ),
            taskLockStyleData = TaskLockStyleData(iconSize, style.taskLockGravity, style.getTaskLockMargin(res)),
            fadingEdgeEffectData = style.getFadingEdgeData(context, bounds, sceneInsets, taskViewCoordinate),
        )
    }
}
