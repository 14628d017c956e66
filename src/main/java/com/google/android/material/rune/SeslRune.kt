/*
 * Groups three compile-time boolean switches, all true, with a runtime-retained RuneType
 * annotation that names them as its allowed values through BooleanDef.
 */
package com.google.android.material.rune

object SeslRune {
    const val WIDGET_BASIC_INTERACTION: Boolean = true
    const val WIDGET_BASIC_INTERACTION_SUGGESTION_APP_BAR: Boolean = true
    const val WIDGET_SHOW_BUTTON_SHAPES: Boolean = true

    /**
     * Since all three constants are true, this array holds true three times.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @BooleanDef([WIDGET_BASIC_INTERACTION, WIDGET_BASIC_INTERACTION_SUGGESTION_APP_BAR, WIDGET_SHOW_BUTTON_SHAPES])
    annotation class RuneType
}
