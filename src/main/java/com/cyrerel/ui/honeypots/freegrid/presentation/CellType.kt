/*
 * Tags each cell kind with an integer type from 0 to 2.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

enum class CellType(val type: Int) {
    CELL_LAYOUT(0),

    PLUS_PAGE(1),

    MINUS_ONE_EDIT_PAGE(2);
}
