package com.cyrerel.ui.common.iconview

/**
 * Finds a search keyword in an icon label for highlighting.
 */
object LanguagePatternUtils {
    /**
     * Offset of the first occurrence of [word] in [text], or -1 when it does not occur. Both are
     * compared as given; the caller lowercases them when that keeps offsets aligned.
     */
    fun getMatchedStringOffset(text: String, word: String): Int = text.indexOf(word)
}
