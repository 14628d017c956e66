package com.cyrerel.sdk.source.entity

import android.graphics.Point

/**
 * Each Point is x by y, matching the WxH in the comments. Where two entries exist, index 0 is
 * portrait and index 1 landscape. largeTabletGridList and foldableCoverGridList are the same list
 * objects as mediumTabletGridList and phoneGridList, so editing those lists changes all four.
 */
@Suppress("MemberVisibilityCanBePrivate")
object GridList {
    /*
    Phones
    - Portrait: 4x6
    - Landscape: 5x6
     */
    val phoneGridList : List<Point> = listOf(
        Point(4, 6), // Portrait
        Point(5, 6) // Landscape
    )

    /*
    Small tablets
    - Grid size : 6x8
     */
    val smallTabletGridList : List<Point> = listOf(
        Point(6, 8)
    )

    /*
    Medium tablets
    - Portrait: 6x8
    - Landscape: 6x10
     */
    val mediumTabletGridList : List<Point> = listOf(
        Point(6, 8), // Portrait
        Point(6, 10) // Landscape
    )

    /*
    Large tablets / desktops
    - Same grids as medium tablets
     */
    val largeTabletGridList : List<Point> = mediumTabletGridList

    /*
    Foldables Main display
    - Grid size : 6x6
     */
    val foldableMainGridList: List<Point> = listOf(
        Point(6,6)
    )

    /*
    Foldables Cover display
    - Same grids as phones
     */
    val foldableCoverGridList: List<Point> = phoneGridList

    /*
    Phone folders
    - Grid sizes : 3x4, 4x4
     */
    val phoneFolderGridList: List<Point> = listOf(
        Point(3, 4), // Folder
        Point(4, 4) // Folder
    )

    /*
    Tablet folders
    - Grid size : 5x3
     */
    val tabletFolderGridList: List<Point> = listOf(
        Point(5, 3) // Folder
    )
}
