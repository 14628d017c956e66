package com.cyrerel.common.di

import javax.inject.Scope

/**
 * Bindings with this scope get one instance per CyreRelComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CyreRelScoped
