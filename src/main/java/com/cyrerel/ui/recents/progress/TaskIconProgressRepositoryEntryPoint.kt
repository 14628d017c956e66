/*
 * Exposes the task icon progress repository through one read-only property.
 */
package com.cyrerel.ui.recents.progress

interface TaskIconProgressRepositoryEntryPoint {
    val taskIconProgressRepository: TaskIconProgressRepository
}
