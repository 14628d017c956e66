/*
 * Lets implementers open a folder; the default body does nothing.
 */
package com.cyrerel.common.interfaces.folder

interface FolderOpenable {
    fun openFolder(withSuggestion: Boolean = false, isCreated: Boolean = false) {}
}
