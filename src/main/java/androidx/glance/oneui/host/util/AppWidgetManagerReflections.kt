/*
 * Holds a constant method-name string for reflective calls on AppWidgetManager.
 */
package androidx.glance.oneui.host.util

/**
 * [AppWidgetManager] reflection functions/fields.
 */
object AppWidgetManagerReflections {
    const val GET_INSTALLED_PROVIDERS_METHOD = "getInstalledProviders"
}
