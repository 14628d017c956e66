/*
 * Lazily supplies the SALogging helper, fetched from the Hilt singleton entry point on the home
 * app context each time it is invoked.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging

import dagger.hilt.EntryPoints

internal class FastRecyclerViewSaLogging(
    private val context: Context
) : () -> SALogging {
    override fun invoke(): SALogging =
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .getSALoggingHelper()
}
