package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.view.View
import com.cyrerel.common.Rune

// China model does not show the title.
object MinusOneEditContentTitleContainerVisibility : () -> Int {

    /**
     * GONE, not INVISIBLE, so the hidden title also takes no layout space.
     */
    override fun invoke(): Int {
        return if (Rune.SUPPORT_CHINA_MODEL) View.GONE else View.VISIBLE
    }
}
