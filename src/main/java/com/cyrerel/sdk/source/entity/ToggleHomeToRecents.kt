/*
 * A fieldless GestureEvent, so one shared instance serves every occurrence.
 */
package com.cyrerel.sdk.source.entity

object ToggleHomeToRecents : GestureEvent()
