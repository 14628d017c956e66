/*
 * Converts the global font_size setting level into a font scale factor, with a lower level cap
 * when scaling for zoom.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.provider.Settings
import android.util.SparseArray

object FontScaleMapper {
    private val fontScaleMapper: SparseArray<Float> = SparseArray()

    /**
     * Levels 0 to 5 map to 0.8f through 1.3f in steps of 0.1f.
     */
    init {
        fontScaleMapper.put(0, 0.8f)
        fontScaleMapper.put(1, 0.9f)
        fontScaleMapper.put(2, 1.0f)
        fontScaleMapper.put(3, 1.1f)
        fontScaleMapper.put(4, 1.2f)
        fontScaleMapper.put(5, 1.3f)
    }

    private const val FONT_MAX_LEVEL = 5
    private const val ZOOM_FONT_MAX_LEVEL = 3

    fun getScaleValue(context: Context): Float {
        return getScaleValue(context, FONT_MAX_LEVEL)
    }

    fun getScaleValue(context: Context, maxLevel: Int):  Float {
        // A missing setting defaults to level 2, which maps to 1.0f.
        val level: Int = Settings.Global.getInt(context.contentResolver, "font_size", 2)

        return if (level < 0) {
            0.8f
        } else {
            // Levels above maxLevel are clamped, so level 5 under the zoom cap of 3 gives 1.1f; a
            // key with no mapping, possible only when maxLevel is above 5, falls back to 0.8f.
            fontScaleMapper.get(level.coerceAtMost(maxLevel), 0.8f)
        }
    }

    fun getScaleValueForZoom(context: Context): Float {
        return getScaleValue(context, ZOOM_FONT_MAX_LEVEL)
    }
}
