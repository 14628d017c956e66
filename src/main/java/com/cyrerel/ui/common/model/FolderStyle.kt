/*
 * Keeps the closed-folder icon style for the active theme. It tracks the mask shape, whether the
 * background is a solid color or a theme image, and a cache of five color and bitmap pairs.
 * Construction reads the shape and icon type from the theme data source and subscribes to theme
 * update events. Event 2 calls initFolderStyle, which recomputes both values and refills the
 * cache. getColor and getColoredBg read cache slots and compute a value on the spot while a slot
 * is still null, as all slots are before the first refill.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Trace
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.util.BitmapUtils
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@CyreRelScoped
class FolderStyle @Inject constructor(
    @HomeAppContext private val context: Context,
    private val scope: CoroutineScope
) : LogTag {
    companion object {
        const val DEFAULT_COLOR_COUNT = 5
        /**
         * The literal exceeds Int.MAX_VALUE, so the constant is a Long; callers apply toInt(),
         * which keeps the low 32 bits as a negative Int color.
         */
        const val FOLDER_ICON_NIGHT_COLOR = 0x99010102
        const val FOLDER_ICON_TYPE_COLOR = 0
        const val FOLDER_ICON_TYPE_IMAGE = 1
        const val INVALID_VALUE = -1
        /**
         * loadColor returning exactly this value makes getBackgroundColor fall back to the default
         * resource color for that slot.
         */
        const val INVALID_COLOR = 33554431
    }

    override val TAG: String = "FolderStyle"

    /**
     * Cache slot i takes its default color from entries[i] by ordinal, so reordering these five
     * entries changes each slot's color; slot 0 is DEFAULT_COLOR_WHITE.
     */
    private enum class IconColorId(val id: Int) {
        DEFAULT_COLOR_WHITE(com.cyrerel.ui.common.R.color.close_folder_color1),
        DEFAULT_COLOR_ORANE(com.cyrerel.ui.common.R.color.close_folder_color4),
        DEFAULT_COLOR_YELLOW(com.cyrerel.ui.common.R.color.close_folder_color5),
        DEFAULT_COLOR_GREEN(com.cyrerel.ui.common.R.color.close_folder_color3),
        DEFAULT_COLOR_BLUE(com.cyrerel.ui.common.R.color.close_folder_color2);
    }

    /**
     * folderShape holds an ordinal of this enum, and getColoredBitmap reads entries[folderShape],
     * so a theme-supplied shape must lie in 0..4.
     */
    enum class IconShapeId(val id: Int) {
        SHAPE_ROUND_RECT(com.cyrerel.ui.common.R.mipmap.folder_round_rect),
        SHAPE_OCTAGON(com.cyrerel.ui.common.R.drawable.folder_octagon),
        SHAPE_CIRCLE(com.cyrerel.ui.common.R.drawable.folder_circle),
        SHAPE_PENTAGON(com.cyrerel.ui.common.R.drawable.folder_pentagon),
        SHAPE_HEXAGON(com.cyrerel.ui.common.R.drawable.folder_hexagon);
    }
    /**
     * Resolved on first access, which is the isDefaultTheme read at the start of init.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).openThemeDataSource
    }

    private val globalSettingsDataSource: GlobalSettingsDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).globalSettingsDataSource
    }

    data class BackgroundData(var color: Int, var bitmap: Bitmap)

    private var iconType: Int

    private var folderShape: Int

    var iconSize: Int

    /**
     * Filled only by initBackgroundData; until then every slot is null and getColorIndex finds
     * nothing.
     */
    private val backgroundData = arrayOfNulls<BackgroundData>(DEFAULT_COLOR_COUNT)

    val hasIconTitleBg: Boolean
        get() = openThemeDataSource.loadDrawable(ThemeItem.TITLE_BACKGROUND) != null

    /**
     * INVALID_VALUE covers a non-default theme whose CLOSE_FOLDER_TYPE loads as -1.
     */
    val supportColorButton: Boolean
        get() = iconType == FOLDER_ICON_TYPE_COLOR || iconType == INVALID_VALUE

    val isDefaultTheme: Boolean
        get() = openThemeDataSource.isDefaultTheme()

    val useDefaultImage: Boolean
        get() = isDefaultTheme && !openThemeDataSource.isThemeParkIcon()

    /**
     * A custom theme allows theme colors unless it supplies an image; the default theme allows
     * them only while the wallpaper theme setting is 1.
     */
    val supportThemeColor: Boolean
        get() = (!isDefaultTheme && iconType != FOLDER_ICON_TYPE_IMAGE)
                 || (isDefaultTheme && isWallpaperTheme)

    val isWallpaperTheme: Boolean
        get() = globalSettingsDataSource.get(GlobalSettingKeys.WALLPAPER_THEME_STATE).value == 1

    init {
        folderShape = if (isDefaultTheme) {
            IconShapeId.SHAPE_ROUND_RECT.ordinal
        } else {
            val value = openThemeDataSource.loadInteger(ThemeItem.CLOSE_FOLDER_SHAPE)
            if (value == -1) {
                IconShapeId.SHAPE_ROUND_RECT.ordinal
            } else {
                value
            }
        }
        // Unlike initFolderStyle, this ignores theme park icons, so iconType is
        // FOLDER_ICON_TYPE_IMAGE here only if the theme itself says so.
        iconType = when {
            isDefaultTheme -> FOLDER_ICON_TYPE_COLOR
            else -> {
                openThemeDataSource.loadInteger(ThemeItem.CLOSE_FOLDER_TYPE)
            }
        }
        iconSize = IconBaseInfo.calculateRequiredIconSize(context)
        info("init iconType:$iconType  folderShape:$folderShape")

        // Collected in the injected scope; only event value 2 rebuilds the style, and all other
        // values are ignored.
        openThemeDataSource.themeUpdateEvent
            .onEach {
                when (it) {
                    // icon theme update event
                    2 -> {
                        info("icon theme updated")
                        initFolderStyle(context.resources)
                    }
                    else -> Unit
                }
            }
            .launchIn(scope)
    }

    /**
     * In night mode on the default theme, the night color maps to slot 0. Otherwise the scan
     * returns the first matching slot, so duplicate colors resolve to the lower index, and it
     * returns -1 when nothing matches.
     */
    fun getColorIndex(color: Int): Int {
        if (isDefaultTheme && isNightModeTheme() && color == FOLDER_ICON_NIGHT_COLOR.toInt()) {
            return 0
        }
        backgroundData.forEachIndexed { index, data ->
            if (data?.color == color) return index
        }
        return -1
    }

    /**
     * colorIndex must be 0..4. For example, 2 reads slot 2, or loads ThemeItem at
     * CLOSE_FOLDER_COLOR_1.ordinal + 2, which assumes the five folder color items are consecutive
     * in ThemeItem.
     */
    fun getColor(colorIndex: Int): Int {
        return if (isDefaultTheme && isNightModeTheme() && colorIndex == 0) {
            FOLDER_ICON_NIGHT_COLOR.toInt()
        } else {
            val idIndex = colorIndex
            val colorIndex = ThemeItem.CLOSE_FOLDER_COLOR_1.ordinal + colorIndex
            backgroundData[idIndex]?.color ?: getBackgroundColor(idIndex, colorIndex)
        }
    }

    /**
     * Precedence is theme park icon, then the theme's image for image-type folders, then a bitmap
     * tinted with color; the first two ignore color.
     */
    fun getColoredBg(context: Context, color: Int = getColor(0)): Bitmap {
        // 1. Check if theme park icon is available
        if (openThemeDataSource.isThemeParkIcon()) {
            openThemeDataSource.getThemeParkIcon(ThemeItem.THEME_PARK_FOLDER_ICON)?.let {
                return it
            }
        }
        // 2. Use the theme's folder image when the icon type is image
        if (!isDefaultTheme && iconType == FOLDER_ICON_TYPE_IMAGE) {
            openThemeDataSource.loadDrawable(ThemeItem.HOMESCREEN_IC_FOLDER_DEFAULT)?.let {
                val originBitmap = BitmapUtils.drawableToBitmap(it)
                // Scaled to a square of iconSize, which initBackgroundData refreshes.
                return Bitmap.createScaledBitmap(originBitmap, iconSize, iconSize, true)
            }
        }

        // A cached bitmap is reused only when color matches a filled slot; any other color builds
        // a new bitmap on every call.
        return try {
            Trace.beginSection("createColoredBitmap")
            val index = getColorIndex(color)
            if (index != INVALID_VALUE) {
                backgroundData[index]?.bitmap ?: getColoredBitmap(context.resources, color)
            } else {
                getColoredBitmap(context.resources, color)
            }
        } finally {
            // In finally, so the trace section is closed even if bitmap creation throws.
            Trace.endSection()
        }
    }

    fun isNightModeTheme() : Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Recomputes type and shape before refilling, because getColoredBitmap masks with the new
     * folderShape.
     */
    fun initFolderStyle(resources: Resources) {
        iconType = when {
            openThemeDataSource.isThemeParkIcon() -> FOLDER_ICON_TYPE_IMAGE
            isDefaultTheme -> FOLDER_ICON_TYPE_COLOR
            else -> {
                openThemeDataSource.loadInteger(ThemeItem.CLOSE_FOLDER_TYPE)
            }
        }
        folderShape = if (isDefaultTheme) {
            IconShapeId.SHAPE_ROUND_RECT.ordinal
        } else {
            val value = openThemeDataSource.loadInteger(ThemeItem.CLOSE_FOLDER_SHAPE)
            if (value == INVALID_VALUE) {
                IconShapeId.SHAPE_ROUND_RECT.ordinal
            } else {
                value
            }
        }

        info("initFolderStyle iconType: $iconType folderShape: $folderShape")

        val idIndex = 0
        val colorIndex = ThemeItem.CLOSE_FOLDER_COLOR_1.ordinal
        initBackgroundData(resources, idIndex, colorIndex, DEFAULT_COLOR_COUNT)
    }

    /**
     * Fills count slots starting at idIndex, moving the theme color item forward in step. With
     * idIndex 0, slot 3 reads CLOSE_FOLDER_COLOR_1.ordinal + 3. idIndex + count must not exceed 5.
     */
    private fun initBackgroundData(
        resources: Resources,
        idIndex: Int,
        colorIndex: Int,
        count: Int
    ) {
        var colorIndex = colorIndex
        // Refreshed here so later scaling in getColoredBg matches the current display; the tinted
        // bitmaps themselves do not take this size.
        iconSize = IconBaseInfo.calculateRequiredIconSize(context)
        repeat(count) { index ->
            val index = index.plus(idIndex)
            val themeColor = getBackgroundColor(index, colorIndex)
            val iconBitmap = getColoredBitmap(resources, themeColor)
            backgroundData[index] = BackgroundData(themeColor, iconBitmap)
            info("themeColor: $themeColor ${isDefaultTheme}")
            colorIndex++
        }
    }

    /**
     * The default theme uses the resource color for idIndex; other themes use the theme color at
     * colorIndex, falling back to the same resource color when the result is INVALID_COLOR.
     */
    private fun getBackgroundColor(idIndex: Int, colorIndex: Int): Int {
        val themeColor = if (isDefaultTheme) {
            context.resources.getColor(IconColorId.entries[idIndex].id, null)
        } else {
            ThemeItem.entries[colorIndex].let {
                openThemeDataSource.loadColor(it)
            }
        }
        return if (!isDefaultTheme && themeColor == INVALID_COLOR) {
            context.resources.getColor(IconColorId.entries[idIndex].id, null)
        } else themeColor
    }

    private fun getColoredBitmap(resources: Resources, color: Int): Bitmap {
        return BitmapUtils.createColoredBitmap(
            resources,
            IconShapeId.entries[folderShape].id,
            color,
        )
    }
}
