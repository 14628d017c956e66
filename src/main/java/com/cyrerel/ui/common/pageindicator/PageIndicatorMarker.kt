/*
 * A page-indicator marker view that shows one icon, picks it by type from bundled drawables or
 * from the active open theme, and fades it between a full selected alpha and a lower unselected
 * alpha. onFinishInflate binds the icon and starts it unselected. The type setter reloads the
 * drawable, while activate and inactivate change alpha and isSelected and then refresh the
 * accessibility texts. The colour methods tint the icon for the current background. The theme
 * source, white-background updater and minus-one helper are looked up lazily through Hilt entry
 * points, and most methods need onFinishInflate to have bound the icon first.
 */
package com.cyrerel.ui.common.pageindicator

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints

class PageIndicatorMarker
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : FrameLayout(context, attrs, defStyle), LogTag {

        override val TAG = "PageIndicatorMarker"

        // Resolved from the application singleton component on first use; inactivate(false) in
        // onFinishInflate already triggers this lookup.
        private val openThemeDataSource: OpenThemeDataSource by lazy {
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
                .openThemeDataSource
        }

        // Fetched through the per-display generated component keyed by context.display.displayId,
        // so the context must be tied to a display the first time this is read.
        private val whiteBgColorUpdater: WhiteBgColorUpdater by lazy {
            EntryPoints.get(
                EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java)
                    .cyreRelComponent
                    .generatedComponent(context.display.displayId),
                CyreRelComponentEntryPoint::class.java
            ).whiteBgColorUpdater
        }

        private val minusOnePageUtils: MinusOnePageUtils by lazy {
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
                .minusOnePageUtils
        }

        // size and index only feed the scroll-format content description; both stay 0 until
        // updateDescription(index, size) is called.
        private var size = 0
        private lateinit var icon: ImageView
        private var pageIndicatorBorderUpdater: PageIndicatorBorderUpdater? = null
        // Chooses both drawable and descriptions; values outside 0..3 leave the icon unchanged and
        // fall back to the plain scroll-format description.
        private var currentType: Int = 0
        private var index = 0

        override fun onFinishInflate() {
            super.onFinishInflate()
            info("onFinishInflate set marker")
            // icon is lateinit, so setMarkerSize, activate, inactivate, the type setter and the
            // colour methods must not run before this line.
            icon = findViewById(R.id.icon)
            val defaultDrawable = resources.getDrawable(R.drawable.page_indi)
            icon.setImageDrawable(defaultDrawable)
            // Sets the unselected alpha without animation, clears isSelected and fills the
            // accessibility texts.
            inactivate(false)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // Only the selected marker asks for a border refresh after layout, so the border
            // follows that marker's position.
            if (isSelected) {
                pageIndicatorBorderUpdater?.refreshPageIndicatorBorder()
            }
        }

        fun setRefreshPageIndicatorBorderCallback(callback: PageIndicatorBorderUpdater) {
            pageIndicatorBorderUpdater = callback
        }

        private fun setMarkerDrawables() {
            val isDefaultTheme = openThemeDataSource.isDefaultTheme()
            info ("setMarkerDrawables isDefaultTheme = $isDefaultTheme")
            val drawable = when(currentType) {
                // default page
                0 -> {
                    // Each branch keeps the same rule: use the bundled drawable when the default
                    // theme is active or the theme lacks this item, otherwise load the theme's
                    // drawable.
                    if (isDefaultTheme || !hasThemeDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_DEFAULT)) {
                        resources.getDrawable(R.drawable.page_indi)
                    } else {
                        openThemeDataSource.loadDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_DEFAULT)
                    }
                }
                // home page
                1 -> {
                    if (isDefaultTheme || !hasThemeDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_HOME)) {
                        resources.getDrawable(R.drawable.page_indi_home)
                    } else {
                        openThemeDataSource.loadDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_HOME)
                    }
                }
                // add page
                2 -> {
                    if (isDefaultTheme || !hasThemeDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_PLUS)) {
                        resources.getDrawable(R.drawable.page_indi_plus)
                    } else {
                        openThemeDataSource.loadDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_PLUS)
                    }
                }
                // minus one (headlines) page
                3 -> {
                    if (isDefaultTheme || !hasThemeDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_HEADLINES)) {
                        resources.getDrawable(R.drawable.page_indi_headline)
                    } else {
                        openThemeDataSource.loadDrawable(ThemeItem.HOMESCREEN_MENU_PAGE_NAVI_HEADLINES)
                    }
                }
                else -> {
                    info("Invalid drawable type!!")
                    // Leaves the method without touching the icon.
                    return
                }
            }

            // If the theme load returns null, the icon keeps whatever drawable it had.
            if (drawable != null) {
                icon.setImageDrawable(drawable)
            }
        }

        private fun hasThemeDrawable(type: ThemeItem) : Boolean {
            // Reports only whether loadDrawable returns a non-null drawable for this item.
            if (openThemeDataSource.loadDrawable(type) != null) {
                return true
            }
            info("Theme drawable for page indicator is not exist. Type : $type")
            return false
        }

        fun setMarkerSize(size: Int) {
            val lp = icon.layoutParams as LayoutParams
            // Only width is compared, and both sides are then set to size, giving a square icon;
            // e.g. width 24 and size 32 gives 32 by 32, while a width already at 32 leaves height
            // as it was.
            if (lp.width != size) {
                lp.height = size
                lp.width = lp.height

            }
        }

        fun activate(animated: Boolean) {
            // Fades only on an unselected-to-selected change; when already selected or not
            // animated, alpha jumps straight to 1.
            if (!isSelected && animated) {
                icon.animate()
                    .alpha(1f)
                    .setInterpolator(SINE_IN_OUT_90)
                    .setDuration(MARKER_FADE_DURATION_MS)
                    .start()
            } else {
                icon.alpha = 1f
            }
            // Set before updateDescription so the state description reflects the new selection.
            isSelected = true
            updateDescription()
        }

        fun inactivate(animated: Boolean) {
            // Unselected alpha: with the default theme 0.65 in night mode and 0.45 otherwise; with
            // an open theme always 0.5.
            val alpha = run {
                if (openThemeDataSource.isDefaultTheme()) {
                    if(isDarkMode(context)) MARKER_DEFAULT_THEME_ALPHA_DARK_BG else MARKER_DEFAULT_THEME_ALPHA_LIGHT_BG
                } else {
                    MARKER_OPEN_THEME_ALPHA
                }
            }

            // Fades over 500 ms only when leaving the selected state, otherwise sets the alpha at
            // once.
            if (isSelected && animated) {
                icon.animate()
                    .alpha(alpha)
                    .setInterpolator(SINE_IN_OUT_90)
                    .setDuration(MARKER_FADE_DURATION_MS)
                    .start()
            } else {
                icon.alpha = alpha
            }
            isSelected = false
            updateDescription()
        }

        var type: Int
            get() = currentType
            set(markerType) {
                currentType = markerType
                setMarkerDrawables()
            }

        fun changeColorForBg(state: Int) {
            info("changeColorForBg state : $state, darkFont : ${whiteBgColorUpdater.darkFont.value}")
            // States 1, 2, 3 and 10 force the white filter on the default theme; 8, 9, 11 and 13
            // tint by night mode on any theme, e.g. state 9 in night mode gives the white filter;
            // all others follow darkFont on the default theme.
            return when (state) {
                1, 2, 3 -> {
                    changeColorForDimModeWhiteBG()
                }
                8, 9, 11, 13 -> {
                    changeImageViewColorFilter(icon, !isDarkMode(context))
                }
                10 -> {
                    changeColorForDimModeWhiteBG()
                }
                else -> changeColorForWhiteBG()
            }
        }

        // Stores the marker's position for the scroll-format text before rebuilding both
        // descriptions.
        fun updateDescription(index: Int, size: Int) {
            this.index = index
            this.size = size
            updateDescription()
        }

        private fun updateDescription() {
            contentDescription = getContentDescription(currentType)
            stateDescription = getStateDescription(currentType)
        }

        override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
            super.onInitializeAccessibilityEvent(event)
            // Rebuilds the texts when the marker gains accessibility focus, so they match the
            // current selection and position.
            if (event != null &&
                event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                updateDescription()
            }
        }

        // For example type 1 with index 2 and size 5 gives the scroll-format string filled with 2
        // and 5, then ", " and the default-page string; the !! makes a null minus-one title throw.
        private fun getContentDescription(type: Int): String {
            return when (type) {
                1 ->
                    resources.getString(R.string.default_scroll_format, index, size) +
                        ", " + resources.getString(R.string.default_page)
                2 ->
                    resources.getString(R.string.add_page)
                3 ->
                    minusOnePageUtils.getMinusOneAppTitle(context)
                else ->
                    resources.getString(R.string.default_scroll_format, index, size)
            }!!
        }

        private fun getStateDescription(type: Int): String {
            // Only types 0 and 1 ever get the not-selected text, and only while unselected; every
            // other case returns an empty string.
            var stateDescription = ""
            if (type == 0 || type == 1) {
                // a selected marker keeps an empty state description
                if (!isSelected) {
                    stateDescription = resources.getString(R.string.not_selected)
                }
            }
            return stateDescription
        }

        private fun isDarkMode(context: Context) : Boolean {
            // Keeps only the night bits of uiMode; both "night no" and "undefined" count as not
            // dark.
            val nightMode = context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            return when (nightMode) {
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
        }

        private fun changeColorForDimModeWhiteBG() {
            // With an open theme the existing filter is left untouched.
            if (openThemeDataSource.isDefaultTheme()) {
                changeImageViewColorFilter(icon, false)
            }
        }

        private fun changeColorForWhiteBG() {
            if (openThemeDataSource.isDefaultTheme()) {
                changeImageViewColorFilter(icon,
                    whiteBgColorUpdater.darkFont.value)
            }
        }

        fun changeColor(isDarkMode: Boolean) {
            // The argument is inverted: dark mode gives the white filter, light mode the dark one.
            changeImageViewColorFilter(icon, !isDarkMode)
        }

        // true applies the dark filter colour, false the white one; setColorFilter with a colour
        // int uses SRC_ATOP tinting.
        private fun changeImageViewColorFilter(view : ImageView, isDarkColor : Boolean) {
            if (isDarkColor) {
                view.setColorFilter(context.getColor(R.color.image_filter_dark_color))
            } else {
                view.setColorFilter(context.getColor(R.color.image_filter_white_color))
            }
        }

        companion object {
            private const val MARKER_DEFAULT_THEME_ALPHA_LIGHT_BG = 0.45f
            private const val MARKER_DEFAULT_THEME_ALPHA_DARK_BG = 0.65f
            private const val MARKER_OPEN_THEME_ALPHA = 0.5f
            private const val MARKER_FADE_DURATION_MS = 500L

            /**
             * Cubic curve with control points (0.33, 0) and (0.1, 1), shared by both fade
             * directions.
             */
            private val SINE_IN_OUT_90 = PathInterpolator(0.33f, 0f, 0.1f, 1f)
        }

        // Registered through setRefreshPageIndicatorBorderCallback and called from onLayout only
        // while this marker is selected.
        interface PageIndicatorBorderUpdater {
            fun refreshPageIndicatorBorder()
        }
    }
