/*
 * Holds a Deep Sky suggestion capability and its optional extras Bundle; the constructor values
 * are private, read back through capability and extras, and default to UNKNOWN and null.
 */
package com.samsung.android.app.sdk.deepsky.suggestion

import android.os.Bundle

/**
 * Representation of compatible Capability supported by Deep Sky.
 *
 * @param capabilityParam suggestion request capability [CapabilityEnum]
 * @param extrasParam additional data related to the suggestion capability
 */
data class Capability(private val capabilityParam: CapabilityEnum = CapabilityEnum.UNKNOWN, private val extrasParam: Bundle? = null)
{
    val capability: CapabilityEnum get() = capabilityParam
    val extras: Bundle? get() = this.extrasParam
}
