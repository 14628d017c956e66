package com.cyrerel.sdk.source.entity

/**
 * Sealed base for gesture events; subclasses share its package and module.
 */
sealed class GestureEvent
