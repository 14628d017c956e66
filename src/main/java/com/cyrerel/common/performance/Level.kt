/*
 * Pairs each level with the lowercase string kept in type.
 */
package com.cyrerel.common.performance

enum class Level(val type: String) {
    LOG("log"),
    EXCEPTION("exception")
}
