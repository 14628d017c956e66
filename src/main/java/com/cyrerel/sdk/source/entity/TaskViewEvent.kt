/*
 * Sealed root for task view events, so a when over its subclasses can be exhaustive.
 */
package com.cyrerel.sdk.source.entity

sealed class TaskViewEvent
