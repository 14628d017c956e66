package com.cyrerel.sdk.source.entity

/**
 * Every flag defaults to false, so HideOption() turns every option off.
 */
data class HideOption(
    val default: Boolean = false,

    // Option for IconItem
    val iconItem: Boolean = false,

    // Option for SpannableItem
    val spannableItem: Boolean = false
)
