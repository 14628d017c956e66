package com.cyrerel.sdk.database

import com.cyrerel.sdk.database.entity.DenyIconData

/**
 * Interface for UseDenyListIcon data read/write operations
 *
 */
interface DenyIconDataSource {
    /**
     * Add or update the DenyListIconData to DB
     */
    fun addDenyListIconToDb(denyIconData: DenyIconData)

    /**
     * The return is nullable, so callers must handle a component with no stored entry.
     */
    fun getDenyIconData(componentName: String): DenyIconData?

    /**
     * To remove denyicon  data
     */

    fun clearDenyListIconDb()

}
