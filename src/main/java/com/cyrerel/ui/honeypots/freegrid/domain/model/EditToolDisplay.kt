/*
 * Maps the common and alignment tool panels to left and right focus directions.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.view.View

enum class EditToolDisplay(val direction: Int) {
    COMMON_EDIT_TOOL(View.FOCUS_LEFT),
    ALIGNMENT_TOOL(View.FOCUS_RIGHT)
}
