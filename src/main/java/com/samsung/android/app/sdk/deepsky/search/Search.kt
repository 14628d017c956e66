/*
 * Entry point that turns a query string into an executor for running it.
 */
package com.samsung.android.app.sdk.deepsky.search

interface Search {
    fun query(query: String): GraphqlQueryExecutor
}
