package com.cyrerel.common.di.qualifier

import javax.inject.Qualifier

/**
 * Qualifier annotation for honey's ViewModel map
 *
 */
@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class HoneyViewModelMap
