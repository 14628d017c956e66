package com.cyrerel.ui.common

import com.cyrerel.sdk.source.entity.AncestorType

/**
 * Helps to identify an item and the source it is coming from.
 */
interface ItemAncestor {
    val ancestorType: AncestorType get() = AncestorType.NONE
}
