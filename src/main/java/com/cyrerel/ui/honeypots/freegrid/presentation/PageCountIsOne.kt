/*
 * Returns true only when the page count is exactly one.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

class PageCountIsOne {
    suspend operator fun invoke(pageCount: Int): Boolean {
        return pageCount == 1
    }
}
