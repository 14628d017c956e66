/*
 * Hosts a widget, tracks the view with id android.R.id.background inside its content, and reports
 * that view's label, corner radii and transparency to a listener whenever they change.
 * setAppWidget builds the provider info and resolves the initial layout size, using the map shared
 * with GlanceAppWidgetHost when needed. The content-applied callback and every onLayout rediscover
 * the background view. onLayout then rebuilds the outline, using the background's own radii or
 * otherwise the host's radius. In Monotone style, onMeasure and setAppWidgetColorFilter walk the
 * view tree to recolor it with one base color while keeping each element's alpha, and the same
 * walk applies per-view font-scale caps. Several top-level helpers reach platform methods by name
 * through reflection.
 */
package androidx.glance.oneui.host

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.host.util.Debug
import androidx.glance.oneui.host.util.findBackgroundView

private const val TAG = "GlanceAppWidgetHostView"

// The widget label is stored as a tag on the background view.
internal fun View.getAppWidgetLabel(): String? =
    if (id == android.R.id.background) {
        // The tag key is a fixed integer. A missing tag, or one that is not a String, yields null.
        getTag(-385875968) as? String
    } else {
        Log.d(TAG, "getAppWidgetLabel: View id is not android.R.id.background")
        null
    }

/**
 * A GradientDrawable stores eight cornerRadii values, an x and a y for each corner. This keeps the
 * x value of each corner, at indices 0, 2, 4 and 6, giving four floats. It returns null when the
 * background is not a GradientDrawable or holds fewer than seven values.
 */
internal fun View.getCornerRadiusFromBackground(): FloatArray? {
    val cornerRadii = (background as? GradientDrawable)?.cornerRadii
    return if (cornerRadii != null && cornerRadii.size > 6) {
        floatArrayOf(cornerRadii[0], cornerRadii[2], cornerRadii[4], cornerRadii[6])
    } else {
        null
    }
}

/**
 * Only the background view is judged, and any other view reports false. With no drawable, the
 * result is true. A tint whose alpha is above zero gives false for every drawable type. A
 * ColorDrawable or GradientDrawable is transparent only when its alpha is 0, and any other
 * drawable type counts as transparent.
 */
internal fun View.hasTransparentBackground(): Boolean {
    if (id != android.R.id.background) {
        Log.d(TAG, "hasTransBg: View id is not android.R.id.background")
        return false
    }
    val d = background
    if (d == null) {
        Log.d(TAG, "hasTransBg: d=null")
        return true
    }
    // With no tint list, the value falls back to -1, which skips this check.
    val tintColor = backgroundTintList?.defaultColor ?: -1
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
            // A GradientDrawable without a color state list, for example one drawn with gradient
            // colors, counts as opaque.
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
            Log.d(TAG, "hasTransBg: d=$d")
        }
    }
    return true
}

/**
 * Caps SP text at a maximum font scale. The current pixel size divided by scaledDensity gives the
 * size in sp, and that size is set again in dp times the cap. For example, a 14sp text with
 * scaledDensity 3 measures 42px; with a cap of 1.3 it becomes 18.2dp. The unit becomes dp after
 * the change, so a later call no longer matches and does not shrink the text again. A cap of 0
 * disables the check.
 */
internal fun TextView.applyMaxFontScale(maxFontScale: Float) {
    val res = context.resources
    val fontScale = res.configuration.fontScale
    Log.d(TAG, "applyMaxFontScale: currFontScale=$fontScale maxFontScale=$maxFontScale")
    if (maxFontScale != 0f && fontScale > maxFontScale && textSizeUnit == TypedValue.COMPLEX_UNIT_SP) {
        val originTextSize = textSize / res.displayMetrics.scaledDensity
        Log.i(
            TAG,
            "applyMaxFontScale: originTextSize=$originTextSize currTextSize=$textSize" +
                " scaledDensity=${res.displayMetrics.scaledDensity}"
        )
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * maxFontScale)
    }
}

/**
 * Reads the filter color through a method found by name, making each scanned method accessible.
 * When no method matches, or the result is not an Int, the function returns -1.
 */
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
    return if (color is Int) color else -1
}

