/*
 * Declares widget launch helpers: ActivityOptions and a launch cookie for a host view, recording a
 * config activity's widget id, and finding a view's host ancestor.
 */
package com.cyrerel.sdk.transition

import android.app.ActivityOptions
import android.appwidget.AppWidgetHostView
import android.os.IBinder
import android.view.View

interface WidgetInteraction {
    fun getActivityLaunchOptions(hostView: AppWidgetHostView): ActivityOptions
    fun getLaunchCookie(hostView: AppWidgetHostView): IBinder
    fun setWidgetViewIdForConfigActivity(id: Int, packageName: String)
    fun findHostViewAncestor(view: View?): AppWidgetHostView?
}
