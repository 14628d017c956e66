/*
 * Gives access to the SuggestedAppsProgressRepository through one read-only property.
 */
package com.cyrerel.ui.recents.progress

interface SuggestedAppsProgressRepositoryEntryPoint {

    val suggestedAppsProgressRepository: SuggestedAppsProgressRepository
}
