/*
 * Declares read-only work-profile, tab and admin-message strings, a Knox support flag, and a
 * loadString method that takes no arguments and returns nothing.
 */
package com.cyrerel.sdk.cache

interface WorkProfileStringCache {

    fun loadString()

    val supportKnox: Boolean

    /**
     * Every string is nullable, so callers must handle an absent value.
     */
    val workFolderName: String?
    val workProfileEdu: String?
    val workProfileEduAccept: String?
    val workProfileFolderEdu: String?
    val workProfileEnableButton: String?
    val workProfilePauseButton: String?
    val workProfilePausedTitle: String?
    val workProfilePausedDescription: String?
    val widgetsWorkTab: String?
    val widgetsPersonalTab: String?
    val allAppsWorkTab: String?
    val allAppsPersonalTab: String?
    val allAppsWorkTabAccessibility: String?
    val allAppsPersonalTabAccessibility: String?
    val disabledByAdminMessage: String?

}
