/*
 * Empty sealed base, so its subclasses form a closed set known at compile time.
 */
package com.cyrerel.sdk.source.entity

sealed class RecentsTransitionData {
}
