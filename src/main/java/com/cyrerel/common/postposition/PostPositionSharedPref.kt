package com.cyrerel.common.postposition

import android.content.Context
import android.content.SharedPreferences
import com.cyrerel.common.interfaces.postposition.PostPositionPref
import com.cyrerel.common.interfaces.postposition.PostPositionPref.Companion.PREFERENCES
import com.cyrerel.common.interfaces.postposition.PostPositionPref.Companion.REMOVED
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

/**
 * Where the post-positioner keeps the folders it created for preloaded and operator apps, so
 * later apps join the same folder and a folder the user removed (id REMOVED) is not made again.
 * Entries are kept per container (workspace or apps screen) and screen type as
 * "<container>-<screenType>-<kind>-<folderName>" = folder id, where kind tells a folder id that
 * is ready (written before the folder exists), a created one and a preloaded one apart. The OMC
 * path the entries were made for and the enabled state are kept beside them.
 * The post-position state in shared preferences: the OMC path the items were placed for, and
 * folder ids by folder name. A folder key is "<container>-<name>-<kind>-<screenType>", with the
 * kind "Ready" for a folder still waiting for its items, "Folder" for a placed one and
 * "Preloaded" for one of the default layout.
 */
class PostPositionSharedPref(context: Context) : PostPositionPref, LogTag {
    override val TAG = "PostPositionSharedPref"

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override var container: String = ""

    override val OMCPath: String
        get() = prefs.getString(PREFS_OMC_PATH, "") ?: ""

    override val omcPath: String
        get() = OMCPath

    private fun key(kind: String, folderName: String, screenType: Int) = "$container$SPLIT$screenType$SPLIT$kind$SPLIT$folderName"

    private fun kindOf(isReadyId: Boolean) = if (isReadyId) KIND_READY else KIND_FOLDER

    private fun entries(kind: String, screenType: Int): Map<String, Int> {
        val prefix = "$container$SPLIT$screenType$SPLIT$kind$SPLIT"
        return prefs.all.filterKeys { it.startsWith(prefix) }
            .mapNotNull { (key, value) -> (value as? Int)?.let { key.removePrefix(prefix) to it } }
            .toMap()
    }

    override fun getFolderId(folderName: String, isReadyId: Boolean, screenType: Int): Int =
        prefs.getInt(key(kindOf(isReadyId), folderName, screenType), INVALID_ID)

    override fun getFolderName(id: Int, screenType: Int): String? =
        entries(KIND_READY, screenType).entries.firstOrNull { it.value == id }?.key

    override fun getFolderNameById(id: Int, screenType: Int): String? =
        entries(KIND_FOLDER, screenType).entries.firstOrNull { it.value == id }?.key

    override fun getFolderIdList(screenType: Int): Map<Int, String> =
        entries(KIND_FOLDER, screenType).entries.associate { it.value to it.key }

