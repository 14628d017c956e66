/*
 * Exposes a base icon drawable, which may be null.
 */
package com.cyrerel.common.iconview

import android.graphics.drawable.Drawable

interface BaseIconSupplier {

    val baseIcon: Drawable?
}
