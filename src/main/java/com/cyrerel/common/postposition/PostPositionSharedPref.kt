/*
 * Stores post-position folder ids in one private SharedPreferences file, under keys built from the
 * current container, the screen type, a kind and the folder name. Lookups by name read a single
 * key, while lookups by id go through entries(), which scans the whole file. The container must be
 * set before any call, because it prefixes every key and limits the bulk removals.
 */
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
 */
class PostPositionSharedPref(context: Context) : PostPositionPref, LogTag {
    override val TAG = "PostPositionSharedPref"

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Empty until the caller sets it; with the empty default, every key starts with the separator.
     */
    override var container: String = ""

    override val OMCPath: String
        get() = prefs.getString(PREFS_OMC_PATH, "") ?: ""

    override val omcPath: String
        get() = OMCPath

    /**
     * For example, container apps, screen type 1, a ready id and folder Games give the key
     * apps-1-Ready-Games.
     */
    private fun key(kind: String, folderName: String, screenType: Int) = "$container$SPLIT$screenType$SPLIT$kind$SPLIT$folderName"

    private fun kindOf(isReadyId: Boolean) = if (isReadyId) KIND_READY else KIND_FOLDER

    /**
     * Returns a map from folder name to id for one kind and screen type. The prefix is stripped,
     * so folder names may contain the separator, and values that are not Int are dropped.
     */
    private fun entries(kind: String, screenType: Int): Map<String, Int> {
        val prefix = "$container$SPLIT$screenType$SPLIT$kind$SPLIT"
        return prefs.all.filterKeys { it.startsWith(prefix) }
            .mapNotNull { (key, value) -> (value as? Int)?.let { key.removePrefix(prefix) to it } }
            .toMap()
    }

    /**
     * Returns INVALID_ID (-1) when nothing was written for that name.
     */
    override fun getFolderId(folderName: String, isReadyId: Boolean, screenType: Int): Int =
        prefs.getInt(key(kindOf(isReadyId), folderName, screenType), INVALID_ID)

    /**
     * If several ready names share the id, only one of them is returned.
     */
    override fun getFolderName(id: Int, screenType: Int): String? =
        entries(KIND_READY, screenType).entries.firstOrNull { it.value == id }?.key

    override fun getFolderNameById(id: Int, screenType: Int): String? =
        entries(KIND_FOLDER, screenType).entries.firstOrNull { it.value == id }?.key

    /**
     * Inverted to map id to name, so when two folders share an id only one name survives.
     */
    override fun getFolderIdList(screenType: Int): Map<Int, String> =
        entries(KIND_FOLDER, screenType).entries.associate { it.value to it.key }

    override fun writeFolderId(folderName: String, id: Int, isReadyId: Boolean, screenType: Int) {
        info("writeFolderId> $container $folderName: $id ready=$isReadyId screen=$screenType")
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after this call sees the new id.
        prefs.edit().putInt(key(kindOf(isReadyId), folderName, screenType), id).apply()
    }

    /**
     * Takes a whole stored key, not a folder name.
     */
    override fun removeValue(value: String) {
        prefs.edit().remove(value).apply()
    }

    override fun removeFolderId(folderName: String, isReadyId: Boolean, screenType: Int) {
        prefs.edit().remove(key(kindOf(isReadyId), folderName, screenType)).apply()
    }

    /**
     * Removes keys of every kind and screen type in this container whose value is one of the ids,
     * so a created entry and a ready entry with the same id are both removed.
     */
    override fun removeItemsInfo(ids: ArrayList<Int>) {
        val editor = prefs.edit()
        prefs.all.filter { (key, value) -> key.startsWith("$container$SPLIT") && value in ids }.keys.forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * Clears every container, along with the OMC path and the enabled flag.
     */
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
    }

    /**
     * Drops this container's entries marked REMOVED, across every kind and screen type, so those
     * folders can be created again.
     */
    override fun clearRemovedFolderInfo() {
        val editor = prefs.edit()
        prefs.all.filter { (key, value) -> key.startsWith("$container$SPLIT") && value == REMOVED }.keys.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val SPLIT = "-"
        private const val KIND_READY = "Ready"
        private const val KIND_FOLDER = "Folder"
        private const val KIND_PRELOADED = "Preloaded"
        private const val PREFS_OMC_PATH = "OMCPath"
        private const val PREFS_ENABLED = "Enabled"
        /**
         * INVALID_ID and NOT_SET share the value -1 but answer different calls: a missing folder
         * id and an unset enabled flag.
         */
        const val INVALID_ID = -1
        const val NOT_SET = -1
        const val DISABLED = 0
        const val ENABLED = 1
    }
}
