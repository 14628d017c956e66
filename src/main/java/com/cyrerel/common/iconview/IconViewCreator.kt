/*
 * A single-method factory that builds an IconView from a context and optional XML attributes, so
 * it can be given as a lambda.
 */
package com.cyrerel.common.iconview

import android.content.Context
import android.util.AttributeSet

fun interface IconViewCreator {
    fun create(context: Context, attrs: AttributeSet?): IconView
}
