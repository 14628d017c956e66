/*
 * Draws a notification count badge at an icon's upper corner: a circle for counts below 10,
 * otherwise a rounded rectangle whose width follows the digit count, then the count text centered
 * on it. The draw method builds the label, measures text, and sets size and typeface. A shape
 * method then translates the canvas to the badge center, and drawNumber draws at that translated
 * origin, so the shape must be drawn first. Colors come from resources, are overridden by a
 * non-default open theme, and are refreshed on every theme update event collected in the view
 * scope. Counts above 999 show as "999+".
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.icu.number.NumberFormatter
import android.util.DisplayMetrics
import android.util.TypedValue
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class NumberBadgeRenderer(
    private val context: Context,
    viewScope: CoroutineScope
) : BaseRenderer {

    /**
     * Resolved lazily through the Hilt singleton entry point on the home app context; its first
     * use is the updateBadgePainter call in init.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).openThemeDataSource
    }

    private var badgeBackgroundColor: Int = context.getColor(R.color.noti_badge_bg_color)
    private var badgeShadowColor: Int = context.getColor(R.color.noti_badge_shadow_color)
    private var badgeTextColor: Int = context.getColor(R.color.noti_badge_number_color)

    /**
     * The shadow color is read once at construction; updateBadgePainter changes only fill and text
     * colors, so theme updates never alter the shadow.
     */
    protected val painter = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        setShadowLayer(BADGE_SHADOW, 0f, 0f, badgeShadowColor)
    }

    protected val textPainter = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * This block runs after painter and textPainter are initialized because they are declared
     * above it, which updateBadgePainter needs.
     */
    init {
        updateBadgePainter()
        openThemeDataSource.themeUpdateEvent.onEach {
            updateBadgePainter()
        }.launchIn(viewScope)
    }

    /**
     * Recomputed on each access from the current display metrics, e.g. 2dp becomes 6px at a
     * density of 3.0.
     */
    private val badgeDefaultPadding
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            BADGE_MINIMUM_PADDING,
            context.resources.displayMetrics
        )

    /**
     * Returns a lambda rather than a string, so callers must invoke it. Example: 1500 becomes 999
     * and then "999+", 42 stays "42", and Arabic or Persian locales get locale-formatted digits.
     */
    private fun getStringNumber(badge: RenderInfo.Badge) = {
        var number = if (isMaxCount(badge.count)) MAX_NOTIFICATION_COUNT else badge.count
        val numberString =
            if (isNeedArabicDigits()) toArabicDigits(number) else number.toString()
        if (isMaxCount(badge.count))
            "${numberString}+"
        else
            numberString
    }

    /**
     * Resetting to resource colors first means a switch back to the default theme drops earlier
     * theme overrides.
     */
    private fun updateBadgePainter() {
        badgeBackgroundColor = context.getColor(R.color.noti_badge_bg_color)
        badgeTextColor = context.getColor(R.color.noti_badge_number_color)
        if (!openThemeDataSource.isDefaultTheme()) {
            // Keep the default color when the theme returns 0x1FFFFFF
            var badgeBgColor = openThemeDataSource.loadColor(ThemeItem.BADGE_BG_COLOR)
            if (badgeBgColor != 0x1FFFFFF)
                badgeBackgroundColor = badgeBgColor
            var badgeTextColor = openThemeDataSource.loadColor(ThemeItem.BADGE_TEXT_COLOR)
            if (badgeTextColor != 0x1FFFFFF)
                this.badgeTextColor = badgeTextColor
        }
        painter.color = badgeBackgroundColor
        textPainter.color = badgeTextColor
    }

    /**
     * A missing badge draws nothing. Label text, bounds, size and typeface are prepared before the
     * shape, because drawRoundRect measures text with textPainter.
     */
    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        renderInfo.badge ?: return
        val stringNumber = getStringNumber(renderInfo.badge)()
        val textBounds = Rect()
        setTextPainter(renderInfo, textBounds)
        // Counts 0 to 9 get a circle; 10 and above get the rounded rectangle.
        if (renderInfo.badge.count < 10)
            drawCircle(canvas, renderInfo)
        else
            drawRoundRect(canvas, renderInfo, stringNumber)
        drawNumber(canvas, renderInfo, stringNumber, textBounds)
    }

    protected open fun drawCircle(canvas: Canvas?, renderInfo: RenderInfo) {
        // The circle diameter is a resource fraction of the icon width.
        val notificationCircleSize = context.resources.getFraction(
            R.fraction.badge_circle_percentage,
            renderInfo.common.info.size.width,
            1
        ).toInt()

        val drawable: Drawable? = getThemeDrawable()
        val circleRadius = notificationCircleSize / 2f

        // The same distance is used right and up from the icon center, scaled from 0.3965 of the
        // icon width through getOffsetRatio.
        val offsetLength =
            renderInfo.common.info.size.width * getOffsetRatio(renderInfo.common.needToAdjust,
                0.3965f)

        // In RTL the x offset is negated, mirroring the badge to the left side.
        canvas?.translate(renderInfo.common.center.x + if (isRtlMode(context)) -offsetLength else offsetLength,
            renderInfo.common.center.y - offsetLength)

        if (drawable == null) {
            canvas?.drawCircle(0f, 0f, circleRadius, painter)
        } else {
            // The theme drawable is fitted to the square around the circle, centered on the
            // translated origin.
            drawable.setBounds(
                -circleRadius.toInt(),
                -circleRadius.toInt(),
                circleRadius.toInt(),
                circleRadius.toInt()
            )
            canvas?.let { drawable.draw(it) }
        }
    }

    protected open fun drawRoundRect(
        canvas: Canvas?,
        renderInfo: RenderInfo,
        badgeNumber: String = ""
    ) {

        renderInfo.badge ?: return
        // Padding is applied on both sides.
        val roundRectPadding = badgeDefaultPadding * 2
        val notoRoundRectWidth = getWidthForRoundRect(renderInfo.badge.count,
            renderInfo.common.info.size.width) + roundRectPadding
        // The wider of the digit-based width and the measured label wins, so localized or "+"
        // labels still fit inside the shape.
        val textWidth =
            notoRoundRectWidth.coerceAtLeast(textPainter.measureText(badgeNumber) + roundRectPadding)
        val notoRoundRectHeight = context.resources.getFraction(
            R.fraction.badge_round_rect_percentage,
            renderInfo.common.info.size.width,
            1
        )
        // The x offset ratio depends on digit count, is reduced by one padding, and is negated as
        // a whole in RTL.
        val offsetDistanceX = if (isRtlMode(context)) -(getOffsetRatio(
            renderInfo.common.needToAdjust,
            getOffsetForRoundRect(renderInfo.badge.count)
        ) * renderInfo.common.info.size.width - badgeDefaultPadding)
        else getOffsetRatio(renderInfo.common.needToAdjust,
            getOffsetForRoundRect(renderInfo.badge.count)) * renderInfo.common.info.size.width - badgeDefaultPadding
        val offsetDistanceY =
            getOffsetRatio(renderInfo.common.needToAdjust,
                0.3965f) * renderInfo.common.info.size.width

        canvas?.translate(
            renderInfo.common.center.x + offsetDistanceX,
            renderInfo.common.center.y - offsetDistanceY
        )
        // Corner radius equals the circle radius, so the rectangle ends match the single-digit
        // circle.
        val roundRectRadius = context.resources.getFraction(
            R.fraction.badge_circle_percentage,
            renderInfo.common.info.size.width,
            1
        ) / 2f

        val drawable: Drawable? = getThemeDrawable()
        if (drawable == null) {
            canvas?.drawRoundRect(
                -textWidth / 2f,
                -notoRoundRectHeight / 2f,
                textWidth / 2f,
                notoRoundRectHeight / 2f,
                roundRectRadius,
                roundRectRadius,
                painter
            )
        } else {
            drawable.setBounds(
                (-textWidth / 2f).toInt(),
                (-notoRoundRectHeight / 2f).toInt(),
                (textWidth / 2f).toInt(),
                (notoRoundRectHeight / 2f).toInt()
            )
            canvas?.let { drawable.draw(it) }
        }
    }

    protected open fun drawNumber(
        canvas: Canvas?,
        renderInfo: RenderInfo,
        badgeNumber: String,
        textBounds: Rect
    ) {

        renderInfo.title ?: return
        renderInfo.badge ?: return

        setPainterTextSize(renderInfo)
        // x centers the text horizontally. The baseline height/2 - bottom centers the measured
        // bounds vertically, e.g. bounds -20..2 give 11 - 2 = 9, so the glyphs span -11..11.
        canvas?.drawText(
            badgeNumber,
            -textPainter.measureText(badgeNumber) / 2f,
            textBounds.height() / 2f - textBounds.bottom,
            textPainter
        )
    }

    private fun setTextPainter(renderInfo: RenderInfo, textBounds: Rect) {
        renderInfo.title ?: return
        renderInfo.badge ?: return

        setPainterTextSize(renderInfo)
        // Bounds come from the plain count digits, not the formatted label.
        textPainter.getTextBounds(renderInfo.badge.count.toString(),
            0,
            renderInfo.badge.count.toString().length,
            textBounds)
        // Uses weight 600, non-italic, derived from the title's typeface.
        textPainter.typeface = Typeface.create(renderInfo.title.typeface, BOLD_FONT_WEIGHT, false)
    }

    protected open fun setPainterTextSize(renderInfo: RenderInfo) {
        renderInfo.badge ?: return
        // densityDpi / 160 is integer division, e.g. 480dpi gives 3 * 48 = 144px. Icons wider than
        // that use the badge's own text size; others use the small dimension. At 420dpi it
        // truncates to 2, giving 96px.
        textPainter.textSize =
            if (context.resources.configuration.densityDpi / DisplayMetrics.DENSITY_DEFAULT * 48 < renderInfo.common.info.size.width)
                renderInfo.badge.badgeTextSize
            else {
                context.resources.getDimensionPixelSize(R.dimen.badge_number_text_small_size)
                    .toFloat()
            }
    }

    /**
     * Null under the default theme, so both shape methods fall back to drawing with painter.
     */
    protected fun getThemeDrawable(): Drawable? {
        return if (!openThemeDataSource.isDefaultTheme()) openThemeDataSource.loadDrawable(
            ThemeItem.COUNTER_BUBBLE
        ) else null
    }

    private fun getWidthForRoundRect(count: Int, notoCircleSize: Int): Float {
        // Above 999 uses the four-digit fraction, 10 to 99 the two-digit fraction, and 100 to 999
        // the three-digit fraction.
        val widthPercentageResId =
            if (isMaxCount(count)) R.fraction.four_digits_width_percentage
            else if (count < THREE_DIGIT_MIN_NUMBER) R.fraction.two_digits_width_percentage
            else R.fraction.three_digits_width_percentage
        return context.resources.getFraction(widthPercentageResId, notoCircleSize, 1)
    }

    /**
     * The x offset shrinks as the badge widens: 0.371, then 0.318, then 0.240.
     */
    private fun getOffsetForRoundRect(count: Int): Float =
        if (isMaxCount(count)) FOUR_DIGIT_ROUND_RECT_X_OFFSET
        else if (count < THREE_DIGIT_MIN_NUMBER) TWO_DIGIT_ROUND_RECT_X_OFFSET else THREE_DIGIT_ROUND_RECT_X_OFFSET

    private fun isNeedArabicDigits(): Boolean {
        // Only the first configured locale is considered.
        val currentLocale = context.resources.configuration.locales[0]
        val language = currentLocale.language
        return language == "ar" || language == "fa"
    }

    private fun toArabicDigits(number: Int): String {
        val numberFormat = NumberFormatter.withLocale(
            context.resources.configuration.locales[0]
        ).format(number).toString()
        return numberFormat
    }

    /**
     * The comparison is strict, so 999 shows as "999" and 1000 as "999+".
     */
    private fun isMaxCount(count: Int) = count > MAX_NOTIFICATION_COUNT

    companion object {
        const val MAX_NOTIFICATION_COUNT = 999
        const val THREE_DIGIT_MIN_NUMBER = 100
        const val ROUND_RECT_RADIUS = 100f

        const val BADGE_SHADOW = 1f
        private const val BADGE_MINIMUM_PADDING = 2f
        private const val BOLD_FONT_WEIGHT = 600
        private const val FOUR_DIGIT_ROUND_RECT_X_OFFSET = 0.240f
        private const val TWO_DIGIT_ROUND_RECT_X_OFFSET = 0.371f
        private const val THREE_DIGIT_ROUND_RECT_X_OFFSET = 0.318f
    }
}
