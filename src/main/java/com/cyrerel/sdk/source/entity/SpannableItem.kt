/*
 * Describes an item's grid span and style; removal animation, outline and common spannable logic
 * all default to enabled.
 */
package com.cyrerel.sdk.source.entity

interface SpannableItem {
    var spanX: Int
    var spanY: Int
    var spannableStyle: SpannableStyle

    fun supportRemoveAnim(): Boolean = true
    fun supportSpannableOutLine(): Boolean = true

    val needCommonSpannableLogic: Boolean
        get() = true
}
