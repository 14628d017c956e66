package com.cyrerel.common.data

/**
 * Three compile-time string constants that can be used in annotations and when branches.
 */
object WorkTabTag {
    const val WORKSPACE_TAB_TAG = "Work"
    const val PERSONAL_TAB_TAG = "Personal"
    const val MONETIZE_TAB_TAG = "Monetize"
}
