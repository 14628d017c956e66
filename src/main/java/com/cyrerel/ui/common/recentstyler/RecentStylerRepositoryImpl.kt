/*
 * Hands out recent-apps stylers and keeps at most two: one for Activity contexts and one for every
 * other context. Each styler is built on its first request from the injected dependencies and the
 * six layout styles. Later calls return it unchanged, so each cached styler keeps the context from
 * the first call in its category. The insets manager is read from its repository only when a
 * styler is built.
 */
package com.cyrerel.ui.common.recentstyler

import android.app.Activity
import android.content.Context

import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.recents.insetsmanager.InsetsManagerRepository
import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import com.cyrerel.common.recentstyler.RecentStylerRepository
import com.cyrerel.common.recentstyler.RecentStylerV2
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.suggestedapps.presentation.SuggestedAppsLayoutFactory
import com.cyrerel.ui.common.syreVelLayout.LayoutStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsGridStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsListStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsSlimStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsStackStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsTiltStackStyle
import com.cyrerel.ui.common.syreVelLayout.RecentsVerticalStyle
import com.cyrerel.ui.common.syreVelLayout.SyreVelRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the injected dependencies and styles only to forward them to each styler it builds; it
 * reads none of them itself.
 */
@Singleton
class RecentStylerRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val syreVelRepository: SyreVelRepository,
    private val insetsManagerRepository: InsetsManagerRepository,
    private val cyreRelUtility: CyreRelUtility,
    private val suggestedAppsLayoutFactory: SuggestedAppsLayoutFactory,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    @RecentsListStyle private val listStyle: LayoutStyle,
    @RecentsGridStyle private val gridStyle: LayoutStyle,
    @RecentsStackStyle private val stackStyle: LayoutStyle,
    @RecentsVerticalStyle private val verticalStyle: LayoutStyle,
    @RecentsSlimStyle private val slimStyle: LayoutStyle,
    @RecentsTiltStackStyle private val tiltStackStyle: LayoutStyle
) : RecentStylerRepository {

    /**
     * Cached styler for non-Activity contexts; null until the first such request.
     */
    private var gestureStyler: RecentStylerV2? = null
    /**
     * Cached styler for Activity contexts; null until the first Activity request.
     */
    private var recentsStyler: RecentStylerV2? = null

    /**
     * An Activity context selects the Activity slot, and any other context selects the other slot.
     * Example: the first call with Activity A builds and caches a styler on A, and a later call
     * with Activity B returns that same styler.
     */
    override fun getStyler(context: Context): RecentStylerV2 {
        return if (context is Activity) {
            recentsStyler ?: createRecentStyler(
                context, scope, syreVelRepository, insetsManagerRepository.insetsManager,
                cyreRelUtility, suggestedAppsLayoutFactory, commonSettingsDataSource, listStyle, gridStyle,
                stackStyle, verticalStyle, slimStyle, tiltStackStyle
            ).also {
                recentsStyler = it
            }
        } else {
            gestureStyler ?: createRecentStyler(
                context, scope, syreVelRepository, insetsManagerRepository.insetsManager,
                cyreRelUtility, suggestedAppsLayoutFactory, commonSettingsDataSource, listStyle, gridStyle,
                stackStyle, verticalStyle, slimStyle, tiltStackStyle
            ).also {
                gestureStyler = it
            }
        }
    }

    /**
     * Forwards to RecentStyler, whose argument order puts cyreRelUtility before syreVelRepository
     * and the insets manager after the suggested apps factory. Keep both lists in step when adding
     * a dependency.
     */
    private fun createRecentStyler(
        context: Context,
        scope: CoroutineScope,
        syreVelRepository: SyreVelRepository,
        insetsManager: RecentInsetsManager,
        cyreRelUtility: CyreRelUtility,
        suggestedAppsLayoutFactory: SuggestedAppsLayoutFactory,
        commonSettingsDataSource: CommonSettingsDataSource,
        listStyle: LayoutStyle,
        gridStyle: LayoutStyle,
        stackStyle: LayoutStyle,
        verticalStyle: LayoutStyle,
        slimStyle: LayoutStyle,
        tiltStackStyle: LayoutStyle,
    ): RecentStylerV2 = RecentStyler(
        context, scope, cyreRelUtility, syreVelRepository, suggestedAppsLayoutFactory,
        insetsManager, commonSettingsDataSource, listStyle, gridStyle, stackStyle, verticalStyle, slimStyle,
        tiltStackStyle
    )
}
