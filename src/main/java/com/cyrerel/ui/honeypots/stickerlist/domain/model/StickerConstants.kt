/*
 * Pairs each sticker tab with a title string resource, the names of its selected and unselected
 * tab drawables, and a list of thumbnail drawables. Only the masking tape, divider and frame tabs
 * come with thumbnails.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import com.cyrerel.ui.honeypots.stickerlist.R

/**
 * The preloaded sticker tabs and their thumbnails. A category's title (read in Locale.US) is its
 * tab's category name, which the list looks up as "RECENT" and "TEXT".
 */
object StickerConstants {
    /**
     * Each list holds two drawable ids. Category takes them as List<Any>, which accepts these Int
     * lists because Kotlin's List is covariant.
     */
    val maskingTapeThumbRes = listOf(R.drawable.sticker_masking_tape_01, R.drawable.sticker_masking_tape_02)
    val dividerThumbRes = listOf(R.drawable.sticker_divider_01, R.drawable.sticker_divider_02)
    val frameThumbRes = listOf(R.drawable.sticker_frame_01, R.drawable.sticker_frame_02)

    /** resOn/resOff are drawable names in the plug-in package; thumbRes the tab's stickers. */
    enum class Category(val resTitle: Int, val resOn: String, val resOff: String, val thumbRes: List<Any>) {
        // RECENT and TEXT have no preloaded thumbnails, so iterating their thumbRes yields
        // nothing.
        RECENT(R.string.sticker_category_recent, "sticker_tab_recent_on", "sticker_tab_recent_off", emptyList()),
        TEXT(R.string.sticker_category_text, "sticker_tab_text_on", "sticker_tab_text_off", emptyList()),
        MASKING_TAPE(R.string.sticker_category_masking_tape, "sticker_tab_masking_tape_on", "sticker_tab_masking_tape_off", maskingTapeThumbRes),
        DIVIDER(R.string.sticker_category_divider, "sticker_tab_divider_on", "sticker_tab_divider_off", dividerThumbRes),
        FRAME(R.string.sticker_category_frame, "sticker_tab_frame_on", "sticker_tab_frame_off", frameThumbRes),
    }
}
