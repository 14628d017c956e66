/*
 * Dagger qualifier under which SlimStyleModule binds SlimStyle as LayoutStyle; binary retention.
 */
package com.cyrerel.ui.common.syreVelLayout

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RecentsSlimStyle
