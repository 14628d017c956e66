/*
 * Dagger map key that lets a multibound map be keyed by HoneyType values.
 */
package com.cyrerel.common.di.qualifier

import com.cyrerel.sdk.HoneyType
import dagger.MapKey

@MapKey
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class HoneyTypeKey(val value: HoneyType)
