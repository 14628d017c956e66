/*
 * Enumerates how a GTS item's value is expressed, from no expression to progress.
 */
package com.samsung.android.gtscell.data

enum class GtsExpressionType {
    TYPE_NONE,
    TYPE_BOOLEAN,
    TYPE_COLOR,
    TYPE_MIME,
    TYPE_MIME_ICON,
    TYPE_ICON,
    TYPE_ICON_URI,
    TYPE_URL,
    TYPE_LEVEL,
    TYPE_PROGRESS
}
