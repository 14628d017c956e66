package com.cyrerel.ui.common.quickoption

import com.cyrerel.sdk.HoneySystemController

/**
 * Entry point into the CyreRel component for its system controller.
 */
interface WidgetEntryPoint {
    val honeySystemController: HoneySystemController
}
