/*
 * Both members read only their arguments and the default locale, so callers decide when to use
 * them: check isChinesePinyinSortingOnApps, then sort titles with compareChineseTitle.
 */
package com.cyrerel.ui.common.util

import java.text.Collator
import java.util.Locale

/**
 * Chinese app titles sort by pinyin: the Chinese collation orders Han characters by their
 * pinyin reading.
 */
object LocaleUtils {
    /**
     * Only the language code is compared, so every Chinese region or script of the default locale
     * counts.
     */
    val isChinesePinyinSortingOnApps: Boolean
        get() = Locale.getDefault().language == Locale.CHINESE.language

    /**
     * Leading whitespace is ignored and a null title compares as an empty one. For example, " b"
     * sorts after "a".
     */
    fun compareChineseTitle(aTitle: String?, bTitle: String?): Int =
        Collator.getInstance(Locale.CHINESE).compare(aTitle?.trimStart() ?: "", bTitle?.trimStart() ?: "")
}
