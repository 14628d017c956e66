/*
 * Owns the widget host in use and an optional preview host, each built with a host id chosen from
 * the DeX and cover-data state. The init block creates the current host at construction.
 * refreshHost later swaps it out, stopping the old one first, when its front or main kind no
 * longer matches the fold and cover state, or when forced. getPreviewHost builds and starts a
 * second host on first use, and that host keeps listening until clearPreviewHost stops and forgets
 * it.
 */
package com.cyrerel.ui.common.widget

import android.content.Context

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.transition.WidgetInteraction
import com.cyrerel.ui.common.ModelFeature

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@CyreRelScoped
class HoneyAppWidgetHostHolder @Inject constructor(
    @HomeAppContext private val context: Context,
    private val scope: CoroutineScope,
    private val applicationScope: CoroutineScope,
    private val widgetDispatcher: CoroutineDispatcher,
    private val widgetInteraction: WidgetInteraction,
    private val preferenceDataSource: PreferenceDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val deviceStatusSource: DeviceStatusSource,
    private val honeySystemSource: HoneySystemSource,
    private val cyreRelInfo: CyreRelInfo,
    private val honeySharedData: HoneySharedData,
    private val backgroundManager: BackgroundManager,
    private val honeyDataSource: HoneyDataSource,
    private val templateSpanManager: TemplateSpanManager,
) : LogTag {
    override val TAG: String = "HoneyAppWidgetHostHolder"

    /**
     * Set in init and replaced only by refreshHost; outside code reads it through currentHost.
     */
    private var _currentHost: HoneyAppWidgetHost

    init {
        val host = createAppWidgetHost()

        _currentHost= host

        info("Widget Host created for ${if (host.isFrontHost) "FRONT" else "MAIN"}")
    }

    val currentHost get() = _currentHost

    /**
     * True only on fold models whose cover display is synced or that are in cover state;
     * refreshHost compares it with the current host's isFrontHost.
     */
    private val shouldGetFrontHost: Boolean
        get() = ModelFeature.isFoldModel() &&
                (coverSyncHelper.isCoverSyncedDisplay() || deviceStatusSource.isCoverState())

    private fun createAppWidgetHost(isForApplicationDisplay: Boolean = false): HoneyAppWidgetHost =
        HoneyAppWidgetHost(
            context,
            scope,
            applicationScope,
            widgetInteraction,
            preferenceDataSource,
            getHostId(isForApplicationDisplay),
            coverSyncHelper,
            honeySystemSource,
            GlanceUtil.HOST_INFO,
            honeySharedData,
            backgroundManager,
            widgetDispatcher,
            honeyDataSource,
            templateSpanManager
        )

    // Separate host ids for DeX, front (cover data) and main hosts
    private fun getHostId(isForApplicationDisplay: Boolean): Int {
        // DeX is checked first, so in DeX space 1026 is returned without asking coverSyncHelper;
        // otherwise 1025 when cover data is used, else 1024.
        return if (cyreRelInfo.isDexSpace()) {
            1026
        } else if (coverSyncHelper.useCoverData(isForApplicationDisplay)) {
            1025
        } else {
            1024
        }
    }

    private var _previewHost: HoneyAppWidgetHost? = null

    /**
     * Built on first call with the default host id and started listening; later calls return that
     * same instance until clearPreviewHost runs.
     */
    fun getPreviewHost() = _previewHost
        ?: createAppWidgetHost().apply {
            startListening()
            _previewHost = this
        }
            ?: currentHost

    fun clearPreviewHost() {
        // Does nothing when no preview host exists; clearing the field makes the next
        // getPreviewHost build a fresh host.
        _previewHost?.let { host->
            host.stopListening()
            _previewHost = null
        }
    }

    fun refreshHost(forceRefresh: Boolean = false) {
        // In DeX space the host is never swapped, even when forceRefresh is true.
        if (cyreRelInfo.isDexSpace()) {
            return
        }

        // Example: the current host is MAIN, and a fold model enters cover state, so
        // shouldGetFrontHost becomes true and the host is replaced; with forceRefresh it is
        // replaced even when the kinds match.
        if (_currentHost.isFrontHost != shouldGetFrontHost || forceRefresh) {
            // The old host stops listening before its reference is overwritten, as the holder
            // keeps no other handle to it.
            _currentHost.stopListening()
            _currentHost = createAppWidgetHost()
            val isFront = _currentHost.isFrontHost

            info("Widget Host refreshed to ${if (isFront) "FRONT" else "MAIN"}")
        }
    }

}
