/*
 * Selects whether a widget background is drawn blurred or not at all.
 */
package com.cyrerel.ui.common.blurbackground

enum class BackgroundStyle {
    BLUR,
    NONE,
}
