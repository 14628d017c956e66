/*
 * Holds the string constants used as Bundle keys and command names in the search exchange. They
 * cover request and response markers, gzip and plain responses, query, variables, data, headers
 * and errors, and promises and subscriptions. They also include the state and cancel command ids
 * and a notify Uri key. @Keep stops shrinking tools from removing or renaming the class.
 */
package com.samsung.android.app.sdk.deepsky.contract.search

import androidx.annotation.Keep

@Keep
class Contract {
    companion object {
        const val REQUEST_SEARCH = "request_search"
        const val RESPONSE_SEARCH = "response_search"

        const val COMMAND_SEARCH = "command_search"
        const val COMMAND = "command"
        const val RESPONSE_GZIP = "response_gzip"
        const val RESPONSE = "response"
        const val VARIABLE = "variable"
        const val QUERY = "query"
        const val MESSAGE = "message"
        const val DATA = "data"
        const val HEADERS = "headers"
        const val ERRORS = "errors"
        const val SUBSCRIPTION = "subscription"
        const val PROMISE_ID = "promiseId"
        const val PROMISE = "promise"
        const val COMMAND_ID_STATE = "state"
        const val COMMAND_ID_CANCEL = "cancel"
        const val NOTIFY_URL = "notifyUri"
    }
}
