/*
 * Picks and builds the animation delegate for a shell transition, keyed by the transition type.
 * The factory holds the managers, transition parameters, widget info and recents progress
 * repositories, and passes each delegate only the ones it uses. Every call to getDelegate builds a
 * new delegate, which shares the transitions map it was given.
 */
package com.cyrerel.transition

import android.content.Context

import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.data.WidgetConfigInfoHolder
import com.cyrerel.transition.delegate.AppCloseAnimationDelegate
import com.cyrerel.transition.delegate.AppLaunchAnimationDelegate
import com.cyrerel.transition.delegate.AppWidgetLaunchAnimationDelegate
import com.cyrerel.transition.delegate.HomePipAnimationDelegate
import com.cyrerel.transition.delegate.RecentsCloseAnimationDelegate
import com.cyrerel.transition.delegate.RecentsOpenAnimationDelegate
import com.cyrerel.transition.delegate.ShellAnimationDelegate
import com.cyrerel.transition.delegate.TaskLaunchAnimationDelegate
import com.cyrerel.ui.recents.progress.CloseAllProgressRepository
import com.cyrerel.ui.recents.progress.SubViewsProgressRepository
import com.cyrerel.ui.recents.progress.SuggestedAppsProgressRepository

class ShellAnimationDelegateFactory(
    private val context: Context,
    private val screenMgr: HoneyScreenManager,
    private val spaceMgr: CyreRelManager,
    private val appTransitionParams: AppTransitionParams,
    private val widgetConfigInfoHolder: WidgetConfigInfoHolder,
    private val subViewsProgressRepository: SubViewsProgressRepository,
    private val closeAllProgressRepository: CloseAllProgressRepository,
    private val suggestedAppsProgressRepository: SuggestedAppsProgressRepository,
) {

    /**
     * Launch-style types, including SUGGESTED_APP_LAUNCH and any type not listed, get
     * AppLaunchAnimationDelegate. Close, widget, task, PiP and recents types get their own
     * delegate classes.
     */
    fun getDelegate(
        type: ShellTransition.Type,
        transitions: Map<String, BaseAppTransition>,
    ): ShellAnimationDelegate {
        return when (type) {
            ShellTransition.Type.APP_LAUNCH,
            ShellTransition.Type.SUGGESTED_APP_LAUNCH -> AppLaunchAnimationDelegate(screenMgr, appTransitionParams, transitions)
            ShellTransition.Type.WIDGET_LAUNCH -> AppWidgetLaunchAnimationDelegate(screenMgr, appTransitionParams, transitions)
            // Task launches take no AppTransitionParams, only the screen manager and the
            // transitions map.
            ShellTransition.Type.TASK_LAUNCH -> TaskLaunchAnimationDelegate(screenMgr, transitions)
            // App close is the only case here that also gets the widget config holder.
            ShellTransition.Type.APP_CLOSE -> AppCloseAnimationDelegate(context, screenMgr, appTransitionParams, widgetConfigInfoHolder, transitions)
            // Recents close gets the three recents progress repositories on top of the screen
            // manager and transitions.
            ShellTransition.Type.RECENTS_CLOSE -> RecentsCloseAnimationDelegate(
                screenMgr,
                transitions,
                subViewsProgressRepository,
                closeAllProgressRepository,
                suggestedAppsProgressRepository,
            )
            // RECENTS_CLOSE_REGISTER builds exactly the same delegate, with the same arguments, as
            // RECENTS_CLOSE.
            ShellTransition.Type.RECENTS_CLOSE_REGISTER -> RecentsCloseAnimationDelegate(
                screenMgr,
                transitions,
                subViewsProgressRepository,
                closeAllProgressRepository,
                suggestedAppsProgressRepository,
            )
            ShellTransition.Type.HOME_PIP -> HomePipAnimationDelegate(context, screenMgr, appTransitionParams, transitions)
            // Recents launch takes the space manager and no transitions map.
            ShellTransition.Type.RECENTS_LAUNCH -> RecentsOpenAnimationDelegate(screenMgr, spaceMgr)
            else -> {
                // A ShellTransition.Type not named above falls back to an app launch delegate, so
                // the when always yields a delegate and never throws.
                AppLaunchAnimationDelegate(screenMgr, appTransitionParams, transitions)
            }
        }
    }
}
