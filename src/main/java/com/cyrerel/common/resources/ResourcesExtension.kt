/*
 * Adds a Resources extension that reads a resource as a float.
 */
package com.cyrerel.common.resources

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DimenRes

import com.cyrerel.sdk.annotations.EnabledSince

@EnabledSince(targetSdkVersion = 8)
fun Resources.getValue(@DimenRes resId: Int): Float {
    return TypedValue().also {
        // The three-argument call resolves to the member Resources.getValue, not this extension,
        // because members win over extensions, so it does not recurse; passing true resolves
        // references before the fresh TypedValue is filled and its float field is returned.
        getValue(resId, it, true)
    }.float
}
