/*
 * Dagger qualifier with binary retention: stored in class files, invisible to reflection.
 */
package com.cyrerel.ui.common.syreVelLayout

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RecentsStackStyle
