/*
 * Lazily supplies AccessibilityUtils: each invocation looks it up from the Hilt singleton entry
 * point on the home app context, so nothing is resolved until the first call.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.AccessibilityUtils

import dagger.hilt.EntryPoints

internal class FastRecyclerViewAccessibilityUtils(
    private val context: Context
) : () -> AccessibilityUtils {
    override fun invoke(): AccessibilityUtils {
        return EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).accessibilityUtils
    }
}
