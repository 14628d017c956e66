/*
 * Picks a device- and space-specific AbsItemStyleFactory on every call and delegates item and
 * spannable style requests to it. The collaborators cyreRelInfo, coverSyncHelper and
 * whiteBgColorUpdater are looked up again through Hilt EntryPoints on every read, so
 * generatedComponentManager must be field-injected before any style method runs. getSpannableStyle
 * also rewrites the style option in easy space and, unless asked for size only, passes the
 * resulting label style to the white-background color updater. The nested Dagger module binds this
 * class as the singleton ItemStyleCreator.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import android.util.Size
import com.cyrerel.common.Rune
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.CyreRelType
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableOption
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption
import dagger.Binds
import dagger.Module
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [ItemStyleCreator] implementation
 */
class ItemStyleCreatorImpl @Inject constructor(@ApplicationContext val context: Context) :
    ItemStyleCreator, LogTag {

    override val TAG = "IconStyleImpl"

    /**
     * Each read repeats the EntryPoints lookup with no caching; reading before injection fails
     * because generatedComponentManager is lateinit.
     */
    private val cyreRelInfo: CyreRelInfo
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            CyreRelComponentEntryPoint::class.java
        ).cyreRelInfo

    private val coverSyncHelper: CoverSyncHelper
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            CyreRelComponentEntryPoint::class.java
        ).coverSyncHelper

    /**
     * Recomputed from the current cyreRelInfo on every read, so getSpannableStyle and
     * getItemStyleFactory each make their own lookup.
     */
    private val spaceType: CyreRelType
        get() = CyreRelType.getType(cyreRelInfo)

    private val whiteBgColorUpdater: WhiteBgColorUpdater
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            CyreRelComponentEntryPoint::class.java
        ).whiteBgColorUpdater

    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    @Module
    interface ItemStyleCreatorImplModule {
        @Singleton
        @Binds
        fun bind(impl: ItemStyleCreatorImpl): ItemStyleCreator
    }

    /**
     * Always uses the application context and the interface defaults for style option and
     * size-level adjustment.
     */
    override fun getItemStyle(cellWidth: Int, cellHeight: Int, grid: Point?): ItemStyle {
        return getItemStyleFactory().getItemStyle(Size(cellWidth, cellHeight), grid = grid)
    }

    override fun getSpannableStyle(
        cellWidth: Int,
        cellHeight: Int,
        span: Point,
        styleOption: StyleOption,
        context: Context?,
        onlyUseItemSize: Boolean,
        supportLabel: Boolean,
        blockLabelLandscape: Boolean,
        grid: Point?,
        supportCapsule: Boolean
    ): SpannableStyle {
        // Easy space keeps the caller's scale and size level but clears every hide setting.
        val option = if (spaceType == CyreRelType.EASY_SPACE) {
            StyleOption(HideOption(), styleOption.scale, styleOption.sizeLevel)
        } else {
            styleOption
        }
        // A caller-supplied context replaces the application context only for factory selection
        // and creation, so display checks use the caller's display.
        val spannableStyle =
            getItemStyleFactory(context ?: this.context).getSpannableStyle(
                Size(cellWidth, cellHeight),
                span,
                option,
                supportLabel,
                grid,
                spannableOption = SpannableOption(
                    blockLandscapeLabel = blockLabelLandscape,
                    supportCapsuleShape = supportCapsule
                )
            )

        // Skipped when only the item size is wanted or when the label style has no value.
        if (!onlyUseItemSize) spannableStyle.labelStyle.value?.let {
            whiteBgColorUpdater.changeWhiteBgTextColor(
                it,
                1
            )
        }

        return spannableStyle
    }

    /**
     * The order of checks sets precedence: dex space beats tablet, tablet beats foldable, and
     * phone is the fallback, so a tablet in dex space gets DexItemStyleFactory. A new factory is
     * built on each call.
     */
    private fun getItemStyleFactory(context: Context = this.context): AbsItemStyleFactory {
        return if (spaceType == CyreRelType.DEX_SPACE) {
            DexItemStyleFactory(context)
        } else if (Rune.SUPPORT_TABLET_TYPE) {
            TabletItemStyleFactory(context)
        } else if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            // Cover-main sync only matters on the main display; any other display gets the front
            // factory whatever the sync setting.
            if (coverSyncHelper.isCoverMainSyncEnabled() && context.isMainDisplay()) {
                FoldCoverMainSyncItemStyleFactory(context)
            } else if (context.isMainDisplay()) {
                FoldMainItemStyleFactory(context)
            } else {
                FoldFrontItemStyleFactory(context)
            }
        } else {
            PhoneItemStyleFactory(context)
        }
    }
}
