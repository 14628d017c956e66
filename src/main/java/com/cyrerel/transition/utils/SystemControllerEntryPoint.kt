/*
 * Hilt entry point exposing the HoneySystemController from the generated component.
 */
package com.cyrerel.transition.utils

import com.cyrerel.sdk.HoneySystemController

interface SystemControllerEntryPoint {
    val honeySystemController: HoneySystemController
}
