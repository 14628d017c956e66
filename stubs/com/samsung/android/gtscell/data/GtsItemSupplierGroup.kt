// Stand-in for the GTS cell library's GtsItemSupplierGroup: a named list of item suppliers.
package com.samsung.android.gtscell.data

class GtsItemSupplierGroup(val name: String, val suppliers: List<GtsItemSupplier>)
