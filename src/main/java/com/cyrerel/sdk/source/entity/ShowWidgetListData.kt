/*
 * Carries an optional Honey, null by default, with a required WidgetListOption.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.Honey

data class ShowWidgetListData(
    val honey: Honey? = null,
    val option: WidgetListOption
)
