/*
 * Content categories for GTS item data, including an UNKNOWN member.
 */
package com.samsung.android.gtscell.data

enum class GtsMimeType {
    ZIP,
    JSON,
    XML,
    TEXT,
    VIDEO,
    AUDIO,
    BIN,
    UNKNOWN
}
