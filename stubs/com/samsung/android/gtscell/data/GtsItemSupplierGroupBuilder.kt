// Stand-in for the GTS cell library's GtsItemSupplierGroupBuilder.
package com.samsung.android.gtscell.data

class GtsItemSupplierGroupBuilder(private val name: String) {
    private val suppliers = mutableListOf<GtsItemSupplier>()

    fun add(supplier: GtsItemSupplier?) = apply { supplier?.let { suppliers.add(it) } }

    fun build() = GtsItemSupplierGroup(name, suppliers.toList())
}
