package com.sec.android.app.launcher.plugins.annotations

/**
 * Marks a plugin interface with the intent action the launcher binds and its interface version.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ProvidesInterface(val action: String, val version: Int)
