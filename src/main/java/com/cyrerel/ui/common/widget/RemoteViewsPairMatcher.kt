/*
 * Predicate matching a pair whose RemoteViews equals the given one; the paired Job is ignored.
 */
package com.cyrerel.ui.common.widget

import android.widget.RemoteViews

import kotlinx.coroutines.Job

internal class RemoteViewsPairMatcher(private val remoteViews: RemoteViews) : ((Pair<RemoteViews, Job?>) -> Boolean) {
    override fun invoke(pair: Pair<RemoteViews, Job?>): Boolean = pair.first == remoteViews
}
