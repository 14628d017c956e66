/*
 * Badge styles: none, a numeric count, or a plain dot.
 */
package com.cyrerel.sdk.source

enum class BadgeType {
    NONE,
    NUMBER,
    DOT
}
