/*
 * Preference store for post-position folder data. Folder ids are read and written by folder name
 * and screen type, together with a readiness flag. Preloaded folder ids have their own calls,
 * which take no such flag. The store also holds a container string, OMC paths and an enabled
 * setting.
 */
package com.cyrerel.common.interfaces.postposition

interface PostPositionPref {

    companion object {
        const val PREFERENCES = "com.sec.android.app.launcher.prefs.PostPosition"
        const val REMOVED = 99999
    }

    var container: String
    val OMCPath: String
    val omcPath: String

    /**
     * isReadyId is part of the lookup key here, as it is in writeFolderId and removeFolderId.
     */
    fun getFolderId(folderName: String, isReadyId: Boolean, screenType: Int): Int
    fun getFolderName(id: Int, screenType: Int): String?
    fun getFolderNameById(id: Int, screenType: Int): String?
    fun getFolderIdList(screenType: Int): Map<Int, String>
    fun writeFolderId(folderName: String, id: Int, isReadyId: Boolean, screenType: Int)
    fun removeValue(value: String)
    fun removeFolderId(folderName: String, isReadyId: Boolean, screenType: Int)
    fun removeItemsInfo(ids: ArrayList<Int>)
    fun clearAll()
    fun putOMCPath(omcPath: String)
    fun setEnabled(value: Boolean)
    /**
     * Returns an Int, even though setEnabled takes a Boolean.
     */
    fun isEnabled(): Int

    fun getPreloadedFolderId(folderName: String, screenType: Int): Int
    fun getPreloadedFolderName(id: Int, screenType: Int): String?
    fun writePreloadedFolderId(folderName: String, id: Int, screenType: Int)
    fun removePreloadedFolderId(folderName: String, screenType: Int)
    fun clearRemovedFolderInfo()
}
