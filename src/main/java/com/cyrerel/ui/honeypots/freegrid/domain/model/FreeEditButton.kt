/*
 * Base for general edit buttons; every subclass shares the edit_button layout resource.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import com.cyrerel.ui.honeypots.freegrid.R

sealed class FreeEditButton : BaseEditButton {
    abstract override val drawable : Int
    override val layout: Int = R.layout.edit_button
}
