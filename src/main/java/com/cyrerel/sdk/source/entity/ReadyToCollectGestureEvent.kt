/*
 * A singleton GestureEvent with no data, marking readiness to collect gestures.
 */
package com.cyrerel.sdk.source.entity

object ReadyToCollectGestureEvent : GestureEvent()
