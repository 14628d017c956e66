/*
 * Scope annotation, kept at runtime; marked bindings get one instance per annotated component.
 */
package com.cyrerel.common.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class HoneyScoped
