/*
 * Dagger qualifier annotation with binary retention: kept in class files, hidden from reflection.
 */
package com.cyrerel.ui.common.syreVelLayout

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RecentsGridStyle
