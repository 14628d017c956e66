/*
 * Holds two style resource ids, a default one and a dark one.
 */
package com.google.android.material.appbar.model

class ButtonStyle constructor(
    val defStyleRes: Int,
    val defStyleResDark: Int
)
