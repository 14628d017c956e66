/*
 * Suspending read, insert, update and delete for SpaceData records; get may return null.
 */
package com.cyrerel.sdk.database

import com.cyrerel.sdk.database.entity.SpaceData

interface CyreRelDataSource {

    suspend fun getAll(): List<SpaceData>

    suspend fun insert(space: SpaceData)

    suspend fun update(space: SpaceData)

    suspend fun delete(space: SpaceData)

    suspend fun get(db_name: String): SpaceData?
}
