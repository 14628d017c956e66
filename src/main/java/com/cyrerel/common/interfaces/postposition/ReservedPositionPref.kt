/*
 * Stores a reserved position for each folder name as a page index and rank, read back as a
 * nullable ReservedPosition. Enablement can be polled with isEnabled or observed through the
 * enabled StateFlow.
 */
package com.cyrerel.common.interfaces.postposition

import com.cyrerel.common.data.postposition.ReservedPosition
import kotlinx.coroutines.flow.StateFlow

interface ReservedPositionPref {

    fun isEnabled(): Boolean

    val enabled: StateFlow<Boolean>
    fun writeReservedPosition(folderName: String, pageIndex: Int, rank: Int)
    fun getReservedPosition(folderName: String): ReservedPosition?
    fun removeReservedFolderInfo(folderName: String)
    fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String)

    fun clearAll()

    fun hasReservedPosition(folderName: String): Boolean
}
