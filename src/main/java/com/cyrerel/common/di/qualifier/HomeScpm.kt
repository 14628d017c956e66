/*
 * Qualifier that tells apart injected bindings of one type; kept at runtime.
 */
package com.cyrerel.common.di.qualifier

import javax.inject.Qualifier

@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class HomeScpm
