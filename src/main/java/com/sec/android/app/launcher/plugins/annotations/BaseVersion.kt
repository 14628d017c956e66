package com.sec.android.app.launcher.plugins.annotations

/**
 * Shows the version of the plugin interface when a new method is added.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class BaseVersion(val version: Int)
