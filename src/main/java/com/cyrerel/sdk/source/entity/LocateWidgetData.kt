/*
 * Carries a nullable component key and nullable text; either may be absent.
 */
package com.cyrerel.sdk.source.entity

data class LocateWidgetData(
    val expandComponent: ComponentKey?,
    val text: String?
)
