/*
 * Turns grid sizes into identifier strings by exact Point comparison, which matches on x and y.
 * getPairGridValue looks up an ordered home/apps pair and getHomeAndAppGridString a single grid.
 * Both return "Empty" for any size not listed.
 */
package com.cyrerel.ui.common

import android.graphics.Point

object GridValueMapper {
    // Maps a home grid / apps grid combination to its identifier string
    fun getPairGridValue(homeGridValue: Point, appGridValue: Point): String {
        // Branches are tried in order and the first exact match wins. The pair is ordered: home
        // (4, 5) with apps (6, 6) gives "29", but home (6, 6) with apps (4, 5) falls through to
        // "Empty".
        return when {
            homeGridValue == Point(4, 5) && appGridValue == Point(4, 5) -> "1"
            homeGridValue == Point(4, 5) && appGridValue == Point(4, 6) -> "2"
            homeGridValue == Point(4, 5) && appGridValue == Point(5, 5) -> "3"
            homeGridValue == Point(4, 5) && appGridValue == Point(5, 6) -> "4"
            homeGridValue == Point(4, 6) && appGridValue == Point(4, 5) -> "5"
            homeGridValue == Point(4, 6) && appGridValue == Point(4, 6) -> "6"
            homeGridValue == Point(4, 6) && appGridValue == Point(5, 5) -> "7"
            homeGridValue == Point(4, 6) && appGridValue == Point(5, 6) -> "8"
            homeGridValue == Point(5, 5) && appGridValue == Point(4, 5) -> "9"
            homeGridValue == Point(5, 5) && appGridValue == Point(4, 6) -> "10"
            homeGridValue == Point(5, 5) && appGridValue == Point(5, 5) -> "11"
            homeGridValue == Point(5, 5) && appGridValue == Point(5, 6) -> "12"
            homeGridValue == Point(5, 6) && appGridValue == Point(4, 5) -> "13"
            homeGridValue == Point(5, 6) && appGridValue == Point(4, 6) -> "14"
            homeGridValue == Point(5, 6) && appGridValue == Point(5, 5) -> "15"
            homeGridValue == Point(5, 6) && appGridValue == Point(5, 6) -> "16"
            // Home (4, 4) is listed only with apps (4, 5), (5, 5) and (6, 6); any other apps grid
            // paired with it gives "Empty".
            homeGridValue == Point(4, 4) && appGridValue == Point(4, 5) -> "17"
            homeGridValue == Point(4, 4) && appGridValue == Point(5, 5) -> "18"

            homeGridValue == Point(4, 5) && appGridValue == Point(6, 6) -> "29"
            homeGridValue == Point(4, 6) && appGridValue == Point(6, 6) -> "30"
            homeGridValue == Point(5, 5) && appGridValue == Point(6, 6) -> "31"
            homeGridValue == Point(5, 6) && appGridValue == Point(6, 6) -> "32"
            homeGridValue == Point(4, 4) && appGridValue == Point(6, 6) -> "33"

            // Home (6, 5) is the only home grid listed with apps (4, 4), which yields "39".
            homeGridValue == Point(6, 5) && appGridValue == Point(4, 5) -> "34"
            homeGridValue == Point(6, 5) && appGridValue == Point(4, 6) -> "35"
            homeGridValue == Point(6, 5) && appGridValue == Point(5, 5) -> "36"
            homeGridValue == Point(6, 5) && appGridValue == Point(5, 6) -> "37"
            homeGridValue == Point(6, 5) && appGridValue == Point(6, 6) -> "38"
            homeGridValue == Point(6, 5) && appGridValue == Point(4, 4) -> "39"

            homeGridValue == Point(5, 6) && appGridValue == Point(6, 6) -> "40"

            else -> "Empty"
        }
    }

    fun getHomeAndAppGridString(cell: Point): String {
        // when compares cell with each Point through equals, so a Point with the same x and y
        // matches even if it is a different object; (8, 5) gives "8" and (6, 6) gives "Empty".
        return when (cell) {
            Point(4, 5) -> "1"
            Point(4, 6) -> "2"
            Point(5, 5) -> "3"
            Point(5, 6) -> "4"
            Point(4, 4) -> "5"
            Point(6, 5) -> "6"
            Point(3, 5) -> "7"
            Point(8, 5) -> "8"
            Point(10, 5) -> "9"

            else -> "Empty"
        }
    }
}
