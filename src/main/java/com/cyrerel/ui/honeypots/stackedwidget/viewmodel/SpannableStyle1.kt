/*
 * Takes a size, three points and two flags, ignores all of them and always returns null.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import android.graphics.Point

private object SpannableStyle1 : Function6<Int, Point, Point, Point, Boolean, Boolean, Void?> {
    override fun invoke(size: Int, start: Point, end: Point, visibility: Point, cropTrimVisible: Boolean, cropTrimXOutTop: Boolean): Void? =
        null
}
