/*
 * Bound no-argument reference that calls resetTranslation on the IconViewImpl receiver it was
 * created with.
 */
package com.cyrerel.ui.common.iconview

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("RestrictedApi")
internal class ResetTranslationReference(iconView: Any?) :
    FunctionReferenceImpl(0, iconView, IconViewImpl::class.java, "resetTranslation", "resetTranslation()V", 0),
    Function0<Any?> {

    override fun invoke() {
        (receiver as IconViewImpl).resetTranslation()
    }
}
