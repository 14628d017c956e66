/*
 * Declares a screen that is known by its Name and holds a current state and a state it is changing
 * to. It moves between HoneyState values through changeState, play and show, and hide, preShown,
 * preHide and onShown bracket its visibility. It also takes on configuration, background effect
 * and contents handling. Most hooks do nothing by default, and isStandAlone returns false by
 * default.
 */
package com.cyrerel.sdk

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import com.cyrerel.sdk.transition.ContentsHandler

/**
 * Honey Screen representatively define Honey Home screen, Apps screen.
 */
interface HoneyScreen : ConfigurationHandler, BackgroundEffectOperator, ContentsHandler {
    val name: Name

    var currentHoneyState: HoneyState
    val currentChangeState: HoneyState

    val contextHash: Int

    /**
     * By default the change is animated from progress 0 without cancelOpen. When animCallback is
     * given, it receives Resources, the HoneyBackground and a Float.
     */
    fun changeState(honeyState: HoneyState, animated: Boolean = true, progress: Float = 0f, cancelOpen: Boolean = false, animCallback: ((Resources, HoneyBackground, Float) -> Unit)? = null)

    /**
     * @param progress In range 0 - 1
     */
    fun play(honeyState: HoneyState, progress: Float, isPositiveDirection: Boolean = true, shouldOpen: Boolean = true, animCallback: ((Resources, HoneyBackground, Float, Boolean) -> Unit)? = null) {}
    fun cancelState(){}
    fun show(honeyState: HoneyState, ongoing: Boolean = true, animCallback: ((Resources, HoneyBackground, Float) -> Unit)? = null)
    fun onActivityResult(activityResultInfo: ActivityResultInfo) {}
    fun onShown() {}
    fun preShown(isPositiveDirection: Boolean) {}
    fun preHide() {}
    fun hide()
    fun onPlayStarted(honeyState: HoneyState, duration: Long) {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onNewIntent(it: Intent) {}
    fun onCancelScreenAnimation(){}

    fun isStandAlone() : Boolean {
        return false
    }

    /**
     * There are four names. HoneyScreenManager.getScreen looks up screens by these names, and
     * currentHoneyScreen reports one of them.
     */
    enum class Name {
        HOME, APPS, RECENTS, FINDER
    }
}
