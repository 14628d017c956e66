/*
 * Models each kind of value an expression can carry, such as a switch state, an Int color, media
 * by Uri or URL string, a MIME-type icon, a bitmap, or ranged levels and progress. Because the
 * class is sealed, a `when` over it can cover every case.
 */
package com.samsung.android.gtscell.data

import android.graphics.Bitmap
import android.net.Uri

sealed class GtsExpressionValue {

    data class OnOff(val value: Boolean) : GtsExpressionValue()

    data class Color(val value: Int) : GtsExpressionValue()

    data class MimeUri(val value: Uri, val enlargeable: Boolean) : GtsExpressionValue()

    data class MimeUrl(val value: String, val enlargeable: Boolean) : GtsExpressionValue()

    data class MimeIcon(val mimeType: GtsMimeType) : GtsExpressionValue()

    data class Icon(val value: Bitmap, val enlargeable: Boolean) : GtsExpressionValue()

    /**
     * Level has a step field that Progress does not. Neither constructor checks that value lies
     * between min and max.
     */
    data class Level(val value: Int, val min: Int, val max: Int, val step: Int, val name: String) :
        GtsExpressionValue()

    data class Progress(val value: Int, val min: Int, val max: Int, val name: String) :
        GtsExpressionValue()

    /**
     * Empty is a single shared instance, so every use of it is the same object.
     */
    object Empty : GtsExpressionValue()
}
