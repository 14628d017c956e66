/*
 * Wraps one mutable, nullable index string; data-class equality compares only it.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

data class CellLayoutItem (

    var index : String?
)
