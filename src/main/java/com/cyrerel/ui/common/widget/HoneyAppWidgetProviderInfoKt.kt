/*
 * Default span of one cell for each span field before initSpans runs.
 */
@file:JvmName("HoneyAppWidgetProviderInfoKt")

package com.cyrerel.ui.common.widget

const val DEFAULT_VALUE = 1
