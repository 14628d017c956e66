/*
 * Holds the size, margin insets and gravity used to place the suggested apps container.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.graphics.Insets
import android.util.Size

data class ContainerLayout(
    val size: Size,
    val insets: Insets,
    val gravity: Int,
)
