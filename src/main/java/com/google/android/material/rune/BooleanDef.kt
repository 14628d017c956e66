/*
 * Defines a runtime-retained annotation listing allowed boolean values, empty by default.
 */
package com.google.android.material.rune

@Retention(AnnotationRetention.RUNTIME)
annotation class BooleanDef(val value: BooleanArray = [])
