/*
 * Gives access to the SubViewsProgressRepository through one read-only property.
 */
package com.cyrerel.ui.recents.progress

interface SubViewsProgressRepositoryEntryPoint {

    val subViewsProgressRepository: SubViewsProgressRepository
}
