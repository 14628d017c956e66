/*
 * Supplies a host view's outline. It uses a plain rounded rectangle when each side's corners match
 * and reach half the view height. Otherwise it uses a smooth-corner path built from all four
 * radii.
 */
package androidx.glance.oneui.host

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.glance.oneui.host.util.SmoothRoundedCorner

internal class HostViewOutlineProvider(
    private val topLeftRadius: Float,
    private val topRightRadius: Float,
    private val bottomRightRadius: Float,
    private val bottomLeftRadius: Float
) : ViewOutlineProvider() {

    override fun getOutline(v: View, outline: Outline) {
        // Height uses integer division, so a view 101 tall tests against 50; with height 100 and
        // all radii 60, this branch is taken. The left and right radii may differ here, but
        // setRoundRect receives only topLeftRadius.
        if (topLeftRadius == bottomLeftRadius && topLeftRadius >= v.height / 2 &&
            topRightRadius == bottomRightRadius && topRightRadius >= v.height / 2
        ) {
            outline.setRoundRect(0, 0, v.width, v.height, topLeftRadius)
        } else {
            // Any other case passes each corner's own radius, so corners may differ in size.
            outline.setPath(
                SmoothRoundedCorner.getSmoothCornerRectPath(
                    0f,
                    0f,
                    v.width.toFloat(),
                    v.height.toFloat(),
                    topLeftRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius
                )
            )
        }
    }
}
