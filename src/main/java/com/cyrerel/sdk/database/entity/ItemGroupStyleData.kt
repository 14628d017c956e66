/*
 * Holds one named style value for an item group, stored in whichever of the text, integer, real or
 * blob fields applies. equals, hashCode and toString are overridden so the byte array is compared,
 * hashed and printed by content rather than by reference.
 */
package com.cyrerel.sdk.database.entity

import java.util.Arrays

data class ItemGroupStyleData(
        val id: Int,
        val itemGroupId: Int,
        val styleName: String,
        var textData: String?,
        var intData: Int?,
        var realData: Float?,
        var blobData: ByteArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemGroupStyleData) return false

        if (id != other.id) return false
        if (itemGroupId != other.itemGroupId) return false
        if (styleName != other.styleName) return false
        if (textData != other.textData) return false
        if (intData != other.intData) return false
        if (realData != other.realData) return false
        // Generated data-class equality would compare the ByteArray by reference; Arrays.equals
        // matches two nulls, or arrays of equal length and bytes.
        if (!Arrays.equals(blobData, other.blobData)) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 fold, with nulls adding 0. For example, id 1 and itemGroupId 2
     * give 31*1+2 = 33 after two steps. contentHashCode keeps the result consistent with the
     * content-based equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + itemGroupId.hashCode()
        result = 31 * result + styleName.hashCode()
        result = 31 * result + (textData?.hashCode() ?: 0)
        result = 31 * result + (intData?.hashCode() ?: 0)
        result = 31 * result + (realData?.hashCode() ?: 0)
        result = 31 * result + (blobData?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString lists the bytes in brackets, or prints null when the blob is absent.
        return "ItemGroupStyleData(id=$id, itemGroupId=$itemGroupId, styleName=$styleName, textData=$textData, intData=$intData, realData=$realData, blobData=${Arrays.toString(blobData)})"
    }
}
