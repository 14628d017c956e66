// Stand-in for the GTS cell library's GtsItemResult: the outcome of applying one item.
package com.samsung.android.gtscell.data.result

sealed class GtsItemResult {
    enum class ErrorReason { UNSUPPORTED_ITEM, DEPENDENT_ITEM, UNSUPPORTED_FORM_FACTOR, FATAL }

    data class Pass(val key: String) : GtsItemResult()

    data class Ignore(val key: String, val message: String) : GtsItemResult()

    data class Error(val key: String, val reason: ErrorReason, val message: String) : GtsItemResult()

    object ResetPass : GtsItemResult()
}
