package com.samsung.android.app.sdk.deepsky.search

/**
 * Holds a query's raw result string and its parsed error list.
 */
data class Response(
    val data: String? = null,
    val errors: List<Error>? = null,
)
