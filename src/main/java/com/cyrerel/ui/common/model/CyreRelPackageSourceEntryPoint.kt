package com.cyrerel.ui.common.model

import com.cyrerel.sdk.source.CyreRelPackageSource

/**
 * Accessor for a CyreRelPackageSource; implementations pick the returned instance.
 */
interface CyreRelPackageSourceEntryPoint {
    val cyreRelPackageSource: CyreRelPackageSource
}
