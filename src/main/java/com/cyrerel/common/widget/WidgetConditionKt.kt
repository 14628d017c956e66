/*
 * Labels are supported only when isStandardized or isGoogleQsb is set.
 */
@file:JvmName("WidgetConditionKt")

package com.cyrerel.common.widget

fun WidgetCondition.supportLabel() = isStandardized || isGoogleQsb
