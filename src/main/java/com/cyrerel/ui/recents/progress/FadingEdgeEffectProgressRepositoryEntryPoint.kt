/*
 * Gives access to the FadingEdgeEffectProgressRepository through one read-only property.
 */
package com.cyrerel.ui.recents.progress

interface FadingEdgeEffectProgressRepositoryEntryPoint {
    val fadingEdgeEffectProgressRepository: FadingEdgeEffectProgressRepository
}
