/*
 * Describes the Honey to create: a required type, with an optional parent and package name.
 */
package com.cyrerel.sdk

data class HoneyInfo(
    val parentHoney: Honey? = null,
    val packageName : String? = null,
    val type: String,
)
