/*
 * Payload-free singleton task-view event; every use refers to the same instance.
 */
package com.cyrerel.sdk.source.entity

object RecentsToggleEvent : TaskViewEvent()
