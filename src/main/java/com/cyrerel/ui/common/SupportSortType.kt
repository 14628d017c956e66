package com.cyrerel.ui.common

/**
 * Unlike the member-less support interfaces, implementers must also supply supportMultiSortType.
 */
interface SupportSortType {
    /** Whether more than one sort type is supported */
    val supportMultiSortType: Boolean
}
