/*
 * Holds one named style value for a single item, in the same text, integer, real or blob layout as
 * the group variant but keyed by itemId. The three overrides work together so the byte array
 * counts by content in comparison, hashing and printing.
 */
package com.cyrerel.sdk.database.entity

import java.util.Arrays

data class ItemStyleData(
        val id: Int,
        val itemId: Int,
        val styleName: String,
        var textData: String?,
        var intData: Int?,
        var realData: Float?,
        var blobData: ByteArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemStyleData) return false

        if (id != other.id) return false
        if (itemId != other.itemId) return false
        if (styleName != other.styleName) return false
        if (textData != other.textData) return false
        if (intData != other.intData) return false
        if (realData != other.realData) return false
        // Plain data-class equality would check the blob by reference; Arrays.equals treats two
        // nulls, or equal-length arrays with equal bytes, as equal.
        if (!Arrays.equals(blobData, other.blobData)) return false

        return true
    }

    /**
     * Null fields contribute 0 at their step. For example, id 3 and itemId 5 give 31*3+5 = 98
     * before styleName is folded in.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + styleName.hashCode()
        result = 31 * result + (textData?.hashCode() ?: 0)
        result = 31 * result + (intData?.hashCode() ?: 0)
        result = 31 * result + (realData?.hashCode() ?: 0)
        result = 31 * result + (blobData?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the bytes as a bracketed list rather than an array reference.
        return "ItemStyleData(id=$id, itemId=$itemId, styleName=$styleName, textData=$textData, intData=$intData, realData=$realData, blobData=${Arrays.toString(blobData)})"
    }
}
