/*
 * Runtime qualifier for injected bindings that, unlike its siblings here, may also annotate
 * properties and types.
 */
package com.cyrerel.common.di.qualifier

import javax.inject.Qualifier

@Qualifier
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchScpm
