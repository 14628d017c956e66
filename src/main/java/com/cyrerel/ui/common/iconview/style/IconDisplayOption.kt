/*
 * Bundles icon sizes, drawable paddings and label text sizes for portrait and landscape; every
 * field but itemSizeList can be reassigned.
 */
package com.cyrerel.ui.common.iconview.style

data class IconDisplayOption(
    val itemSizeList: List<ItemSize> = listOf(
        ItemSize(0.079f, false),//portrait icon size
        ItemSize(0.05f, true)//landscape icon size
    ),
    var iconDrawablePadding: Float = 0.01f,
    var iconDrawablePaddingLand: Float = 0.011f,
    var iconTextSize: Float = 11.8f,
    var iconTextSizeLand: Float = 11.0f
)
