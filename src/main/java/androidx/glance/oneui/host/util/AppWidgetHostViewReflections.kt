/*
 * Holds constant method-name strings for two reflective calls on AppWidgetHostView.
 */
package androidx.glance.oneui.host.util

/**
 * [AppWidgetHostView] reflection functions/fields.
 */
object AppWidgetHostViewReflections {
    const val SET_OPTIONS_METHOD = "hidden_semSetOptions"
    const val SET_ON_CONTENT_APPLIED_LISTENER_METHOD = "hidden_semSetOnContentAppliedListener"
}
