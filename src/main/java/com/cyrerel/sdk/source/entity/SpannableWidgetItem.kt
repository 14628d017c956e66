package com.cyrerel.sdk.source.entity

/**
 * A SpannableItem subtype that adds no members and keeps all of its defaults.
 */
interface SpannableWidgetItem : SpannableItem {
}
