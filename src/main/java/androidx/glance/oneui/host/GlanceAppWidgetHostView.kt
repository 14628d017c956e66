package androidx.glance.oneui.host

import android.appwidget.AppWidgetHostView
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

private const val TAG = "GlanceAppWidgetHostView"

// The widget label is stored as a tag on the background view.
internal fun View.getAppWidgetLabel(): String? =
    if (id == android.R.id.background) {
        // A missing or non-String tag yields null.
        getTag(-385875968) as? String
    } else {
        Log.d(TAG, "getAppWidgetLabel: View id is not android.R.id.background")
        null
    }

internal fun View.getCornerRadiusFromBackground(): FloatArray? {
    val cornerRadii = (background as? GradientDrawable)?.cornerRadii
    // cornerRadii stores x/y pairs per corner; this keeps one radius per corner, and arrays of
    // seven or fewer entries give null.
    return if (cornerRadii != null && cornerRadii.size > 6) {
        floatArrayOf(cornerRadii[0], cornerRadii[2], cornerRadii[4], cornerRadii[6])
    } else {
        null
    }
}

internal fun View.hasTransparentBackground(): Boolean {
    if (id != android.R.id.background) {
        Log.d(TAG, "hasTransBg: View id is not android.R.id.background")
        return false
    }
    val d = background
    if (d == null) {
        Log.d(TAG, "hasTransBg: d=null")
        // A view with no drawable counts as transparent.
        return true
    }
    val tintColor = backgroundTintList?.defaultColor ?: -1
    // A tint with any nonzero alpha makes the background opaque whatever the drawable is.
    if (tintColor != -1 && tintColor.alpha() > 0) {
        Log.d(TAG, "hasTransBg: tint's alpha=${Integer.toHexString(tintColor.alpha())}")
        return false
    }
    when (d) {
        is ColorDrawable -> {
            val alpha = d.color.alpha()
            Log.d(TAG, "hasTransBg: d=$d alpha=${Integer.toHexString(alpha)}")
            if (alpha != 0) {
                return false
            }
        }
        is GradientDrawable -> {
            // A GradientDrawable with no color state list counts as opaque.
            if (d.color == null) {
                Log.d(TAG, "hasTransBg: d=$d alpha=0 default=null")
                return false
            }
            val alpha = d.color!!.defaultColor.alpha()
            Log.d(TAG, "hasTransBg: d=$d alpha=${Integer.toHexString(alpha)}")
            if (alpha != 0) {
                return false
            }
        }
        else -> {
            // Other drawable types are treated as transparent.
            Log.d(TAG, "hasTransBg: d=$d")
        }
    }
    return true
}

internal fun TextView.applyMaxFontScale(maxFontScale: Float) {
    val res = context.resources
    val fontScale = res.configuration.fontScale
    Log.d(TAG, "applyMaxFontScale: currFontScale=$fontScale maxFontScale=$maxFontScale")
    // Only SP sizes are capped, and a maxFontScale of 0 disables the cap. Example: 14sp at
    // fontScale 1.3 with cap 1.1 becomes 15.4dp.
    if (maxFontScale != 0f && fontScale > maxFontScale && textSizeUnit == TypedValue.COMPLEX_UNIT_SP) {
        // Dividing by scaledDensity recovers the size in sp.
        val originTextSize = textSize / res.displayMetrics.scaledDensity
        Log.i(
            TAG,
            "applyMaxFontScale: originTextSize=$originTextSize currTextSize=$textSize" +
                " scaledDensity=${res.displayMetrics.scaledDensity}"
        )
        // Set in DIP so the system font scale is not applied a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * maxFontScale)
    }
}

internal fun PorterDuffColorFilter.getColor(): Int {
    val color: Any? = try {
        PorterDuffColorFilter::class.java.declaredMethods
            .filter { method ->
                method.isAccessible = true
                method.name == "hidden_getColor"
            }
            .map { it.invoke(this) }
            .first()
    } catch (e: NoSuchElementException) {
        Unit
    }
    // -1 is returned when the method is missing or its result is not an Int.
    return if (color is Int) color else -1
}

internal fun AppWidgetHostView.setOptions(hostType: Int) {
    val options = Bundle().apply { putInt("semHostType", hostType) }
    try {
        AppWidgetHostView::class.java.declaredMethods
            .filter { method ->
                method.isAccessible = true
                method.name == "hidden_semSetOptions"
            }
            .map { it.invoke(this, options) }
            .first()
    } catch (e: NoSuchElementException) {
        // The hidden method is not available on this platform.
    }
}

internal fun AppWidgetHostView.setOnContentAppliedListener(l: View.OnClickListener) {
    try {
        AppWidgetHostView::class.java.declaredMethods
            .filter { method ->
                method.isAccessible = true
                method.name == "hidden_semSetOnContentAppliedListener"
            }
            .map { it.invoke(this, l) }
            .first()
    } catch (e: NoSuchElementException) {
        // The hidden method is not available on this platform.
    }
}

internal fun VectorDrawable.setPathColor(key: String, color: Int) {
    // runCatching swallows every failure, so the color is left unchanged if the method is absent.
    runCatching {
        javaClass.declaredMethods.first { method ->
            method.isAccessible = true
            method.name == "setPathColor"
        }.invoke(this, key, color)
    }.exceptionOrNull()
}

internal fun AnimatedVectorDrawable.setPathColor(color: Int) {
    runCatching {
        javaClass.declaredMethods.first { method ->
            method.isAccessible = true
            method.name == "hidden_semSetPathColor"
        }.invoke(this, color)
    }.exceptionOrNull()
}

/**
 * Masking drops sign bits from the arithmetic shift. Example: 0x80FF0000 gives 0x80.
 */
internal fun Int.alpha(): Int = this shr 24 and 0xff

/**
 * Existing alpha bits are ORed, not cleared. Example: 0x00FF0000 with 0x80 gives 0x80FF0000.
 */
internal fun Int.newColor(alpha: Int): Int = this or (alpha shl 24)