    override fun writeFolderId(folderName: String, id: Int, isReadyId: Boolean, screenType: Int) {
        info("writeFolderId> $container $folderName: $id ready=$isReadyId screen=$screenType")
        prefs.edit().putInt(key(kindOf(isReadyId), folderName, screenType), id).apply()
    override val omcPath: String
        get() = OMCPath

    private fun folderKey(folderName: String, kind: String, screenType: Int) =
        "$container$SPLIT$folderName$SPLIT$kind$SPLIT$screenType"

    private fun kind(isReadyId: Boolean) = if (isReadyId) KIND_READY else KIND_FOLDER

    /** Folder name to id, for the folders of this kind on this screen type. */
    private fun folders(kind: String, screenType: Int): Map<String, Int> {
        val prefix = "$container$SPLIT"
        val suffix = "$SPLIT$kind$SPLIT$screenType"
        return prefs.all.filter { (key, value) -> value is Int && key.startsWith(prefix) && key.endsWith(suffix) }
            .entries.associate { (key, value) -> key.removePrefix(prefix).removeSuffix(suffix) to value as Int }
    }

    private fun nameOf(id: Int, kind: String, screenType: Int): String? =
        folders(kind, screenType).entries.firstOrNull { it.value == id }?.key

    override fun getFolderId(folderName: String, isReadyId: Boolean, screenType: Int): Int =
        prefs.getInt(folderKey(folderName, kind(isReadyId), screenType), -1)

    override fun getFolderName(id: Int, screenType: Int): String? = nameOf(id, KIND_FOLDER, screenType)

    override fun getFolderNameById(id: Int, screenType: Int): String? = nameOf(id, KIND_READY, screenType)

    override fun getFolderIdList(screenType: Int): Map<Int, String> =
        folders(KIND_FOLDER, screenType).entries.associate { (name, id) -> id to name }

    override fun writeFolderId(folderName: String, id: Int, isReadyId: Boolean, screenType: Int) {
        info("writeFolderId $folderName, $id, ready: $isReadyId, screen: $screenType")
        prefs.edit().putInt(folderKey(folderName, kind(isReadyId), screenType), id).apply()
    }

    override fun removeValue(value: String) {
        prefs.edit().remove(value).apply()
    }

    override fun removeFolderId(folderName: String, isReadyId: Boolean, screenType: Int) {
        prefs.edit().remove(key(kindOf(isReadyId), folderName, screenType)).apply()
    }

    override fun removeItemsInfo(ids: ArrayList<Int>) {
        val editor = prefs.edit()
        prefs.all.filter { (key, value) -> key.startsWith("$container$SPLIT") && value in ids }.keys.forEach { editor.remove(it) }
        removeValue(folderKey(folderName, kind(isReadyId), screenType))
    }

    /** Folders with one of these ids are marked removed, so they are not placed again. */
    override fun removeItemsInfo(ids: ArrayList<Int>) {
        val editor = prefs.edit()
        prefs.all.forEach { (key, value) -> if (value is Int && value in ids) editor.putInt(key, REMOVED) }
        editor.apply()
    }

    override fun clearAll() {
        prefs.edit().clear().apply()
    }

    override fun putOMCPath(omcPath: String) {
        prefs.edit().putString(PREFS_OMC_PATH, omcPath).apply()
    }

    override fun setEnabled(value: Boolean) {
        prefs.edit().putInt(PREFS_ENABLED, if (value) ENABLED else DISABLED).apply()
    }

    /** ENABLED (1) or DISABLED (0) once set, NOT_SET (-1) before. */
    override fun isEnabled(): Int = prefs.getInt(PREFS_ENABLED, NOT_SET)

    override fun getPreloadedFolderId(folderName: String, screenType: Int): Int =
        prefs.getInt(key(KIND_PRELOADED, folderName, screenType), INVALID_ID)

    override fun getPreloadedFolderName(id: Int, screenType: Int): String? =
        entries(KIND_PRELOADED, screenType).entries.firstOrNull { it.value == id }?.key

    override fun writePreloadedFolderId(folderName: String, id: Int, screenType: Int) {
        prefs.edit().putInt(key(KIND_PRELOADED, folderName, screenType), id).apply()
    }

    override fun removePreloadedFolderId(folderName: String, screenType: Int) {
        prefs.edit().remove(key(KIND_PRELOADED, folderName, screenType)).apply()
        prefs.edit().putInt(PREFS_ENABLED, if (value) 1 else 0).apply()
    }

    override fun isEnabled(): Int = prefs.getInt(PREFS_ENABLED, 0)

    override fun getPreloadedFolderId(folderName: String, screenType: Int): Int =
        prefs.getInt(folderKey(folderName, KIND_PRELOADED, screenType), -1)

    override fun getPreloadedFolderName(id: Int, screenType: Int): String? = nameOf(id, KIND_PRELOADED, screenType)

    override fun writePreloadedFolderId(folderName: String, id: Int, screenType: Int) {
        prefs.edit().putInt(folderKey(folderName, KIND_PRELOADED, screenType), id).apply()
    }

    override fun removePreloadedFolderId(folderName: String, screenType: Int) {
        removeValue(folderKey(folderName, KIND_PRELOADED, screenType))
    }

    override fun clearRemovedFolderInfo() {
        val editor = prefs.edit()
        prefs.all.filter { (key, value) -> key.startsWith("$container$SPLIT") && value == REMOVED }.keys.forEach { editor.remove(it) }
        prefs.all.forEach { (key, value) -> if (value == REMOVED) editor.remove(key) }
        editor.apply()
    }

    companion object {
        private const val SPLIT = "-"
        private const val KIND_READY = "Ready"
        private const val KIND_FOLDER = "Folder"
        private const val KIND_PRELOADED = "Preloaded"
        private const val PREFS_OMC_PATH = "OMCPath"
        private const val PREFS_ENABLED = "Enabled"
        const val INVALID_ID = -1
        const val NOT_SET = -1
        const val DISABLED = 0
        const val ENABLED = 1
        private const val PREFS_OMC_PATH = "OMCPath"
        private const val PREFS_ENABLED = "Enabled"
        private const val KIND_READY = "Ready"
        private const val KIND_FOLDER = "Folder"
        private const val KIND_PRELOADED = "Preloaded"
    }
}
