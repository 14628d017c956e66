package com.sec.android.app.launcher.plugins.annotations

import kotlin.reflect.KClass

/**
 * Marks a plugin implementation with the interface and the version it was built against.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class Requires(val target: KClass<*>, val version: Int)