/**
 * Passes a Bundle holding the host type under "semHostType" to a platform method found by name.
 * map invokes every matching method, and first only throws when there is no match, which is
 * ignored here.
 */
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

internal fun AppWidgetHostView.setOnContentAppliedListener(l: View.OnClickListener?) {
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

/**
 * runCatching absorbs any failure, such as a missing method or mismatched arguments, and the
 * result is discarded. Recoloring the vector therefore does nothing when the method cannot be
 * called.
 */
internal fun VectorDrawable.setPathColor(key: String, color: Int) {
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
 * Extracts the top byte. For example, 0x80FF0000 gives 0x80.
 */
internal fun Int.alpha(): Int = this shr 24 and 0xff

/**
 * Expects color to have a zero top byte, which a base color masked to 0xFFFFFF satisfies. For
 * example, newColor(0x123456, 0x80) gives 0x80123456.
 */
internal fun newColor(color: Int, alpha: Int): Int = color or (alpha shl 24)

open class GlanceAppWidgetHostView(
    context: Context, val hostInfo: GlanceAppWidgetHostInfo
) : AppWidgetHostView(context) {

    companion object {
        private const val MONOTONE_TEXT_SHADOW_RADIUS = 5.0f
        private const val MONOTONE_TEXT_SHADOW_COLOR = 0x0D000000
        private const val MONOTONE_INVALID_COLOR = -1
        /**
         * The same key is written as a literal in setOptions, so the two must stay equal.
         */
        const val APPWIDGET_HOST_OPTIONS_HOST_TYPE = "semHostType"
    }

    private var _glanceAppWidgetInfo: GlanceAppWidgetProviderInfo? = null
    val glanceAppWidgetInfo: GlanceAppWidgetProviderInfo?
        get() = _glanceAppWidgetInfo

    // Set once from the host info and never reassigned, so Monotone recoloring is fixed for the
    // life of the view.
    private var appWidgetStyle: AppWidgetStyle = hostInfo.widgetStyleFlags
    private var initialLayoutSize = AppWidgetSize.Unknown

    // Changed through setShapeAllowed. It decides whether setBackgroundView copies corner radii
    // onto the background drawable or strips them.
    private var isShapeAllowedByProvider = true
    // The host's uniform radius. updateRoundedCorners uses it only when the background exposes no
    // radii of its own.
    private var cornerRadiusByHost = 0.0f
    // The four corner x radii last found on the background, or null. They take priority over the
    // host radius and are reported to the listener.
    private var cornerRadiusByBackground: FloatArray? = null

    // Stays at the sentinel until setAppWidgetColorFilter runs in Monotone style. After masking,
    // the value lies between 0 and 0xFFFFFF, so it never equals the sentinel again and recoloring
    // stays active.
    private var baseWidgetColor = MONOTONE_INVALID_COLOR
    private var contentShadow = false

    // The transparency state last reported. setBackgroundView flips it only when the measured
    // state differs, which marks a change.
    private var hasTransparentBackground: Boolean = false

    // Sends the host type to the platform view and turns on outline clipping from the start.
    init {
        setOptions(hostInfo.hostType.toInt())
        clipToOutline = true
    }

    // These values come from the provider info and fall back to false, empty or Unknown until
    // setAppWidget has supplied one.
    val isStandardized: Boolean
        get() = glanceAppWidgetInfo?.isStandardized ?: false

    val widgetSizeList: List<AppWidgetSize>
        get() = glanceAppWidgetInfo?.widgetSizeList ?: emptyList()

    val previewSizeList: List<AppWidgetSize>
        get() = glanceAppWidgetInfo?.previewSizeList ?: emptyList()

    val minAppWidgetSize: AppWidgetSize
        get() = glanceAppWidgetInfo?.minAppWidgetSize ?: AppWidgetSize.Unknown

    val maxAppWidgetSize: AppWidgetSize
        get() = glanceAppWidgetInfo?.getMaxAppWidgetSize() ?: AppWidgetSize.Unknown

    // The content-applied callback is registered only while the view is attached, and on detach it
    // is cleared before the superclass runs.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnContentAppliedListener(onContentAppliedListener)
    }

    override fun onDetachedFromWindow() {
        setOnContentAppliedListener(null)
        super.onDetachedFromWindow()
    }

    // Set by the content-applied callback and cleared at the end of each onLayout. It only decides
    // whether onLayout logs its call stack.
    private var calledOnApplyContent = false
    private val onContentAppliedListener = OnClickListener { v ->
        calledOnApplyContent = true
        Log.d(TAG, "onApplyContent: content=$v callers=${Debug.getCallers(7)}")
        if (v != null) {
            // Looks for the background view inside the content that was just applied, so the state
            // is refreshed before the next layout.
            setBackgroundView(v.findBackgroundView())
        }
    }

    // Before setAppWidget the provider info is null, so the size is only stored. setAppWidget
    // calls this again afterwards.
    fun setInitialLayoutSize(widgetSize: AppWidgetSize) {
        initialLayoutSize = widgetSize
        Log.d(
            TAG,
            "setInitialLayoutSize : $widgetSize, $glanceAppWidgetInfo, $isStandardized"
        )
        // Only standardized widgets with a known size get a new initialLayout. It is overwritten
        // on the view's provider info with the layout chosen for the current style and size.
        // ExtraLargeLong reuses the ExtraLarge layout.
        if (glanceAppWidgetInfo != null && isStandardized && initialLayoutSize != AppWidgetSize.Unknown) {
            appWidgetInfo.initialLayout =
                glanceAppWidgetInfo!!.getInitialLayout(
                    appWidgetStyle,
                    if (initialLayoutSize == AppWidgetSize.ExtraLargeLong)
                        AppWidgetSize.ExtraLarge else initialLayoutSize
                )
            Log.d(TAG, "set initialLayout : ${appWidgetInfo.initialLayout}")
        }
    }

    // The super call runs first so that appWidgetInfo exists before setInitialLayoutSize changes
    // its initialLayout.
    override fun setAppWidget(appWidgetId: Int, info: AppWidgetProviderInfo?) {
        super.setAppWidget(appWidgetId, info)
        if (info != null) {
            _glanceAppWidgetInfo = GlanceAppWidgetProviderInfo(context, info, hostInfo)
            // A size passed earlier, for example by onCreateView, wins. Otherwise the entry is
            // taken from the shared map and removed.
            if (initialLayoutSize == AppWidgetSize.Unknown) {
                initialLayoutSize = GlanceAppWidgetHost.cachedInitialLayout.get(appWidgetId) ?: AppWidgetSize.Unknown
                GlanceAppWidgetHost.cachedInitialLayout.remove(appWidgetId)
            }
            setInitialLayoutSize(initialLayoutSize)
        }
    }

    override fun updateAppWidget(remoteViews: RemoteViews?) {
        Log.d(TAG, "updateAppWidget: rv=$remoteViews")
        super.updateAppWidget(remoteViews)
    }

    private var backgroundView: View? = null

    fun setShapeAllowed(shapeAllowed: Boolean) {
        Log.d(TAG, "setShapeAllowed: " + shapeAllowed)
        isShapeAllowedByProvider = shapeAllowed
    }


    // A new background view resets the outline and clipping of the previous one. Only standardized
    // widgets are processed after that. Label, radii and transparency are compared with the values
    // last reported, and the listener hears all three together when any of them differs.
    private fun setBackgroundView(v: View?) {
        if (backgroundView != v) {
            backgroundView?.run {
                outlineProvider = null
                clipToOutline = false
            }
            Log.d(TAG, "setBackgroundView: from=$backgroundView to=$v")
            backgroundView = v
        }

        backgroundView?.run {
            if (isStandardized) {
                val label = getAppWidgetLabel()
                var changed = false
                if (label != appWidgetLabel) {
                    appWidgetLabel = label
                    changed = true
                }
                Log.d(TAG, "setBackgroundView: isShapeAllowed=$isShapeAllowedByProvider")
                if (isShapeAllowedByProvider) {
                    val backViewGroup = if (this is ViewGroup && childCount > 0)
                        getChildAt(0) else null
                    // Prefer the radius of the first child, then fall back to the view itself
                    var radii: FloatArray? = backViewGroup?.getCornerRadiusFromBackground()
                    if (radii == null) {
                        radii = getCornerRadiusFromBackground()
                    }
                    // Counts as changed when exactly one side is null, or when any size or value
                    // differs. Two nulls count as unchanged.
                    if ((radii != null || cornerRadiusByBackground != null) &&
                        (radii == null || cornerRadiusByBackground == null
                                || radii!!.size != 4
                                || cornerRadiusByBackground!!.size != 4
                                || radii!![0] != cornerRadiusByBackground!![0]
                                || radii!![1] != cornerRadiusByBackground!![1]
                                || radii!![2] != cornerRadiusByBackground!![2]
                                || radii!![3] != cornerRadiusByBackground!![3])
                    ) {
                        cornerRadiusByBackground = radii
                        changed = true
                    }
                    (background?.mutate() as? GradientDrawable)?.run {
                        val filledCornerRadii = cornerRadii
                        if (radii != null || filledCornerRadii != null) {
                            var cornerMatched = false
                            if (radii != null && filledCornerRadii != null &&
                                radii!!.size == 4 && filledCornerRadii.size == 8
                            ) {
                                cornerMatched = true
                                for (i in radii!!.indices) {
                                    if (radii!![i] != filledCornerRadii[i * 2]) {
                                        cornerMatched = false
                                        break
                                    }
                                }
                            }
                            if (!cornerMatched) {
                                cornerRadii = radii?.run {
                                    floatArrayOf(
                                        this[0],
                                        this[0],
                                        this[1],
                                        this[1],
                                        this[2],
                                        this[2],
                                        this[3],
                                        this[3]
                                    )
                                }
                                // this@run is the mutated drawable. setBackground and invalidate
                                // resolve to the background view, because GradientDrawable has
                                // neither.
                                setBackground(this@run)
                                invalidate()
                            }
                        }
                    }
                } else {
                    // When shape is disallowed, the corner radii are stripped so the background
                    // draws square. cornerRadiusByBackground keeps its previous value.
                    val drawable = background?.mutate() as? GradientDrawable
                    if (drawable != null) {
                        drawable.cornerRadii = null
                        setBackground(drawable)
                        invalidate()
                    }
                }
                if (this.hasTransparentBackground() != hasTransparentBackground) {
                    hasTransparentBackground = !hasTransparentBackground
                    changed = true
                }
                Log.i(
                    TAG,
                    "setBackgroundView: changed=$changed l=$onAppWidgetStateUpdateListener"
                )
                if (onAppWidgetStateUpdateListener != null && changed) {
                    Log.d(
                        TAG, "setBackgroundView: label=$appWidgetLabel, " +
                                "radius=$cornerRadiusByBackground, transparent=$hasTransparentBackground"
                    )
                    onAppWidgetStateUpdateListener!!.onAppWidgetStateUpdate(
                        appWidgetLabel, cornerRadiusByBackground, hasTransparentBackground
                    )
                }
            }
        }
    }

    private var appWidgetLabel: String? = null
    // Only stores the radius, which takes effect at the next onLayout through
    // updateRoundedCorners.
    fun setRoundedCornerRadius(r: Float) {
        if (cornerRadiusByHost != r) {
            Log.d(TAG, "setRoundedCornerRadius: from=$cornerRadiusByHost to=$r")
            cornerRadiusByHost = r
        }
    }

    // When no background view is found, the outline provider is left as it was.
    private fun updateRoundedCorners() {
        if (backgroundView != null) {
            outlineProvider = if (cornerRadiusByBackground != null) {
                HostViewOutlineProvider(
                    cornerRadiusByBackground!![0],
                    cornerRadiusByBackground!![1],
                    cornerRadiusByBackground!![2],
                    cornerRadiusByBackground!![3]
                )
            } else {
                HostViewOutlineProvider(
                    cornerRadiusByHost,
                    cornerRadiusByHost,
                    cornerRadiusByHost,
                    cornerRadiusByHost
                )
            }
            clipToOutline = true
        }
        Log.d(
            TAG, "updateRoundedCorners: " +
                    "v=${backgroundView} " +
                    "r=$cornerRadiusByHost " +
                    "leftTop=${cornerRadiusByBackground?.get(0)} " +
                    "rightTop=${cornerRadiusByBackground?.get(1)} " +
                    "leftBottom=${cornerRadiusByBackground?.get(2)} " +
                    "rightBottom=${cornerRadiusByBackground?.get(3)}"
        )
    }

    // Recoloring and font-scale caps run before measuring, so text resized by a cap is measured at
    // its new size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        traverse()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!calledOnApplyContent) {
            Log.d(TAG, "onLayout: callers=${Debug.getCallers(20)}")
        }
        // The content may have been replaced since the last pass, so the background view is looked
        // up again. The outline is then rebuilt from whatever radii that lookup found.
        setBackgroundView(findBackgroundView())
        updateRoundedCorners()
        calledOnApplyContent = false
    }

    // Searches afresh instead of using the cached background view.
    public fun getAppWidgetBackground(): Drawable? = findBackgroundView()?.background

    // Ignored unless the style is Monotone. Only the RGB part is kept, so 0xFF336699 is stored as
    // 0x336699, and each element later gets its own alpha back. traverse applies the color right
    // away.
    fun setAppWidgetColorFilter(color: Int, showShadow: Boolean) {
        if (appWidgetStyle != AppWidgetStyle.Monotone) return

        if (baseWidgetColor != (color and 0xFFFFFF)) {
            baseWidgetColor = color and 0xFFFFFF
        }
        contentShadow = showShadow
        Log.i(
            TAG, "setAppWidgetColorFilter: " +
                    "color=${Integer.toHexString(baseWidgetColor)} " +
                    "showShadow=$showShadow " +
                    "callers=${Debug.getCallers(15)}"
        )
        traverse()
    }

    // Recoloring happens only in Monotone style with a base color set. The tree is walked either
    // way so that font-scale caps still apply.
    private fun traverse() {
        traverse(
            this,
            appWidgetStyle == AppWidgetStyle.Monotone
                    && baseWidgetColor != MONOTONE_INVALID_COLOR
        )
    }

    // Groups, text, images and progress bars each have their own rules. Recursion continues into
    // children even when updateColor is false.
    private fun traverse(v: View, updateColor: Boolean) {
        if (v is ViewGroup) {
            if (updateColor) {
                (v.background as? GradientDrawable)?.run {
                    val currentColor = color?.defaultColor ?: MONOTONE_INVALID_COLOR
                    // Colors equal to the sentinel or to zero are left alone. The widget
                    // background itself is removed, while other groups get the base color at their
                    // original alpha.
                    if (currentColor != MONOTONE_INVALID_COLOR && currentColor != 0) {
                        if (v.id == android.R.id.background) {
                            v.background = null
                        } else {
                            val drawable = mutate() as GradientDrawable
                            drawable.setColor(
                                ColorStateList.valueOf(
                                    newColor(
                                        baseWidgetColor,
                                        currentColor.alpha()
                                    )
                                )
                            )
                            v.background = drawable
                        }
                    }
                } ?: (v.background as? ColorDrawable)?.run {
                    val currentColor = color
                    if (currentColor != MONOTONE_INVALID_COLOR && currentColor != 0) {
                        if (v.id == android.R.id.background) {
                            v.background = null
                        } else {
                            v.setBackgroundColor(
                                newColor(
                                    baseWidgetColor, currentColor.alpha()
                                )
                            )
                        }
                    }
                }
            }
            for (i in 0 until v.childCount) {
                traverse(v.getChildAt(i), updateColor)
            }
        } else if (v is TextView) {
            if (updateColor) {
                // Text becomes the base color at full alpha. A faint shadow is added only when
                // showShadow was requested and is removed otherwise.
                v.setTextColor(newColor(baseWidgetColor, 255))
                v.setShadowLayer(
                    if (contentShadow) MONOTONE_TEXT_SHADOW_RADIUS else 0f,
                    0f,
                    0f,
                    MONOTONE_TEXT_SHADOW_COLOR
                )
            }
            // Unit 2 is COMPLEX_UNIT_SP. The tag is read as semicolon-separated key=value pairs,
            // for example "maxFontScale=1.3". A value that fails to parse is logged, and the
            // remaining pairs are skipped.
            if (v.textSizeUnit == 2 && v.getTag() is String) {
                val tag = v.getTag() as String?
                try {
                    for (s in tag!!.split(";")) {
                        if (s.length > 0) {
                            val split = s.split("=")
                            if (split.size == 2 && "maxFontScale" == split.get(0)) {
                                v.applyMaxFontScale(split.get(1).toFloat())
                            }
                        }
                    }
                } catch (ex: Exception) {
                    Log.e(TAG, "traverse: ex=$ex")
                }
            }
        } else if (v is ImageView) {
            if (updateColor) {
                // Only ImageButton backgrounds are tinted. BlendMode.SRC makes the tint replace
                // the drawable's color, and the original alpha is kept.
                if (v is ImageButton) {
                    (v.background as? GradientDrawable)?.run {
                        val defaultColor = color?.defaultColor ?: MONOTONE_INVALID_COLOR
                        if (defaultColor != MONOTONE_INVALID_COLOR) {
                            setTint(newColor(baseWidgetColor, defaultColor.alpha()))
                            setTintBlendMode(BlendMode.SRC)
                        }
                    } ?: (v.background as? ColorDrawable)?.run {
                        v.setBackgroundColor(newColor(baseWidgetColor, color.alpha()))
                    }
                }
                // An image tint list would override the recolor, so it is cleared first.
                if (v.imageTintList != null) {
                    v.setImageTintList(null)
                }
                val d = v.drawable
                // Only the first matching case runs, so vector drawables are handled before any
                // color filter. A color filter of another kind is only logged.
                when {
                    d is VectorDrawable -> {
                        d.setPathColor("all", baseWidgetColor)
                        v.invalidate()
                    }
                    d is AnimatedVectorDrawable -> {
                        d.setPathColor(baseWidgetColor)
                        v.invalidate()
                    }
                    v.colorFilter is PorterDuffColorFilter -> {
                        // When getColor returns -1, the alpha comes out as 0xff.
                        v.setColorFilter(
                            newColor(
                                baseWidgetColor,
                                (v.colorFilter as PorterDuffColorFilter).getColor().alpha()
                            )
                        )
                        v.invalidate()
                    }
                    v.colorFilter != null -> {
                        Log.d(TAG, "traverse: image colorFilter=${v.colorFilter}")
                    }
                }
            }
        } else if (v is ProgressBar) {
            if (updateColor) {
                // The existing tint alphas are kept. When no tint list is set, each alpha comes
                // from the top byte of a fixed fallback constant.
                v.setProgressTintList(
                    ColorStateList.valueOf(
                        newColor(
                            baseWidgetColor,
                            ((v.progressTintList?.defaultColor ?: 0x33ffffff) shr 24) and 0xff
                        )
                    )
                )
                v.setProgressBackgroundTintList(
                    ColorStateList.valueOf(
                        newColor(
                            baseWidgetColor,
                            ((v.progressBackgroundTintList?.defaultColor ?: 0x1affffff) shr 24) and 0xff
                        )
                    )
                )
                v.invalidate()
            }
        }
    }

    private var onAppWidgetStateUpdateListener: OnAppWidgetStateUpdateListener? = null
    fun setOnAppWidgetStateUpdateListener(l: OnAppWidgetStateUpdateListener?) {
        onAppWidgetStateUpdateListener = l
    }

    // Called from setBackgroundView for standardized widgets whenever the label, the four corner
    // radii or the transparency changes. The radii array is null when the background exposes none.
    fun interface OnAppWidgetStateUpdateListener {
        fun onAppWidgetStateUpdate(
            label: String?,
            cornerRadiusArray: FloatArray?,
            hasTransparentBackground: Boolean
        )
    }
}
