// Stand-in for the GTS cell library's GtsItemSupplier: a key with the suppliers of its expression
// and its item, run when the GTS client asks for them.
package com.samsung.android.gtscell.data

class GtsItemSupplier(
    val key: String,
    val expressionSupplier: GtsSupplier<GtsExpressionBuilder, GtsExpressionRaw>,
    val itemSupplier: GtsSupplier<GtsItemBuilder, GtsItem>
)
