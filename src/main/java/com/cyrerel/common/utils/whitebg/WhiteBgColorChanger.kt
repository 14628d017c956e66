/*
 * Applies white-background appearance to system bars, text and icons. Bar calls set or clear
 * appearance bits on the decor view's WindowInsetsController through addColorFlag and
 * removeColorFlag. Text calls fill one shared TextColorAttr with color and shadow values, taken
 * from the open theme or from app resources, then copy them onto a LabelStyle or TextView. Icons
 * get a fixed dark tint, or their filter is cleared. Each call sets every value it controls, so
 * its result does not depend on earlier calls.
 */
package com.cyrerel.common.utils.whitebg

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowInsetsController
import android.widget.TextView
import com.cyrerel.common.R
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.ThemeItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Optional
import javax.inject.Inject

@CyreRelScoped
class WhiteBgColorChanger @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val openThemeDataSource: OpenThemeDataSource
): LogTag {
    override val TAG: String = "WhiteBgColorChanger"
    /**
     * One instance serves every text call, and setUp overwrites all four values, so each caller
     * must read them right after its own setUp.
     */
    private val textColorAttr = TextColorAttr(appContext)

    /**
     * isDarkColor takes precedence over isGrayColor. Each branch sets one of the two bits and
     * clears the other, or clears both, so at most one stays set. With
     * APPEARANCE_LIGHT_STATUS_BARS set, the platform draws dark status bar icons.
     */
    fun changeStatusBarColor(decorView: View, isDarkColor: Boolean, isGrayColor: Boolean) {
        info("changeStatusBarColor, view = $decorView, isDarkColor = $isDarkColor")

        if (isDarkColor) {
            removeColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
            addColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else if (isGrayColor) {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            addColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
        } else {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            removeColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
        }
    }

    fun changeNavigationBarColor(decorView: View, isDarkColor: Boolean) {
        info("changeNavigationBarColor, view = $decorView, isDarkColor = $isDarkColor")

        // A light navigation bar appearance makes the platform draw dark navigation icons.
        if (isDarkColor) {
            addColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        } else {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
    }

    fun changeTextColor(labelStyle: LabelStyle, isDarkColor: Boolean, isThemeText: Boolean) {
        info("changeTextColor, isDarkColor = $isDarkColor, isThemeText = $isThemeText, IconStyle = $labelStyle")
        textColorAttr.setUp(appContext, isDarkColor, isThemeText, openThemeDataSource)
        textColorAttr.copyToStyle(labelStyle)
    }

    fun changeTextColor(view: TextView, isDarkColor: Boolean, isThemeText: Boolean) {
        textColorAttr.setUp(appContext, isDarkColor, isThemeText, openThemeDataSource)
        view.setTextColor(textColorAttr.textColor)
    }

    /**
     * SRC_ATOP paints image_filter_dark_color over the drawable's opaque pixels and keeps its
     * alpha. A null drawable is skipped in both branches.
     */
    fun changeDrawableColorFilter(drawable: Drawable?, isDarkColor: Boolean) {
        if (isDarkColor) {
            drawable?.setColorFilter(
                appContext.getColor(R.color.image_filter_dark_color),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            drawable?.clearColorFilter()
        }
    }

    /**
     * setSystemBarsAppearance changes only the bits in its mask argument, so passing flag as both
     * value and mask sets that one bit and leaves the others alone. If there is no controller,
     * nothing happens.
     */
    private fun addColorFlag(decorView: View, flag: Int) {
        Optional.ofNullable(decorView.windowInsetsController)
            .ifPresent {
                it.setSystemBarsAppearance(flag, flag)
            }
    }

    private fun removeColorFlag(decorView: View, flag: Int) {
        Optional.ofNullable(decorView.windowInsetsController)
            .ifPresent {
                // A value of 0 under mask flag clears just that bit.
                it.setSystemBarsAppearance(0, flag)
            }
    }
    private class TextColorAttr(context: Context) {
        val shadowRadiusResId: Int
        val shadowDyResId: Int
        var textColor: Int = Color.WHITE
        var shadowRadius: Float = 0f
        var shadowDy: Float = 0f
        var shadowColor: Int = 0

        init {
            val res = context.resources
            // Resource ids are looked up by name once, here, and both setUp paths reuse them.
            shadowRadiusResId =
                res.getIdentifier("text_shadow_radius", "integer", context.packageName)
            shadowDyResId = res.getIdentifier("text_shadow_dy", "integer", context.packageName)
        }

        fun setUp(
            context: Context,
            isDarkColor: Boolean,
            isThemeText: Boolean,
            openThemeDataSource: OpenThemeDataSource
        ) {
            val res = context.resources
            // Theme colors apply only when theme text is requested and a non-default theme is
            // active. Shadow sizes come from app resources in both paths.
            if (isThemeText && !openThemeDataSource.isDefaultTheme()) {
                shadowRadius = res.getInteger(shadowRadiusResId).toFloat()
                shadowDy = res.getInteger(shadowDyResId).toFloat()
                shadowColor = openThemeDataSource.loadColor(ThemeItem.TEXT_SHADOW_COLOR)
                textColor = openThemeDataSource.loadColor(ThemeItem.HOME_TITLE_COLOR)
            } else {
                setUpDarkColor(context, isDarkColor, res)
            }
        }

        fun setUpDarkColor(
            context: Context,
            isDarkColor: Boolean,
            res: Resources
        ) {
            // For example, isDarkColor = true gives text_dark_color and false gives text_color.
            // The shadow color is the same resource either way.
            textColor =
                if (isDarkColor) context.getColor(R.color.text_dark_color)
                else context.getColor(R.color.text_color)
            shadowRadius = res.getInteger(shadowRadiusResId).toFloat()
            shadowDy = res.getInteger(shadowDyResId).toFloat()
            shadowColor = context.getColor(R.color.text_shadow_color)
        }

        fun copyToStyle(iconStyle: LabelStyle) {
            // This method writes only these four properties of the style.
            with(iconStyle) {
                textColor = this@TextColorAttr.textColor
                shadowColor = this@TextColorAttr.shadowColor
                shadowDy = this@TextColorAttr.shadowDy
                shadowRadius = this@TextColorAttr.shadowRadius
            }
        }
    }

    companion object {
        /**
         * Bit 15 (32768). changeStatusBarColor toggles it as the gray counterpart of the platform
         * light flag.
         */
        private const val EXTENSION_APPEARANCE_GRAY_STATUS_BARS = 1 shl 15
    }
}
