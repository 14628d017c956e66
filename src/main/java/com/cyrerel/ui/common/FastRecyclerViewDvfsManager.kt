/*
 * Lazily supplies the DvfsManager, looking it up from the Hilt singleton entry point on the home
 * app context every time it is invoked.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.DvfsManager

import dagger.hilt.EntryPoints

internal class FastRecyclerViewDvfsManager(
    private val context: Context
) : () -> DvfsManager {
    override fun invoke(): DvfsManager {
        return EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).dvfsManager
    }
}
