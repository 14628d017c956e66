/*
 * Every edit-tool entry exposes a drawable id and a layout resource.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import androidx.annotation.LayoutRes

sealed interface BaseEditButton {
    val drawable : Int
    @get:LayoutRes
    val layout: Int
}
