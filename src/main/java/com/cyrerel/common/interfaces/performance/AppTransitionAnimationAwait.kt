/*
 * The app-transition variant of AnimationAwait, which adds no members.
 */
package com.cyrerel.common.interfaces.performance

interface AppTransitionAnimationAwait : AnimationAwait
