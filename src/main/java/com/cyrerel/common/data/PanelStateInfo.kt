/*
 * Pairs a panel state with its honey type, an optional anchor view and extra payload.
 */
package com.cyrerel.common.data

import android.view.View
import com.cyrerel.sdk.HoneyType

data class PanelStateInfo(
    val honeyType: HoneyType,
    var anchorView: View? = null,
    val state: PanelState,
    val extra: Any? = null,
)
