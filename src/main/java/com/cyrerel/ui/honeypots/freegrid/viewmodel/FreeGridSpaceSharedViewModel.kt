/*
 * A ViewModel holding one mutable boolean flag, plus a fixed TAG string required by LogTag.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import androidx.lifecycle.ViewModel
import com.cyrerel.common.log.LogTag
import javax.inject.Inject

class FreeGridSpaceSharedViewModel @Inject constructor(
) : ViewModel(), LogTag {

    override val TAG: String = "FreeGridSpaceSharedViewModel"

    /**
     * Starts false each time a new instance is created; any holder of the ViewModel may set it.
     */
    var hasPreviewBoundsReflected = false
}
