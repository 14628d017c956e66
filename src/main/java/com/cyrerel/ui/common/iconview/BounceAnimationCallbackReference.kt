/*
 * Bound function reference that forwards a Boolean to bounceAnimationCallback on an IconViewImpl
 * receiver. A receiver that is not an IconViewImpl throws on invoke.
 */
package com.cyrerel.ui.common.iconview

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("RestrictedApi")
internal class BounceAnimationCallbackReference(iconView: Any?) :
    FunctionReferenceImpl(1, iconView, IconViewImpl::class.java, "bounceAnimationCallback", "bounceAnimationCallback(Z)V", 0),
    Function1<Boolean, Any?> {

    override fun invoke(isEnd: Boolean) {
        (receiver as IconViewImpl).bounceAnimationCallback(isEnd)
    }
}
