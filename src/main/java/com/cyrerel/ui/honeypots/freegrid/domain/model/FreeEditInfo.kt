/*
 * Holds an item id with optional page, cell position, span, scale, rotation and elevation values;
 * each one is null unless a caller supplies it.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

data class FreeEditInfo(
    val id: Int,
    val pageId: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val spanX: Int? = null,
    val spanY: Int? = null,
    val scale: Float? = null,
    val rotation: Float? = null,
    val elevation: Int? = null
)
