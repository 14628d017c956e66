/*
 * Bundles a view with its x/y, destination cell, page, span and a bounce flag.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.view.View

data class ItemPosition(
    val view: View,
    val x: Int,
    val y: Int,
    val destCellX: Int,
    val destCellY: Int,
    val pageId: Int,
    val spanX: Int,
    val spanY: Int,
    val bounce: Boolean,
)
