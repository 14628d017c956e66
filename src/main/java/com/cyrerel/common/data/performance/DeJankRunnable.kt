/*
 * Bundles a nullable, reassignable runnable with an immediacy flag and optional detail text.
 */
package com.cyrerel.common.data.performance

data class DeJankRunnable(
    var runnable: Runnable?,
    val needImmediate: Boolean,
    val detail: String?
)
