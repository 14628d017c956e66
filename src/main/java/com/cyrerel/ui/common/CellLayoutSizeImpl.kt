/*
 * Supplies the CellLayoutSize binding within the CyreRelScoped component, with the coroutine
 * scope, application context, and settings and preference sources injected by Hilt through the
 * constructor.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import android.util.Size

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CellLayoutSize
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource

import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope

@CyreRelScoped
class CellLayoutSizeImpl @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val appContext: Context,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val preferenceDataSource: PreferenceDataSource
) : CellLayoutSize {

    /**
     * This property has no backing field, so each read fetches the singleton entry point's utility
     * again and asks it for the window bounds of the home app context derived from the application
     * context.
     */
    private val windowBounds: WindowBounds
        get() = EntryPoints.get(appContext, SingletonEntryPoint::class.java).cyreRelUtility
            .getWindowBound(appContext.getHomeAppContext())

    override fun getCellLayoutSize(context: Context): Size {
        return Size(0, 0)
    }

    override fun getCellLayoutSize(context: Context, grid: Point): Size {
        return Size(0, 0)
    }
}
