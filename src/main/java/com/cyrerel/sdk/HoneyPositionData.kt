/*
 * Holds a position, size and four margins twice, one set for portrait and a land-prefixed set for
 * landscape, as a mutable serializable record.
 */
package com.cyrerel.sdk

import kotlinx.serialization.Serializable

/**
 * Every field defaults to 0f, so kotlinx.serialization treats each one as optional and decoding
 * leaves any missing key at zero.
 */
@Serializable
data class HoneyPositionData(
    // portrait position data
    var positionX: Float = 0f,
    var positionY: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
    var marginLeft:Float=0f,
    var marginTop:Float=0f,
    var marginRight:Float=0f,
    var marginBottom:Float=0f,

    // landscape position data
    var landPositionX: Float = 0f,
    var landPositionY: Float = 0f,
    var landWidth: Float = 0f,
    var landHeight: Float = 0f,
    var landMarginLeft:Float=0f,
    var landMarginTop:Float=0f,
    var landMarginRight:Float=0f,
    var landMarginBottom:Float=0f
)
