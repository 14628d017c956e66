/*
 * Holds one or more action strings and rejects an empty list at construction; toString shows the
 * identity hash and the actions.
 */
package com.cyrerel.common.data

class BroadcastToken(vararg val actions: String) {
    init {
        require(actions.isNotEmpty()) {
            "Must provide at least one action"
        }
    }

    override fun toString(): String {
        return String.format("BroadcastToken@%s(%s)", Integer.toHexString(hashCode()), actions.contentToString())
    }
}
