/*
 * Runtime-retained injection qualifier that tags functions, parameters or classes with an integer
 * SDK version.
 */
package com.cyrerel.sdk.annotations

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ProvidesSDK(val version: Int)
