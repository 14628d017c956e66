/*
 * Base for alignment-tool buttons; every subclass shares the alignment_button layout resource.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import com.cyrerel.ui.honeypots.freegrid.R

sealed class AlignmentButton : BaseEditButton {
    abstract override val drawable : Int
    override val layout: Int = R.layout.alignment_button
}
