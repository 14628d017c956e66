/*
 * Groups two internal string constants naming the colorful and monotone generated preview state
 * entries.
 */
package androidx.glance.oneui.common

internal object AppWidgetProviderInfoReflections {
    const val GENERATED_COLORFUL_PREVIEW_STATES = "hidden_semGeneratedColorfulPreviewStates"
    const val GENERATED_MONOTONE_PREVIEW_STATES = "hidden_semGeneratedMonotonePreviewStates"
}
