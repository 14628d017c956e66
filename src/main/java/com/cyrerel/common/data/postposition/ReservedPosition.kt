/*
 * Holds a mutable page rank and rank pair, both starting at 0.
 */
package com.cyrerel.common.data.postposition

data class ReservedPosition(
    var pageRank: Int = 0,
    var rank: Int = 0
)
