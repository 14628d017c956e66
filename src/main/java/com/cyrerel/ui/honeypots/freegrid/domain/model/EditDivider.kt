/*
 * Base for divider entries; every subclass shares the edit_tool_divider layout resource.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import com.cyrerel.ui.honeypots.freegrid.R

sealed class EditDivider : BaseEditButton {
    abstract override val drawable : Int
    override val layout: Int = R.layout.edit_tool_divider
}
