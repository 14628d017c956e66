/*
 * Implementers expose one read-only text label through a11yLabel.
 */
package com.cyrerel.sdk.source.entity

interface A11yMovableItem {
    val a11yLabel: String
}
