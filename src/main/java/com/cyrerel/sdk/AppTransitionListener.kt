/*
 * Declares callbacks for the start and end of contents transition animations, with empty defaults.
 */
package com.cyrerel.sdk

import com.cyrerel.sdk.transition.ContentsAnimation

interface AppTransitionListener {

    fun onTransitionAnimStart(type: ContentsAnimation.Type) {}

    fun onTransitionAnimEnd(type: ContentsAnimation.Type) {}

}
