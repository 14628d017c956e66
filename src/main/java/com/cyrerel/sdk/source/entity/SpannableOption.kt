/*
 * Holds three display flags; only capsule-shape support defaults to true.
 */
package com.cyrerel.sdk.source.entity

data class SpannableOption(
    val blockLandscapeLabel: Boolean = false,
    val supportCapsuleShape: Boolean = true,
    val followIconStyle: Boolean = false
)
