/*
 * Enumerates the two standard inset modes, DEFAULT and NO_NAVI.
 */
package com.cyrerel.common.recents.insetsmanager

enum class StandardInsetsType {
    DEFAULT,
    NO_NAVI
}
