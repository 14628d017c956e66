/*
 * Stateless gesture event; as an object it has one shared instance.
 */
package com.cyrerel.sdk.source.entity

object InputProxyFinished : GestureEvent()
