/*
 * Gives access to a MultiSelectModel through a single getter.
 */
package com.cyrerel.sdk

interface MultiSelectModelSupplier {
    fun getMultiSelectModel(): MultiSelectModel
}
