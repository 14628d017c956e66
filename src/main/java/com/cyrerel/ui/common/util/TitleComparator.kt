package com.cyrerel.ui.common.util

import java.text.Collator

/**
 * Compares titles with the default collator, ordering titles that start with a letter/digit
 * after those that don't. Uses Chinese title comparison when pinyin sorting is on.
 */
object TitleComparator : Comparator<String?> {
    private val collator: Collator
        get() = Collator.getInstance()

    override fun compare(aTitle: String?, bTitle: String?): Int {
        if (LocaleUtils.isChinesePinyinSortingOnApps) {
            return LocaleUtils.compareChineseTitle(aTitle, bTitle)
        }

        // Null becomes empty and leading whitespace is ignored. Blank titles count as not starting
        // with a letter or digit.
        val a = aTitle?.trimStart() ?: ""
        val b = bTitle?.trimStart() ?: ""
        val aStartsWithLetterOrDigit = if (a.isBlank()) false else Character.isLetterOrDigit(a.codePointAt(0))
        val bStartsWithLetterOrDigit = if (b.isBlank()) false else Character.isLetterOrDigit(b.codePointAt(0))

        // Only titles in the same group are collated. For example, "#tag" sorts before "Apple".
        return if (aStartsWithLetterOrDigit == bStartsWithLetterOrDigit) {
            collator.compare(a, b)
        } else if (aStartsWithLetterOrDigit) {
            1
        } else {
            -1
        }
    }
}
