/*
 * Gives access to the CloseAllProgressRepository through a single read-only property.
 */
package com.cyrerel.ui.recents.progress

interface CloseAllProgressRepositoryEntryPoint {

    val closeAllProgressRepository: CloseAllProgressRepository
}
