/*
 * Lazily supplies the CoverSyncHelper: each invocation fetches the singleton entry point's utility
 * from the home app context and asks it for the helper.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CoverSyncHelper

import dagger.hilt.EntryPoints

internal class FastRecyclerViewCoverSyncHelper(
    private val context: Context
) : () -> CoverSyncHelper {
    override fun invoke(): CoverSyncHelper =
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getCoverSyncHelper()
}
