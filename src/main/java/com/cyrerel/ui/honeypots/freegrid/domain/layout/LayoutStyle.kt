/*
 * Chooses one LayoutInfo implementation for the current device and display when the object is
 * built, then applies the hotseat setting to it. The checks run in order: DEX space wins, then
 * fold (sync, main or front display), then tablet (new DEX or plain), then flip, with phone as the
 * fallback. Window bounds come lazily from the singleton entry point and are passed to whichever
 * style is built.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.data.CyreRelType
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.ui.common.ModelFeature
import dagger.hilt.EntryPoints

class LayoutStyle(
    context: Context,
    spaceType: CyreRelType = CyreRelType.ONE_UI_HOME_SPACE,
    coverSyncHelper: CoverSyncHelper,
    isNewDex: Boolean,
    taskbarUtil: TaskbarUtil,
    hideHotseat: Boolean
) : LogTag {
    override val TAG: String = "FreeGridLayoutStyle"

    /**
     * Read once at construction, so it keeps the orientation from that moment.
     */
    val isLandLayoutStyle = context.isLandscape()

    /**
     * First read happens while layoutStyleInfo is chosen, because every branch passes these
     * bounds.
     */
    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).cyreRelUtility
            .getWindowBound(context.getHomeContext())
    }

    val layoutStyleInfo: LayoutInfo = when {
        spaceType == CyreRelType.DEX_SPACE -> DexHomeLayoutStyle(context, windowBounds)
        ModelFeature.isFoldModel() -> {
            when {
                // Sync is tested before the plain main-display case, so a main display with cover
                // sync enabled gets the sync style.
                coverSyncHelper.isCoverMainSyncEnabled() && context.isMainDisplay() -> FoldSyncLayoutStyle(context, windowBounds)
                context.isMainDisplay() -> FoldMainLayoutStyle(context, windowBounds)
                else ->  FoldFrontLayoutStyle(context, windowBounds)
            }
        }
        ModelFeature.isTabletModel() -> {
            when {
                isNewDex -> NewDexLayoutStyle(context, windowBounds, taskbarUtil)
                else -> TabletLayoutStyle(context, windowBounds)
            }
        }
        ModelFeature.isFlipModel() -> FlipLayoutStyle(context, windowBounds)
        else -> PhoneLayoutStyle(context, windowBounds)
    }

    /**
     * Runs after layoutStyleInfo is set, because initializers and init blocks run in declaration
     * order.
     */
    init {
        layoutStyleInfo.applyHomeUpSetting(hideHotseat)
    }

}
