package com.cyrerel.sdk.annotations

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * EnabledSince
 *
 * Use this annotation on a method that needs additional SDK version control.
 *
 * @property targetSdkVersion SDK version the annotated member is tied to
 */
@Qualifier
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
)
/**
 * Runtime retention keeps the version readable by reflection. As a Qualifier it also separates
 * injection bindings by version.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EnabledSince(val targetSdkVersion: Int)
