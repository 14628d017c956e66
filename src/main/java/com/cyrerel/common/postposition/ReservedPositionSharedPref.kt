/*
 * Keeps reserved folder positions and child component lists in private SharedPreferences, plus an
 * Enabled flag mirrored into a StateFlow. Writing a position turns the flag on, while removing the
 * last folder data or clearing everything turns it off. Positions are stored as "page-rank"
 * strings under "<folderName>-FolderName", and children as comma-joined "component#user" entries
 * under "<folderName>-FolderChildren".
 */
package com.cyrerel.common.postposition

import android.content.Context
import android.content.SharedPreferences
import com.cyrerel.common.data.postposition.ReservedPosition
import com.cyrerel.common.interfaces.postposition.ReservedPositionPref
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ReservedPositionSharedPref(context: Context) : ReservedPositionPref,
    LogTag {

    override val TAG = "ReservedPositionSharedPref"

    private val prefs: SharedPreferences

    init {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * This comes after init so prefs is already assigned when the stored flag is read, because
     * initializers and init blocks run in source order.
     */
    private val _enabled =
        MutableStateFlow(prefs.getBoolean(PREFS_ENABLED, false))
    override val enabled: StateFlow<Boolean> = _enabled

    /**
     * Updates prefs and the flow together, so isEnabled and the collectors of enabled stay in
     * step.
     */
    private fun setEnabled(value : Boolean) {
        prefs.edit().putBoolean(PREFS_ENABLED, value).apply()
        _enabled.value = value
    }

    override fun isEnabled(): Boolean = prefs.getBoolean(PREFS_ENABLED, false)

    /**
     * Stores "pageIndex-rank", so page 2, rank 5 becomes "2-5", and any earlier position for the
     * folder is overwritten.
     */
    override fun writeReservedPosition(folderName: String, pageIndex: Int, rank: Int) {
        if (!isEnabled()) setEnabled(true)
        val position = StringBuilder()
        position.append(pageIndex)
        position.append(SPLIT)
        position.append(rank)
        info("writeReservedPosition> folderId: $folderName, position: $position")
        prefs.edit().putString(
            getFolderKey(folderName),
            position.toString(),
        ).apply()
    }

    private fun getFolderKey(folderName: String): String {
        return "$folderName-$PREFS_FOLDER_NAME"
    }

    override fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String) {
        val childrenKey = getChildrenKey(folderName)
        // Appends to the stored list: with "a#0" saved, adding component b for user 10 saves
        // "a#0,b#10". A missing or empty value starts a new list.
        val prevComponentKeys = if (prefs.contains(childrenKey)) {
            val prevComponentKeyString = prefs.getString(childrenKey, "")
            if (prevComponentKeyString.isNullOrEmpty()) "" else "$prevComponentKeyString$COMPONENT_KEY_SPLIT"
        } else {
            ""
        }

        val componentKey = componentName +
                COMPONENT_USER_SPLIT + userId
        info("writeFolderChildComponentKey> folderName: $folderName, componentKey: $componentKey")
        prefs.edit().putString(
            childrenKey,
            prevComponentKeys + componentKey
        ).apply()
    }

    private fun getChildrenKey(folderName: String): String {
        return "$folderName-$PREFS_CHILDREN"
    }

    override fun removeReservedFolderInfo(folderName: String) {
        val editor = prefs.edit()
        // apply updates the in-memory map at once, so the size check below already sees both keys
        // removed.
        editor.remove(getFolderKey(folderName)).apply()
        editor.remove(getChildrenKey(folderName)).apply()
        if (prefs.all.size == 1 && prefs.all.containsKey(PREFS_ENABLED)) setEnabled(false)
    }

    override fun clearAll() {
        val editor = prefs.edit()
        editor.clear()
        editor.apply()
        // clear also removes Enabled, so this writes it back as false and notifies collectors.
        setEnabled(false)
    }

    override fun getReservedPosition(folderName: String): ReservedPosition? {
        val folderKey = getFolderKey(folderName)
        val positionString = prefs.getString(folderKey, null) ?: return null

        return positionString.split(SPLIT).let { position ->
            if (position.size != POSITION_SIZE) return null
            ReservedPosition(
                pageRank = position[0].toInt(),
                rank = position[1].toInt(),
            )
        }
    }

    /**
     * Checks only the position key, not the children list.
     */
    override fun hasReservedPosition(folderName: String) = prefs.contains(getFolderKey(folderName))

    companion object {
        const val SPLIT = "-"
        const val POSITION_SIZE = 2

        const val COMPONENT_KEY_SPLIT = ","
        const val COMPONENT_USER_SPLIT = "#"

        const val PREFERENCES = "com.sec.android.app.launcher.prefs.ReservedPosition"
        const val PREFS_ENABLED = "Enabled"
        const val PREFS_FOLDER_NAME = "FolderName"
        const val PREFS_CHILDREN = "FolderChildren"
    }
}
