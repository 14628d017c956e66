// Stands in for the vendor platform's sem* members of View, TextView, WindowManager.LayoutParams and
// AccessibilityManager: rounded corners through an outline, blur through a RenderEffect/background, a11y focus
// through the AOSP action; the window-manager-only flags have no window manager here to act on them.
package android.view

import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.samsung.android.graphics.SemGfxImageFilter

private const val ROUNDED_CORNER_RADIUS_DP = 26f

fun View.semSetRoundedCorners(corners: Int) = semSetRoundedCorners(corners, android.util.Pair(0, 0))

/**
 * Any nonzero mask rounds all four corners alike here, while the vendor call rounds only the
 * corners whose bits are set.
 */
fun View.semSetRoundedCorners(corners: Int, offset: android.util.Pair<Int, Int>) {
    val radius = ROUNDED_CORNER_RADIUS_DP * resources.displayMetrics.density
    outlineProvider = if (corners == 0) ViewOutlineProvider.BACKGROUND else object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(offset.first, offset.second, view.width - offset.first, view.height - offset.second, radius)
        }
    }
    clipToOutline = corners != 0
}

/**
 * Neither argument shapes anything here; the colour only fills a view that has no background yet,
 * while the vendor call paints the masked corners.
 */
fun View.semSetRoundedCornerColor(corners: Int, color: Int) {
    if (background == null) background = ColorDrawable(color)
}

fun View.semSetBlurInfo(blurInfo: SemBlurInfo?) {
    background = blurInfo?.let { ColorDrawable(it.backgroundColor) }
}

fun View.semSetGfxImageFilter(filter: SemGfxImageFilter?) {
    val radius = filter?.blurRadius ?: 0f
    setRenderEffect(if (radius > 0f) RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) else null)
}

fun View.semRequestAccessibilityFocus(): Boolean =
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)

/** The vendor call pins the orientation a view's content is inflated for; AOSP has no such pin,
 *  so the view keeps following the display's configuration. */
fun View.semForceOrientation(force: Boolean, portrait: Boolean) {}

fun View.semSetHoverPopupType(type: Int) {
    tooltipText = if (type == 0) null else contentDescription
}

fun View.semSetVerticalScrollBarPadding(enable: Boolean) {
    isVerticalScrollBarEnabled = enable
}

fun View.semSetVerticalScrollBarPaddingPosition(paddingHalfPx: Int) {
    scrollBarSize = paddingHalfPx * 2
}

fun TextView.semSetButtonShapeEnabled(enabled: Boolean) {
    paintFlags = if (enabled) paintFlags or Paint.UNDERLINE_TEXT_FLAG else paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

fun AccessibilityManager.semIsScreenReaderEnabled(): Boolean = isEnabled && isTouchExplorationEnabled

fun WindowManager.LayoutParams.semAddPrivateFlags(flags: Int) {
    privateFlags = privateFlags or flags
}

fun WindowManager.LayoutParams.semAddExtensionFlags(flags: Int) {}

fun WindowManager.LayoutParams.semClearExtensionFlags(flags: Int) {}

fun WindowManager.LayoutParams.semSetScreenDimDuration(duration: Long) {}

fun WindowManager.LayoutParams.semSetEnterDimDuration(duration: Long) {}
