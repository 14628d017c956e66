/*
 * Lists two arrange modes, each with the integer stored for it.
 */
package com.cyrerel.sdk.database.field

enum class ArrangeType(val value: Int) {
    NORMAL(1),
    APP_GROUP(2)
}
