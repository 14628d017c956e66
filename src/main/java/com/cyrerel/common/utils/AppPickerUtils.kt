/*
 * Holds folder and app picker state in one process-wide object, with private setters so every
 * change goes through these methods. setFolderState replaces all four folder fields together, and
 * omitted arguments reset to their defaults.
 */
package com.cyrerel.common.utils

import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.source.entity.FolderItem

object AppPickerUtils {
    var isFolderOpened: Boolean = false
        private set
    var folderId: Int = 0
        private set
    var folderItem: FolderItem? = null
        private set
    var isHomeFolder: Boolean = false
        private set
    var isAppsPickerOpened: Boolean = false
        private set
    private var appPickerHoney: Honey? = null

    fun setFolderState(
        isFolderOpened: Boolean,
        folderId: Int = 0,
        folderItem: FolderItem? = null,
        isHomeFolder: Boolean = false
    ) {
        this.isFolderOpened = isFolderOpened
        this.folderId = folderId
        this.folderItem = folderItem
        this.isHomeFolder = isHomeFolder
    }

    fun setPickerHoney(honey: Honey?) {
        appPickerHoney = honey
    }

    /**
     * This also drops the picker Honey but leaves isAppsPickerOpened, which only
     * setAppsPickerActivity changes.
     */
    fun clearFolderState() {
        isFolderOpened = false
        folderId = 0
        folderItem = null
        isHomeFolder = false
        appPickerHoney = null
    }

    fun setAppsPickerActivity(isAppPicker: Boolean) {
        isAppsPickerOpened = isAppPicker
    }

    fun getAppPickerHoney() = appPickerHoney
}
